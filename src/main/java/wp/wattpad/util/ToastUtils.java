package wp.wattpad.util;

import android.widget.Toast;

import wp.wattpad.AppState;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Toasts are posted through ThreadUtils instead of being shown directly. makeToast reuses the last
 * toast when the text is unchanged.
 */
public class ToastUtils {

    private static CharSequence lastMessage;
    private static Toast toast;

    /**
     * Posts a Toast showing the specified message.
     *
     * @param message
     *            The content of the message to show.
     */
    public static void showToast(CharSequence message) {
        postToast(message, Toast.LENGTH_SHORT, null);
    }

    /**
     * Posts a Toast showing the corresponding String from the specified
     * resource. Toast duration is length short.
     *
     * @param messageId
     *            The resource ID of the message to show.
     */
    public static void showToast(int messageId) {
        String message = AppState.getContext().getString(messageId);
        postToast(message, Toast.LENGTH_SHORT, null);
    }

    /**
     * Posts a Toast showing the specified message.
     *
     * @param message
     *            The content of the message to show.
     */
    public static void showLongToast(CharSequence message) {
        postToast(message, Toast.LENGTH_LONG, null);
    }

    /**
     * Posts a Toast showing the corresponding String from the specified
     * resource. Toast duration is length long.
     *
     * @param messageId
     *            The resource ID of the message to show.
     */
    public static void showLongToast(int messageId) {
        String message = AppState.getContext().getString(messageId);
        postToast(message, Toast.LENGTH_LONG, null);
    }

    /**
     * errorReportTag is always null from the callers in this class.
     */
    private static void postToast(CharSequence message, int duration, CharSequence errorReportTag) {
        // hand the toast to the dispatcher instead of showing it directly
        ThreadUtils.post(new ToastRequest(message, duration, errorReportTag));
    }

    /**
     * When the message equals the last one, the existing toast is returned and duration is
     * ignored. message must not be null.
     */
    static Toast makeToast(CharSequence message, int duration) {
        if (toast == null || !message.equals(lastMessage)) {
            lastMessage = message;

            // If creation throws, null is returned. Because toast is then null, the next call
            // tries again.
            try {
                toast = Toast.makeText(AppState.getContext(), message, duration);
            } catch (Exception e) {
                toast = null;
            }
        }

        return toast;
    }

}
