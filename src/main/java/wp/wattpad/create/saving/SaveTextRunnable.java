/*
 * Saves a part's text in the background as revisions. The editor text is stored as an HTML
 * revision, then a revision is made from the part's text file using its modified date. A part key
 * below 1 is only logged. The callback is posted to the UI thread in every case.
 */
package wp.wattpad.create.saving;

import android.text.SpannableString;

import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.html.HtmlConverter;
import wp.wattpad.util.html.SpanTagHandler;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

class SaveTextRunnable implements Runnable {
    final PartSaver saver;
    final MyPart part;
    final SpannableString text;
    final Runnable callback;

    SaveTextRunnable(PartSaver saver, MyPart part, SpannableString text, Runnable callback) {
        this.saver = saver;
        this.part = part;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public void run() {
        long key = part.getKey();
        // Keys start at 1, so 0 or a negative key means the part has no database row.
        if (key < 1L) {
            Logger.error(PartSaver.TAG, LogCategory.OTHER,
                    "Unable to save changes because of invalid part key " + key);
        } else {
            String html = HtmlConverter.toHtml(text, new SpanTagHandler());
            // The result is not checked; the file-based revision below runs either way.
            saver.revisionManager.createRevisionFromText(key, html);
            // The second argument is null, and the part's modified time in milliseconds is passed
            // with its text file.
            saver.revisionManager.createRevisionFromFile(key, null, part.getModifiedDate().getTime(), part.getTextFile());
        }
        // Posted even when the key was invalid, so the caller is always told the task ended.
        ThreadUtils.runOnUiThread(callback);
    }
}
