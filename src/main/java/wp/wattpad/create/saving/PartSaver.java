/*
 * Front end for saving an edited part. saveTitle, saveMedia and saveText each wrap their work in a
 * runnable and send it to ThreadUtils.execute. The runnables share this saver's lock,
 * revisionManager and mediaSyncHelper. markUnsyncedEdits is the common step that adds a status
 * change to a pending update.
 */
package wp.wattpad.create.saving;

import android.content.ContentValues;
import android.text.SpannableString;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.create.revision.RevisionManager;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.db.PartDbAdapter;
import wp.wattpad.util.threading.ThreadUtils;

public class PartSaver {
    static final String TAG = "fantasy";
    /**
     * Held by SaveTitleRunnable around building and applying its update.
     */
    final Object lock = new Object();
    final RevisionManager revisionManager;
    /**
     * Used by SaveMediaRunnable to sync a part's media items to the database.
     */
    final PartDbAdapter mediaSyncHelper;

    public PartSaver(RevisionManager revisionManager, PartDbAdapter mediaSyncHelper) {
        this.revisionManager = revisionManager;
        this.mediaSyncHelper = mediaSyncHelper;
    }

    public void saveTitle(MyPart part, String title, Runnable runnable) {
        ThreadUtils.execute(new SaveTitleRunnable(this, part, title, runnable));
    }

    public void saveMedia(MyPart part, Runnable runnable) {
        ThreadUtils.execute(new SaveMediaRunnable(this, part, runnable));
    }

    public void saveText(MyPart part, CharSequence sequence, Runnable runnable) {
        // SpannableString copies the text and its spans, so later edits in the editor do not
        // change what the background task saves.
        SpannableString string = new SpannableString(sequence);
        ThreadUtils.execute(new SaveTextRunnable(this, part, string, runnable));
    }

    // A part that was synced gets marked as having unsynced edits
    static void markUnsyncedEdits(PartSaver saver, ContentValues values, MyPart part) {
        // The status is read from the stored part, not from the in-memory one.
        MyPart storedPart = AppState.getAppComponent().getMyPartService().getPartByKey(part.getKey());
        // A missing part, or any status other than STATUS_SYNCED, leaves values untouched, so
        // callers may end up with empty values.
        if (storedPart != null && storedPart.getStatus() == MyWorksManager.SyncStatus.STATUS_SYNCED.getValue()) {
            values.put("status", Integer.valueOf(MyWorksManager.SyncStatus.STATUS_UNSYNCED_EDITS.getValue()));
        }
    }
}
