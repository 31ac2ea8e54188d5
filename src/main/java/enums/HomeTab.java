package enums;

/**
 * The home screen tabs, by their page position in the pager.
 */
public enum HomeTab {
    /**
     * Positions must stay distinct and follow the pager order, since fromPosition returns the
     * first match.
     */
    KEY_NEW_VIEW(0),
    KEY_TREND_VIEW(1),
    KEY_STORE_VIEW(2);

    private final int position;

    HomeTab(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the tab at the given position, or null for -1 and any other unknown position.
     */
    public static HomeTab fromPosition(int position) {
        for (HomeTab tab : values()) {
            if (tab.position == position) {
                return tab;
            }
        }
        return null;
    }
}
