/*
 * Keeps one shared snackbar and its text in static fields, so repeated requests with the same text
 * reuse that snackbar instead of stacking new ones. The Context overloads find a view to anchor
 * to, preferring a WattpadActivity's coordinator layout and otherwise the activity's content view.
 * Every route ends in createSnackbar followed by show.
 */
package wp.wattpad.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import wp.wattpad.AppState;
import wp.wattpad.ui.activities.base.WattpadActivity;

/**
 * Utility class for showing snackbars. Prevents spamming the same snackbar
 * more than once by tracking the last snackbar shown.
 */
public class SnackbarUtils {

    /**
     * The current active snackbar
     */
    static Snackbar current;

    /**
     * The message currently being shown
     */
    private static CharSequence lastText;

    /**
     * Reuse depends only on the text, so a matching request gets the existing snackbar with its
     * original view and length; for example, showLongSnackbar with the text of a showing short
     * snackbar stays short.
     */
    private static Snackbar createSnackbar(View view, CharSequence text, int length) {
        if (current == null || !text.equals(lastText)) {
            // Create a new snackbar unless one with the same text is already active
            current = Snackbar.make(view, text, length);
            // The action text colour is taken from the theme provider each time a new snackbar is
            // built.
            current.setActionTextColor(ContextCompat.getColor(view.getContext(),
                    AppState.getAppComponent().themeProvider().getThemeColorRes()));
            lastText = text;

            // watch the attach state of the snackbar's view
            View snackbarView = current.getView();
            // current is assigned only in this method within the class; the listener is given both
            // the snackbar's view and the snackbar itself.
            snackbarView.addOnAttachStateChangeListener(new SnackbarAttachListener(snackbarView, current));
        }
        return current;
    }

    public static Snackbar showSnackbar(View view, CharSequence text) {
        Snackbar snackbar = createSnackbar(view, text, Snackbar.LENGTH_SHORT);
        snackbar.show();
        return snackbar;
    }

    public static Snackbar showSnackbar(Context context, int resId) {
        return showSnackbar(context, context.getString(resId));
    }

    /**
     * Returns null when the context is not an activity, when a WattpadActivity has no coordinator
     * layout, or when the content view is missing; a WattpadActivity without a layout does not
     * fall back to the content view.
     */
    public static Snackbar showSnackbar(Context context, CharSequence text) {
        if (context instanceof WattpadActivity) {
            CoordinatorLayout layout = ((WattpadActivity) context).getCoordinatorLayout();
            if (layout != null) {
                return showSnackbar(layout, text);
            }
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;

            View view = activity.findViewById(android.R.id.content);
            if (view != null) {
                return showSnackbar(view, text);
            }
        }
        return null;
    }

    public static Snackbar showSnackbar(View view, int resId) {
        return showSnackbar(view, view.getContext().getString(resId));
    }

    public static Snackbar showLongSnackbar(View view, CharSequence text) {
        Snackbar snackbar = createSnackbar(view, text, Snackbar.LENGTH_LONG);
        snackbar.show();
        return snackbar;
    }

    public static Snackbar showLongSnackbar(Context context, int resId) {
        if (context instanceof WattpadActivity) {
            CoordinatorLayout layout = ((WattpadActivity) context).getCoordinatorLayout();
            return layout != null ? showLongSnackbar(layout, resId) : null;
        }

        if (context instanceof Activity) {
            return showLongSnackbar(((Activity) context).findViewById(android.R.id.content), resId);
        }

        return null;
    }

    public static Snackbar showLongSnackbar(Context context, CharSequence text) {
        if (context instanceof WattpadActivity) {
            CoordinatorLayout layout = ((WattpadActivity) context).getCoordinatorLayout();
            return layout != null ? showLongSnackbar(layout, text) : null;
        }

        if (context instanceof Activity) {
            return showLongSnackbar(((Activity) context).findViewById(android.R.id.content), text);
        }

        return null;
    }

    public static Snackbar showLongSnackbar(View view, int resId) {
        return showLongSnackbar(view, view.getContext().getString(resId));
    }

    public static Snackbar showSnackbarWithAction(View view, int messageResId, int actionResId, View.OnClickListener listener) {
        // Indefinite snackbars stay until dismissed or replaced; the action is set even on a
        // reused snackbar, so it takes the place of any earlier action.
        Snackbar snackbar = createSnackbar(view, view.getContext().getString(messageResId), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(actionResId, listener);
        snackbar.show();

        return snackbar;
    }

    public static Snackbar showSnackbarWithAction(View view, CharSequence messageText, CharSequence action, View.OnClickListener listener) {
        Snackbar snackbar = createSnackbar(view, messageText, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(action, listener);
        snackbar.show();

        return snackbar;
    }
}
