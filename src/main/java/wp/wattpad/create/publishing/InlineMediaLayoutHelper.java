package wp.wattpad.create.publishing;

import android.widget.TextView;

/** Moves the editor's media views along whenever the text view changes height. */
public class InlineMediaLayoutHelper {
    final TextView contentView;
    final InlineMediaViewManager mediaViews;
    int lastHeight;

    public InlineMediaLayoutHelper(TextView contentView, InlineMediaViewManager mediaViews) {
        this.contentView = contentView;
        this.mediaViews = mediaViews;
        contentView.getViewTreeObserver().addOnPreDrawListener(new InlineMediaLayoutListener(this));
    }
}
