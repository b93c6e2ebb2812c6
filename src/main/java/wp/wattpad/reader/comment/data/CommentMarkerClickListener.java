package wp.wattpad.reader.comment.data;

import android.view.View;

import wp.wattpad.reader.callbacks.ReaderCallback;
import wp.wattpad.util.spannable.CommentSpan;

/**
 * A tap on the marker beside a paragraph opens the comments on that paragraph.
 */
class CommentMarkerClickListener implements View.OnClickListener {
    final CommentMarkersRunnable runnable;
    final CommentSpan span;

    CommentMarkerClickListener(CommentMarkersRunnable runnable, CommentSpan span) {
        this.runnable = runnable;
        this.span = span;
    }

    @Override
    public void onClick(View view) {
        ReaderCallback reader = runnable.fragment.getReader();
        if (reader != null) {
            reader.showCommentSheet(null, span);
        }
    }
}
