/*
 * Places a marker image at the right edge of the container beside every CommentSpan in the text
 * view's editable text, reusing markers it finds by tag. It holds the activity weakly and exits
 * early if the activity is gone, the text has no layout yet, or there is no editable text or no
 * container, so a run before layout does nothing.
 */
package wp.wattpad.reader.comment.data;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import wp.wattpad.reader.comment.view.helpers.CommentImageView;
import wp.wattpad.reader.readingmodes.paging.ReaderPageFragment;
import wp.wattpad.ui.views.SpannableTextView;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.spannable.CommentSpan;

public class CommentMarkersRunnable implements Runnable {
    final ReaderPageFragment fragment;
    final WeakReference activityRef;
    final SpannableTextView textView;
    final RelativeLayout container;

    public CommentMarkersRunnable(ReaderPageFragment fragment, WeakReference activityRef, SpannableTextView textView, RelativeLayout container) {
        this.fragment = fragment;
        this.activityRef = activityRef;
        this.textView = textView;
        this.container = container;
    }

    @Override
    public void run() {
        Activity activity = (Activity) activityRef.get();
        if (activity == null) {
            return;
        }

        if (textView.getLayout() == null) {
            return;
        }

        Editable editable = textView.getEditableText();
        if (editable == null) {
            return;
        }

        if (container == null) {
            return;
        }

        // PREVIEW mode counts as edit mode: markers are built with that flag and the container is
        // hidden.
        boolean isEditMode = false;
        if (fragment.getReaderMode() == wp.wattpad.reader.readingmodes.common.ReaderFragment.Mode.PREVIEW) {
            isEditMode = true;
        }

        CommentSpan[] spans = editable.getSpans(0, editable.length(), CommentSpan.class);

        for (CommentSpan span : spans) {
            // Visibility is set inside the loop, so text with no comment spans leaves the
            // container's visibility as it was.
            if (fragment.settingsProvider.isInlineCommenting() && !isEditMode) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }

            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The marker's top margin is the span's vertical offset computed by the fragment, with
            // a 1 dp right margin against the parent's right edge.
            int top = ReaderPageFragment.getSpanOffset(fragment, textView, editable, span);
            p.setMargins(0, top, (int) UiHelper.dpToPx(1.0F), 0);
            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Each marker is tagged with its span, so later runs find and move it instead of
            // adding a duplicate view.
            CommentImageView cImageView = (CommentImageView) container.findViewWithTag(span);

            if (cImageView == null) {
                cImageView = new CommentImageView(activity, span, isEditMode);
                cImageView.setTag(span);
                cImageView.setLayoutParams(p);
                cImageView.setImageDrawable(CommentImageView.markerDrawable);
                container.addView(cImageView);
            } else {
                // Potentially reanchor
                cImageView.setLayoutParams(p);
                cImageView.invalidate();
            }
            // The click listener is replaced on every run, for new and reused markers alike.
            cImageView.setOnClickListener(new CommentMarkerClickListener(this, span));

        }
    }
}
