package adrequest;

/**
 * Names what an ad is loaded for: the ad unit identifier.
 */
public final class AdIdentifierInfo {
    /**
     * Fixed at construction; null is kept and returned as given.
     */
    private final String identifier;

    public AdIdentifierInfo(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return this.identifier;
    }
}
