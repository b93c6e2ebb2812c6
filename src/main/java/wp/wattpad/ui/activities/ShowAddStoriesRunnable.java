/*
 * Runs the next step after checking whether the library has stories to add to a reading list. With
 * nothing to offer, it shows a snackbar and opens the discover screen. Otherwise it opens the
 * library story selection screen for this list and waits for its result. In both cases any open
 * progress dialog is then closed.
 */
package wp.wattpad.ui.activities;

import android.content.Intent;

import wp.wattpad.discover.home.ui.activities.DiscoverActivity;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class ShowAddStoriesRunnable implements Runnable {

    final LibraryStoriesCheck libraryCheck;
    final boolean isEmptyList;

    ShowAddStoriesRunnable(LibraryStoriesCheck libraryCheck, boolean isEmptyList) {
        this.libraryCheck = libraryCheck;
        this.isEmptyList = isEmptyList;
    }

    @Override
    public void run() {
        if (this.isEmptyList) {
            // The snackbar needs a content view; without one, only the navigation happens.
            if (this.libraryCheck.activity.getContentView() != null) {
                SnackbarUtils.showSnackbar(this.libraryCheck.activity.getContentView(), this.libraryCheck.activity.getString(R.string.empty_reading_list_stories_no_library_stories));
            }
            Intent discoverIntent = DiscoverActivity.newIntent(this.libraryCheck.activity);
            this.libraryCheck.activity.startActivity(discoverIntent);
        } else {
            Intent intent = new Intent(this.libraryCheck.activity, LibraryStorySelectionActivity.class);
            intent.putExtra("library_story_selection_reading_list", this.libraryCheck.activity.readingList.getId());
            // The result comes back to the activity under request code 101. The list id is passed
            // as an extra.
            this.libraryCheck.activity.startActivityForResult(intent, 101);
        }
        if (this.libraryCheck.activity.progressDialog != null) {
            this.libraryCheck.activity.progressDialog.dismiss();
        }
    }
}
