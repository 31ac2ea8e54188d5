package entity;

import java.util.List;

import featured.FeaturedItem;
import feed.SpecialTag;
import feed.TagSource;

/**
 * One page of a normal tag album, cached in
 * table_ParentOne_TAGNORMAL_Detail_With_IMAGE_ALL_V1_Model under id_nortag and index_page.
 */
public class FileEntry {
    public String hc_lt_data_img;
    public String hc_lt_nortag;
    public String hc_lt_sptag;
    public String id_nortag;
    public int index_page;
    public List<FeaturedItem> lt_data_img;
    public List<TagSource> lt_nortag;
    public List<SpecialTag> lt_sptag;
    public String name_nortag;
    public int total_img;
    public int total_page;

    public FileEntry() {
    }
}
