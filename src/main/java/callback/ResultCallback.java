package callback;

/**
 * Result of a load: the value on success, the error on failure.
 */
public interface ResultCallback<T, E> {
    void onSuccess(T result);

    void onFailure(E error);
}
