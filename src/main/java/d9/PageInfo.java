package d9;

/**
 * One page of a tag opened from an image: its position, its page file name, the tag id and the
 * page code.
 */
public class PageInfo {
    public String index;
    public String url;
    public String parentId;
    /**
     * Together with parentId, this is the key the tag view models use to look up a cached page.
     */
    public int pageCode;

    public PageInfo() {
    }
}
