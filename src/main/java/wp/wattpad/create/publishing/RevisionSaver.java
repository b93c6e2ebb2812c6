/*
 * Saves part text revisions. saveRevision wraps the work in a SaveRevisionTask and hands it to
 * ThreadUtils.runSerially. fetchPartText asks the shared MyWorksManager for a part's text and
 * reports through a PartTextFetchCallback that holds the same saver and listener.
 */
package wp.wattpad.create.publishing;

import wp.wattpad.AppState;
import wp.wattpad.create.revision.RevisionManager;
import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.threading.ThreadUtils;

public class RevisionSaver {
    static final String TAG = "anecdote";
    final RevisionManager revisionManager;

    public RevisionSaver(RevisionManager revisionManager) {
        this.revisionManager = revisionManager;
    }

    public void saveRevision(MyPart part, PartTextRevision revision, Listener listener) {
        // The task carries this saver, so it can reach revisionManager and call back into
        // fetchPartText.
        ThreadUtils.runSerially(new SaveRevisionTask(this, revision, part, listener));
    }

    static void fetchPartText(RevisionSaver saver, MyPart part, Listener listener) {
        // The call passes true and RequestMode.DEFAULT; the listener receives the outcome through
        // PartTextFetchCallback.
        AppState.getAppComponent().getMyWorksManager()
                .fetchPartText(part, true, MyWorksManager.RequestMode.DEFAULT, new PartTextFetchCallback(saver, part, listener));
    }

    /**
     * onRestoreFailed carries a message on failure; onRevisionSaved receives the saved revision.
     */
    public interface Listener {
        void onRestoreFailed(String message);

        void onRevisionSaved(PartTextRevision revision);
    }
}
