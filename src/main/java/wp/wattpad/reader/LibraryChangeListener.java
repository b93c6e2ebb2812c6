/*
 * Keeps the reader in step with library changes. An event is acted on only while the reader is
 * alive and the list of changed story ids includes the open story. Additions and removals then
 * reset the add-to-library button and hide its progress spinner. A new-parts event calls the
 * activity's onNewPartsAdded.
 */
package wp.wattpad.reader;

import android.view.View;
import java.util.List;

import wp.wattpad.util.stories.manager.LibraryManager;
import wp.wpbeta.R;

class LibraryChangeListener implements LibraryManager.LibraryListener {
    final ReaderActivity activity;

    LibraryChangeListener(ReaderActivity readerActivity) {
        this.activity = readerActivity;
    }

    @Override
    public void onLibraryChanged(LibraryManager.LibraryEvent event, List<String> list) {
        // Events for other stories, events with a null id list, and events arriving before a story
        // is set are all ignored.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed() && list != null && this.activity.story != null && list.contains(this.activity.story.getId())) {
            // If the button or spinner is null, only the button update is skipped; the new-parts
            // handling below still runs.
            if (!(this.activity.addToLibraryButton == null || this.activity.addToLibraryProgress == null)) {
                // Both add events, sorted or not, show the added label on a teal button. Removal
                // goes back to the add label on dark grey.
                if (event == LibraryManager.LibraryEvent.STORY_ADDED || event == LibraryManager.LibraryEvent.STORY_ADDED_WITH_IMMEDIATE_SORT) {
                    this.activity.addToLibraryButton.setText(R.string.reader_drawer_added_to_library);
                    this.activity.addToLibraryButton.setEnabled(true);
                    this.activity.addToLibraryButton.setBackgroundResource(R.drawable.btn_teal_selector);
                    // In both branches the button is re-enabled and the spinner hidden, which ends
                    // any add or remove shown as in progress.
                    this.activity.addToLibraryProgress.setVisibility(View.GONE);
                } else if (event == LibraryManager.LibraryEvent.STORY_REMOVED) {
                    this.activity.addToLibraryButton.setText(R.string.add_to_library);
                    this.activity.addToLibraryButton.setEnabled(true);
                    this.activity.addToLibraryButton.setBackgroundResource(R.drawable.btn_dark_grey_selector);
                    this.activity.addToLibraryProgress.setVisibility(View.GONE);
                }
            }
            if (event == LibraryManager.LibraryEvent.STORIES_NEW_PARTS_ADDED) {
                this.activity.onNewPartsAdded();
            }
        }
    }
}
