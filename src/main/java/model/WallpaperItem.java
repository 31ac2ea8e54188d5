package model;

import java.util.List;

/**
 * An image in the viewer, and a history or bookmark row of Table_Child_Data_Image_V1_Model.
 * openImgFromView holds the ImageSize key of the list it belongs to. The five Strings are NOT
 * NULL key columns: a row with one of them null is not stored.
 */
public class WallpaperItem {
    public String hcLtIdNortag;
    public String hcLtIdSptag;
    public String idImg;
    public String linkImg;
    public String thumb;
    public List<String> listIdNortag;
    public List<String> ltIdSptag;
    /**
     * Holds an ImageSize key, for example 1 for a history row and 2 for a bookmark row.
     */
    public int openImgFromView;

    public WallpaperItem() {
    }
}
