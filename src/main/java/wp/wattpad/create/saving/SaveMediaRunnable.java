/*
 * Saves a part's media list in the background. It first clears media extras that are no longer in
 * the part, by comparing the stored items with the current ones. It then syncs the items through
 * the saver's PartSaver helper. If anything changed and the part was synced, the part is marked as
 * having unsynced edits.
 */
package wp.wattpad.create.saving;

import android.content.ContentValues;

import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.media.MediaItem;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class SaveMediaRunnable implements Runnable {
    final PartSaver saver;
    final MyPart part;
    final Runnable callback;

    SaveMediaRunnable(PartSaver saver, MyPart part, Runnable callback) {
        this.saver = saver;
        this.part = part;
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.methodVerbose(PartSaver.TAG, "saveMedia", LogCategory.OTHER,
                "Saving " + part.getMediaItems().size() + " items");
        // The stored items are read before the sync below, so they still show the old state to
        // compare against.
        List<MediaItem> storedItems = AppState.getAppComponent().getMediaItemDbAdapter().getMediaItemsForPart(part.getKey(), true);
        AppState.getAppComponent().getMyWorksManager().deleteExcessMediaExtras(part.getId(), storedItems, part.getMediaItems());
        // Returns true only when the stored media changed; otherwise the part row is left alone.
        if (saver.mediaSyncHelper.syncMediaItems(part.getKey(), part.getMediaItems(), true)) {
            Logger.methodInfo(PartSaver.TAG, "saveMedia", LogCategory.OTHER,
                    "Media changed, saving part to DB");
            ContentValues values = new ContentValues(1);
            PartSaver.markUnsyncedEdits(saver, values, part);
            // values stays empty unless markUnsyncedEdits found a synced part, and an empty update
            // is skipped.
            if (values.size() > 0) {
                AppState.getAppComponent().getMyPartService().updatePart(part, values);
            }
        }
        // Runs on this worker thread, not the UI thread, whether or not anything changed.
        if (callback != null) {
            callback.run();
        }
    }
}
