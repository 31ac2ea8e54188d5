package network;

/**
 * Turns a stored page name or image path into the name the server is asked for. Stored values are
 * already plain names and absolute URLs, so the path is returned as it is.
 */
public class UrlBuilder {
    /**
     * volatile, so a thread that sees the instance also sees it fully built.
     */
    private static volatile UrlBuilder instance = null;

    private UrlBuilder() {

    }

    public static synchronized UrlBuilder getInstance() {
        if (instance == null) {
            synchronized (UrlBuilder.class) {
                if (instance == null) {
                    instance = new UrlBuilder();
                }
            }
        }
        return instance;
    }

    /**
     * The colour cache keys are built through this, so changing the result changes those keys.
     */
    public String buildUrl(String path, String dcr) {
        return path;
    }
}
