package entity;

import java.util.List;

/**
 * A normal tag (album) with its page file names, cached in table_TAGNORMAL_ALL_V1_Model.
 */
public class AlbumItem {
    public String pageHashcode;
    public String tagId;
    public String thumb;
    public List<String> pages;
    public String name;
    public int totalImages;
    public int totalPages;

    public AlbumItem() {
    }
}
