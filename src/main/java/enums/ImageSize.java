package enums;

/**
 * Where an image was opened from; the key is stored in the open_img_from_view column.
 */
public enum ImageSize {
    /**
     * These keys are stored in rows, so renumbering one changes the meaning of rows already saved.
     */
    KEY_DEFAULT(0),
    KEY_HISTORY(1),
    KEY_BOOKMARK(2),
    KEY_DT_TAG_NORMAL(3),
    KEY_DT_TAG_SPECIAL(4);

    private final int key;

    ImageSize(int key) {
        this.key = key;
    }

    public int getValue() {
        return key;
    }
}
