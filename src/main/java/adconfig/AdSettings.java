package adconfig;

/**
 * The settings a loaded ad was made with: its ad unit id.
 */
public final class AdSettings {
    /**
     * Fixed at construction; null is kept as given.
     */
    private final String adUnitId;

    public AdSettings(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return this.adUnitId;
    }
}
