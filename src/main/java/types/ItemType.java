package types;

/**
 * Kind of a tag: normal or special. The key is stored in the eChild_One column and used as the
 * view type of search rows.
 */
public enum ItemType {
    /**
     * Keep the keys 0 and 1. They are stored and used as view types, so renumbering misreads
     * stored rows.
     */
    KEY_TYPE_TAG_NORMAL(0),
    KEY_TYPE_TAG_SPECIAL(1);

    private final int key;

    ItemType(int key) {
        this.key = key;
    }

    public int getValue() {
        return key;
    }

    /**
     * Returns the type with the given value, or null when no type has it.
     */
    public static ItemType fromValue(int value) {
        for (ItemType type : values()) {
            if (type.key == value) {
                return type;
            }
        }
        return null;
    }
}
