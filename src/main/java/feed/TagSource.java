package feed;

/**
 * A normal tag named by a page list: id, name and image count.
 */
public class TagSource {
    public String id;
    public String name;
    public int image;

    public TagSource() {
    }
}
