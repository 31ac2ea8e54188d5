package model;

import java.util.List;

/**
 * A special tag in the search index (Table_Search_Tag_Special_Model); searchRowId is the row id
 * its name is indexed under in Fts4_Search_Tag_Special_Model.
 */
public class GroupDto {
    public String pageHashcode;
    public String tagId;
    /**
     * Must equal the FTS row id of the name, so a match there leads back to this special tag.
     */
    public int searchRowId;
    public String thumb;
    public List<String> pages;
    public String name;
    public int totalImages;
    public int totalPages;

    public GroupDto() {
    }
}
