package wp.wattpad.util;

/**
 * Hears whether a request succeeded, with a message for the user either way.
 */
public interface TextCallback {
    void onSuccess(CharSequence message);

    void onFailure(CharSequence message);
}
