package featured;

import java.util.List;

/**
 * An image of a page list. width and height carry the ids of its normal and special tags.
 */
public class FeaturedItem {
    public String id;
    public String name;
    public String url;
    public String thumbnail;
    public String category;
    public List<String> width;
    public List<String> height;

    public FeaturedItem() {
    }
}
