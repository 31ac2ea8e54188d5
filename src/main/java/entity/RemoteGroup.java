package entity;

import java.util.List;

/**
 * A special tag with its page file names, cached in table_TAGSPECAL_ALL_V1_Model.
 */
public class RemoteGroup {
    public String hc_lt_page;
    public String id_sptag;
    public String thumb;
    public List<String> lt_page;
    public String name_cl_sptag;
    public int total_img;
    public int total_page;

    public RemoteGroup() {
    }
}
