package category;

/**
 * A tag chip of an image (ChildOne_3_Model): its ItemType key, id, name and image count.
 */
public class CategoryItem {
    public int eChildOne;
    public String idChild;
    public String nameChild;
    public int totalImg;

    public CategoryItem() {
    }
}
