/*
 * Writes a new title for a part in the background. It builds a one-field update, adds the
 * unsynced-edits status if the stored part was synced, applies the update, and then runs the
 * optional callback on the worker thread.
 */
package wp.wattpad.create.saving;

import android.content.ContentValues;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class SaveTitleRunnable implements Runnable {
    final PartSaver saver;
    final MyPart part;
    final String title;
    final Runnable callback;

    SaveTitleRunnable(PartSaver saver, MyPart part, String title, Runnable callback) {
        this.saver = saver;
        this.part = part;
        this.title = title;
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.methodVerbose(PartSaver.TAG, "save", LogCategory.OTHER,
                "Saving " + part.getKey() + " with title " + part.getTitle());
        // Reading the stored status and writing the update happen under one lock, so two title
        // saves from this saver cannot interleave between those steps.
        synchronized (saver.lock) {
            ContentValues values = new ContentValues(1);
            values.put("title", title);
            PartSaver.markUnsyncedEdits(saver, values, part);
            // Always applied, since values holds at least the title.
            AppState.getAppComponent().getMyPartService().updatePart(part, values);
        }
        if (callback != null) {
            callback.run();
        }
    }
}
