package wp.wattpad.create.publishing;

import android.text.Spanned;

import java.io.File;

import wp.wattpad.AppState;
import wp.wattpad.create.revision.RevisionManager;
import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.html.HtmlParser;
import wp.wattpad.util.html.handlers.TextTagHandler;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Makes an older revision of a part's text its current text again, on the device; the next upload
 * sends it to the server.
 */
public class PartRevisionRestorer {
    final RevisionManager revisions;

    public interface RestoreListener {
        void onRestored(MyPart part);

        void onRestoreFailed(String error);
    }

    public PartRevisionRestorer(RevisionManager revisions) {
        this.revisions = revisions;
    }

    /** Restores the revision, or the part's latest revision when it is null. */
    public void restore(MyPart part, PartTextRevision revision, RestoreListener listener) {
        ThreadUtils.execute(new SaveRevisionTask(this, revision, part, listener));
    }

    /** Saves the part's text from its file again, for a part that has no revision yet. */
    void savePartText(MyPart part, RestoreListener listener) {
        File file = part.getTextFile();
        String html = file.exists() ? AppState.getAppComponent().fileUtils().readFileContents(file) : null;
        if (html == null) {
            ThreadUtils.runOnUiThread(() -> listener.onRestoreFailed(null));
            return;
        }
        Spanned text = HtmlParser.parse(html, new TextTagHandler(), null, new TextSpanProcessor());
        AppState.getAppComponent().myWorksManager().updatePartInDb(part, text, true, new MyWorksManager.SaveCallback() {
            @Override
            public void onPartSaved() {
                listener.onRestored(part);
            }

            @Override
            public void onPartSaveError(String error) {
                listener.onRestoreFailed(error);
            }
        });
    }
}
