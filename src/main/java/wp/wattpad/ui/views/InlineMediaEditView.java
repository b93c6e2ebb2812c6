package wp.wattpad.ui.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Laid over an inline image in the editor: shows a spinner while the image uploads, and a note
 * while moderation checks the image or once it has rejected it.
 */
public class InlineMediaEditView extends FrameLayout {
    private final ProgressBar progress;
    private final TextView moderation;

    public InlineMediaEditView(Context context) {
        super(context);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        moderation = new TextView(context);
        moderation.setVisibility(GONE);
        addView(moderation, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setUploading(boolean uploading) {
        progress.setVisibility(uploading ? VISIBLE : GONE);
    }

    /** The note on the image's moderation; none hides it. */
    public void setModerationMessage(CharSequence message) {
        moderation.setText(message);
        moderation.setVisibility(message == null ? GONE : VISIBLE);
    }
}
