/*
 * Refreshes the reader controls for a part. The bottom bar gets the part's length and saved
 * reading progress, and then the part list, drawer and bottom bar are updated from the story.
 */
package wp.wattpad.reader;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;

class ReaderPartRunnable implements Runnable {
    final ReaderActivity activity;
    final Part currentPart;

    ReaderPartRunnable(ReaderActivity readerActivity, Part part) {
        this.activity = readerActivity;
        this.currentPart = part;
    }

    @Override
    public void run() {
        if (!this.activity.isDestroyed()) {
            // A null bottom bar or part skips only the progress update; the list, drawer and bar
            // refresh still run.
            if (!(this.activity.bottomBar == null || this.currentPart == null)) {
                this.activity.bottomBar.updatePart(this.currentPart.getMetadata().getLength(), AppState.getInstance().getReadingProgressHelper().getProgress(this.currentPart));
            }
            this.activity.partListAdapter.setStory(this.activity.story);
            this.activity.updateDrawer();
            this.activity.updateBottomBar();
        }
    }
}
