package wp.wattpad.ui.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

/**
 * A snackbar that shows a layout of the caller's own in place of its message.
 */
public class CustomizableSnackbar {

    /** Shows the layout in a long snackbar at the bottom of the parent, and returns the inflated layout. */
    public static View show(ViewGroup parent, int layout) {
        Snackbar snackbar = Snackbar.make(parent, "", Snackbar.LENGTH_LONG);
        ViewGroup bar = (ViewGroup) snackbar.getView();
        bar.removeAllViews();
        View content = LayoutInflater.from(parent.getContext()).inflate(layout, bar, false);
        bar.addView(content);
        snackbar.show();
        return content;
    }
}
