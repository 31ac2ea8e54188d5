package entity;

import java.util.List;

import featured.FeaturedItem;
import feed.SpecialTag;
import feed.TagSource;

/**
 * One page of a special tag album, cached in
 * table_ParentOne_TAGSPECIAL_Detail_With_IMAGE_ALL_V1_Model under id_sptag and index_page.
 */
public class MediaEntry {
    public String hc_lt_data_img;
    public String hc_lt_nortag;
    public String hc_lt_sptag;
    public String id_sptag;
    public int index_page;
    public List<FeaturedItem> lt_data_img;
    public List<TagSource> lt_nortag;
    public List<SpecialTag> lt_sptag;
    public String name_sptag;
    public int total_img;
    public int total_page;

    public MediaEntry() {
    }
}
