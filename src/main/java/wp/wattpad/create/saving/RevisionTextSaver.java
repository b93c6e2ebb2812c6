/*
 * Saves editor text as a new revision of a part. The spanned text is converted to HTML and passed
 * to the RevisionManager. The outcome is both returned and posted to the UI thread through a
 * SaveResultRunnable.
 */
package wp.wattpad.create.saving;

import android.text.Spanned;

import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.create.revision.RevisionManager;
import wp.wattpad.util.html.HtmlConverter;
import wp.wattpad.util.html.SpanTagHandler;
import wp.wattpad.util.threading.ThreadUtils;

public class RevisionTextSaver extends PartTextSaver {
    private final RevisionManager revisionManager;
    final MyWorksManager.TextSaveListener listener;

    public RevisionTextSaver(RevisionManager revisionManager, MyWorksManager.TextSaveListener listener) {
        this.revisionManager = revisionManager;
        this.listener = listener;
    }

    @Override
    public boolean save(long partKey, Spanned text, boolean flag) {
        // SpanTagHandler decides how the editor's spans appear in the HTML.
        String html = HtmlConverter.toHtml(text, new SpanTagHandler());
        boolean saved;
        // A non-null revision counts as success; null means the save failed.
        if (revisionManager.createRevisionFromText(partKey, html) != null) {
            saved = true;
        } else {
            saved = false;
        }
        // Posted before returning, so the listener side learns the result even if the caller
        // ignores the return value.
        ThreadUtils.runOnUiThread(new SaveResultRunnable(this, saved));
        return saved;
    }
}
