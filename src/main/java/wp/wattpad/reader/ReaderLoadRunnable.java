/*
 * Finishes opening the reader once the story is ready. It sets up the reader, titles the action
 * bar, and shows the add-to-library toast for a story not yet in the library. It then reports the
 * library state and clears the loading flag.
 */
package wp.wattpad.reader;

import wp.wattpad.AppState;

class ReaderLoadRunnable implements Runnable {
    final ReaderActivity activity;

    ReaderLoadRunnable(ReaderActivity readerActivity) {
        this.activity = readerActivity;
    }

    @Override
    public void run() {
        // If the story is not ready, nothing happens and storyLoading stays true.
        if (this.activity.isStoryReady()) {
            this.activity.setupReader();
            if (this.activity.getReaderActionBar() != null) {
                this.activity.getReaderActionBar().setTitle(this.activity.story.getTitle());
            }
            boolean inLibrary = AppState.getInstance().getLibraryManager().isInLibrary(this.activity.story.getId());
            if (!inLibrary) {
                this.activity.showAddToLibraryToast();
            }
            // The library state is reported whether or not the toast was shown.
            this.activity.onLibraryStateLoaded(inLibrary);
            this.activity.storyLoading = false;
        }
    }
}
