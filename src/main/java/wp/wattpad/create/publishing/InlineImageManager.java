package wp.wattpad.create.publishing;

import android.text.Spanned;

import java.util.HashSet;
import java.util.Set;

import wp.wattpad.util.spannable.InlineImageSpan;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Keeps the images put into a part's text in the editor, and deletes the local files of those
 * taken out of the text again.
 */
public class InlineImageManager {
    static final String TAG = "InlineImageManager";
    private final Set<InlineImageSpan> added = new HashSet<>();

    public void onImageAdded(InlineImageSpan span) {
        added.add(span);
    }

    /** The images added earlier that are no longer in the text lose their local files. */
    public void deleteRemovedImages(Spanned text) {
        Set<InlineImageSpan> removed = new HashSet<>();
        for (InlineImageSpan span : added) {
            if (text.getSpanStart(span) < 0) {
                removed.add(span);
            }
        }
        added.removeAll(removed);
        if (!removed.isEmpty()) {
            ThreadUtils.execute(new ImageDeleteTask(this, removed));
        }
    }
}
