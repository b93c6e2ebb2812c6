/*
 * Delivers a fetched revision's text to the owning fetch task's callback. Non-null text is logged
 * with the revision and passed on as loaded. Null text is reported as an error with no message.
 */
package wp.wattpad.create.publishing;

import android.text.Spanned;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class DeliverRevisionTextTask implements Runnable {
    final FetchRevisionTextTask owner;
    final Spanned text;

    DeliverRevisionTextTask(FetchRevisionTextTask owner, Spanned text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        if (text != null) {
            Logger.info(RevisionTextLoader.TAG, "fetchRevisionText", LogCategory.OTHER, "Fetched text for " + owner.revision);
            owner.callback.onTextLoaded(text);

        } else {
            owner.callback.onTextError(null);
        }
    }
}
