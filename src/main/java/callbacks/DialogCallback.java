package callbacks;

/**
 * Result of a dialog or an ad: the chosen value, or a failure message.
 */
public interface DialogCallback<T> {
    void onResult(T result);

    void onFailure(String message);
}
