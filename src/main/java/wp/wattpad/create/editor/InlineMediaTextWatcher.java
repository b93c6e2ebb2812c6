package wp.wattpad.create.editor;

import android.text.Spanned;
import android.widget.EditText;

import java.io.File;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.InlineMediaViewManager;
import wp.wattpad.create.publishing.InlineMediaUploader;
import wp.wattpad.ui.views.InlineMediaEditView;
import wp.wattpad.util.SimpleTextWatcher;
import wp.wattpad.util.spannable.InlineImageSpan;
import wp.wattpad.util.spannable.ResizableImageSpan;

/**
 * Keeps inline media views and upload listeners in step with the media spans of the editor text as
 * text is removed or added.
 */
public class InlineMediaTextWatcher extends SimpleTextWatcher {
    private final InlineMediaUploader.MediaUploadListener uploadListener;
    private final InlineMediaViewManager mediaViewManager;
    private final EditText editText;
    private MediaSpanListener spanListener;

    public InlineMediaTextWatcher(InlineMediaUploader.MediaUploadListener uploadListener, InlineMediaViewManager mediaViewManager,
            EditText editText, MediaSpanListener spanListener) {
        this.uploadListener = uploadListener;
        this.mediaViewManager = mediaViewManager;
        this.editText = editText;
        this.spanListener = spanListener;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        super.beforeTextChanged(sequence, start, count, after);
        // Text is being removed: drop the views of the media spans in the removed range
        if (sequence instanceof Spanned && count > after) {
            // getSpans returns spans overlapping [start, start + count), the range about to be
            // replaced.
            for (ResizableImageSpan span : ((Spanned) sequence).getSpans(start, count + start, ResizableImageSpan.class)) {
                InlineMediaEditView view = mediaViewManager.getView(span);
                // A span with no view is skipped, so onSpanRemoved fires only for spans that had a
                // view.
                if (view != null) {
                    mediaViewManager.removeView(view, editText);
                    spanListener.onSpanRemoved(span);
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        super.onTextChanged(sequence, start, before, count);
        // Text was added: pick up media spans in the added range that have no view yet
        if (sequence instanceof Spanned && count > before) {
            for (ResizableImageSpan span : ((Spanned) sequence).getSpans(start, count + start, ResizableImageSpan.class)) {
                if (span instanceof InlineImageSpan) {
                    InlineImageSpan imageSpan = (InlineImageSpan) span;
                    // An image still uploading (from its file) gets this listener registered
                    // again, so its upload events reach it. getFile() must not be null
                    // here.
                    if (imageSpan.isUploading()) {
                        File file = imageSpan.getFile();
                        AppState.getAppComponent().getMediaUploadManager().addListener(uploadListener);
                    }
                }
                // Spans that already have a view are not reported again.
                if (mediaViewManager.getView(span) == null) {
                    spanListener.onSpanAdded(span);
                }
            }
        }
    }
}
