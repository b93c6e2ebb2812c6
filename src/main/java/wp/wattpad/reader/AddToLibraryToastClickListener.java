/*
 * Handles a tap on the reader's add-to-library toast. A logged-out user gets a login prompt dialog
 * and nothing is added. Otherwise the story is added with the reader toast as its source, and the
 * toast is hidden.
 */
package wp.wattpad.reader;

import android.view.View;

import wp.wattpad.util.EventTracker;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.stories.library.LibraryAddSource;
import wp.wpbeta.R;

class AddToLibraryToastClickListener implements View.OnClickListener {
    final ReaderActivity activity;

    AddToLibraryToastClickListener(ReaderActivity readerActivity) {
        this.activity = readerActivity;
    }

    @Override
    public void onClick(View view) {
        Logger.info(ReaderActivity.LOG_TAG, LogCategory.USER_INTERACTION, "User tapped add to library toast");
        // The logged-out branch returns before the toast is touched, so the toast stays on screen
        // behind the dialog.
        if (!this.activity.accountManager.isLoggedIn()) {
            EventTracker.createDialog(this.activity, 14, R.string.force_login_add_stories_to_your_library).show();
            return;
        }
        this.activity.addToLibrary(false, LibraryAddSource.READER_TOAST, (Object[]) null);
        // The callback is attached before hide() so it is already in place for the hide that
        // follows.
        this.activity.addToLibraryToast.setCallback(new AddToLibraryToastCallback(this));
        this.activity.addToLibraryToast.hide();
    }
}
