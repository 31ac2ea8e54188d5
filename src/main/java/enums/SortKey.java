package enums;

/**
 * Which list a page payload belongs to; the value is stored in the is_newest column.
 */
public enum SortKey {
    /**
     * These values are stored in is_newest; renumbering them would relabel cached lists.
     */
    KEY_NEWEST(1),
    KEY_TOP(0);

    private final int value;

    SortKey(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
