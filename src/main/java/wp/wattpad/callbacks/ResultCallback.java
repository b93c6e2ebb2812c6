package wp.wattpad.callbacks;

/**
 * Hears the outcome of a request: the result on success, the error (an exception or a message)
 * on failure.
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Object error);
}
