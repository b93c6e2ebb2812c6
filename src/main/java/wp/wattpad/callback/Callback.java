package wp.wattpad.callback;

/**
 * The outcome of a background operation: its result, or its error.
 */
public interface Callback {
    void onSuccess(Object result);

    void onError(Object error);
}
