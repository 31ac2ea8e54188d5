package feed;

/**
 * A special tag named by a page list: id, name and image count.
 */
public class SpecialTag {
    public String id;
    public String name;
    public int image;

    public SpecialTag() {
    }
}
