package wp.wattpad.ui.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Laid over an inline image in the editor: shows a spinner while the image uploads. */
public class InlineMediaEditView extends FrameLayout {
    private final ProgressBar progress;

    public InlineMediaEditView(Context context) {
        super(context);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setUploading(boolean uploading) {
        progress.setVisibility(uploading ? VISIBLE : GONE);
    }
}
