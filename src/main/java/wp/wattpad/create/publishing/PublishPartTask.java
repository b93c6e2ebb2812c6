/*
 * Publishes one part by uploading its edit. On success it re-reads the part by key, clears its
 * draft flag and change stats, and writes it back. It then passes the part to updatePartInDb with
 * PublishPartSavedTask as the follow-up. An unsuccessful result or a ConnectionException goes to
 * the optional listener on the UI thread, through ReportUnexpectedResponseTask or
 * PublishPartFailureTask.
 */
package wp.wattpad.create.publishing;

import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;

class PublishPartTask implements Runnable {
    final MyWorksManager owner;
    final MyPart part;
    final MyWorksManager.PartPublishListener callback;

    PublishPartTask(MyWorksManager owner, MyPart part, MyWorksManager.PartPublishListener callback) {
        this.owner = owner;
        this.part = part;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            final long partId = part.getKey();

            final MyWorksManager.SyncResult result = MyWorksManager.uploadPartEdit(owner, partId, true, false, null, null);

            // Post-action
            if (result.success) {
                // The stored copy is fetched again after the upload, and the draft flag and
                // counters are reset on that copy rather than on the part passed in.
                MyPart saved = AppState.getAppComponent().myPartService().getPartByKey(part.getKey());

                saved.setDraft(false);
                saved.getTextChangeStats().setAddedCount(0);
                saved.getTextChangeStats().setDeletedCount(0);
                saved.getTextChangeStats().setWordCountDiff(0);

                AppState.getAppComponent().myPartService().updatePart(saved, saved.toContentValues());

                // Send a notification when we publish:
                final List<MyStory> storiesWithChanges = owner.getStoriesPendingSync();

                boolean publishedSingle = false;

                // Only display if one story has changes and its only part is this one
                if (storiesWithChanges.size() == 1) {
                    final List<MyPart> parts = storiesWithChanges.get(0).getMyParts();

                    // A notification is sent only when exactly one story has pending changes, that
                    // story has exactly one part, and its id matches this part. publishedSingle
                    // carries that outcome to PublishPartSavedTask.
                    if (parts.size() == 1 && saved.getId().equals(parts.get(0).getId())) {
                        owner.sendLocalNotification(saved);
                        publishedSingle = true;
                    }
                }

                owner.updatePartInDb(saved, null, false, new PublishPartSavedTask(this, saved, publishedSingle));
            } else {
                // The listener check matters because ReportUnexpectedResponseTask calls the
                // callback without checking it for null.
                if (callback != null)
                    ThreadUtils.runOnUiThread(new ReportUnexpectedResponseTask(this, result));
            }
        } catch (ConnectionException cee) {
            final String msg = cee.getMessage();

            Logger.error(MyWorksManager.TAG, LogCategory.MANAGER, "Caught connection exception while publishing part with part id: " + part.getId() + " and error: " + msg);

            if (callback != null) {
                ThreadUtils.runOnUiThread(new PublishPartFailureTask(this, cee));
            }
        }

    }
}
