package ads;

/**
 * Receives the result of AdLoader.loadAd.
 */
public interface AdCallback {
    /**
     * Called with the loader that loaded; this interface has no failure method.
     */
    void onSuccess(AdLoader result);
}
