package injection;

/**
 * Argument checks for the providers in this package.
 */
public final class Preconditions {
    /**
     * Returns the reference unchanged; a null one throws NullPointerException.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
