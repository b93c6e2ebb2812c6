/*
 * Forwards drawer open and close events to the reader activity. It also hides the soft keyboard
 * once while a drawer is being opened.
 */
package wp.wattpad.reader;

import android.content.Context;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import wp.wattpad.util.KeyboardUtils;

class ReaderDrawerListener extends DrawerLayout.SimpleDrawerListener {
    /**
     * The previous slide offset; a value higher than this one means the drawer is moving toward
     * open.
     */
    private float lastSlideOffset;
    final ReaderActivity activity;
    /**
     * Set once the keyboard has been toggled during an opening, so it is not toggled again until
     * the drawer closes.
     */
    private boolean wasDrawerClosedByUser;

    ReaderDrawerListener(ReaderActivity readerActivity) {
        this.activity = readerActivity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Hide the keyboard once while the drawer is being opened
        if (this.lastSlideOffset < slideOffset && !this.wasDrawerClosedByUser && KeyboardUtils.isKeyboardVisible(this.activity)) {
            this.wasDrawerClosedByUser = true;
            KeyboardUtils.toggleKeyboard((Context) this.activity);
        }
        // Recorded on every slide so the next call can tell the direction; for example, 0.2
        // followed by 0.5 is an opening.
        this.lastSlideOffset = slideOffset;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        this.activity.onDrawerOpened(drawerView);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Reset here so the next opening can hide the keyboard again.
        this.wasDrawerClosedByUser = false;
        this.activity.onDrawerClosed(drawerView);
    }
}
