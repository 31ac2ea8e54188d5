package entity;

import java.util.List;

import featured.FeaturedItem;
import feed.SpecialTag;
import feed.TagSource;

/**
 * One home page list (newest or top) as the server sends it and as it is cached in
 * table_ParentOne_IMAGE_All_Child_V1_Model. isNewest stays -1 until the list is tagged with its
 * sort key.
 */
public class ItemEntry {
    public String hcLtDataImg;
    public String hcLtNortag;
    public String hcLtSptag;
    /**
     * -1 matches neither SortKey value (1 for newest, 0 for top), so an untagged list can be told
     * apart from both.
     */
    public int isNewest = -1;
    public List<FeaturedItem> ltDataImg;
    public List<TagSource> ltNortag;
    public List<SpecialTag> ltSptag;

    public ItemEntry() {
    }
}
