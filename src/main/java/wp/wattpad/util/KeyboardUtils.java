package wp.wattpad.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

public class KeyboardUtils {

    /**
     * Determine if the keyboard is open.
     *
     * @param activity The activity to check for an open keyboard on.
     */
    public static boolean isKeyboardVisible(@NonNull Activity activity) {
        // Counts the keyboard as visible when the root view's height minus the visible frame's
        // height exceeds a third of the display height. For example, a display of 1920, a root of
        // 1920 and a visible frame of 1000 give 920, which is above 640, so the result is true.
        if (activity.getWindow().getDecorView() != null && activity.getWindow().getDecorView().getRootView() != null) {
            final View activityRootView = activity.getWindow().getDecorView().getRootView();
            final Rect r = new Rect();

            activityRootView.getWindowVisibleDisplayFrame(r);

            // Despite its name, heightDiff holds the display height.
            int heightDiff = activity.getWindowManager().getDefaultDisplay().getHeight();

            if (activityRootView.getRootView().getHeight() - (r.bottom - r.top) > heightDiff / 3) {
                return true;
            }
        }

        return false;
    }

    /**
     * Opens the soft input keyboard with a sensible flag.
     *
     * @param context The activity to show the keyboard from
     * @param view    The current view to show the keyboard from
     */
    public static void showKeyboard(@NonNull Context context, @NonNull View view) {
        getInputMethodManager(context).showSoftInput(view, 0);
    }

    /**
     * Toggles soft input keyboard visibility
     *
     * @param context The activity to toggle the keyboard on
     */
    public static void toggleKeyboard(@NonNull Context context) {
        getInputMethodManager(context).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Hides the active input method
     *
     * @param context The activity to hide the keyboard from
     * @param view    The currently focused view, which would like to receive soft keyboard input
     */
    public static void hideKeyboard(@NonNull Context context, @NonNull View view) {
        // A view that is not attached to a window has no token. The fallback toggles the keyboard,
        // which can also show it if it was hidden.
        IBinder binder = view.getWindowToken();
        if (binder == null) {
            toggleKeyboard(context);
        } else {
            getInputMethodManager(context).hideSoftInputFromWindow(binder, 0);
        }
    }

    private static InputMethodManager getInputMethodManager(@NonNull Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
