package page;

/**
 * One page of an album: its position, its page file name, the album id and the page hash.
 */
public class PageItem {
    public String index;
    public String pageName;
    public String tagId;
    /**
     * Together with tagId, selects the cached row of this page.
     */
    public int hash;

    public PageItem() {
    }
}
