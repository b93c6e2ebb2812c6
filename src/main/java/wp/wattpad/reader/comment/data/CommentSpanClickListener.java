/*
 * Handles a tap on an inline media view in the reader text. It retries an image whose load failed
 * recoverably and stops there, and for a video it starts playback. Otherwise, and after playback,
 * it opens the comment sheet for the CommentSpan over the media's start-end range and sends a
 * reading media expand event.
 */
package wp.wattpad.reader.comment.data;

import android.text.Editable;
import android.view.View;

import wp.wattpad.create.media.MediaLoader;
import wp.wattpad.models.MediaItem;
import wp.wattpad.reader.callbacks.ReaderCallback;
import wp.wattpad.ui.views.InlineImageView;
import wp.wattpad.ui.views.VideoEditView;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.spannable.CommentSpan;

class CommentSpanClickListener implements View.OnClickListener {
    final ReaderTextFragment fragment;
    final String mediaId;
    final Editable editable;
    final int start;
    final int end;
    final wp.wattpad.util.spannable.MediaSpan type;

    CommentSpanClickListener(ReaderTextFragment fragment, String mediaId, Editable editable, int start, int end, wp.wattpad.util.spannable.MediaSpan type) {
        this.fragment = fragment;
        this.mediaId = mediaId;
        this.editable = editable;
        this.start = start;
        this.end = end;
        this.type = type;
    }

    @Override
    public void onClick(View view) {

        ReaderCallback reader = fragment.getReader();

        if (view instanceof InlineImageView) {
            InlineImageView media = (InlineImageView) view;

            // A recoverable failure returns right after retry, so no sheet opens and no event is
            // sent.
            if (media.getState() == MediaLoader.Status.RECOVERABLE_FAILURE) {
                media.retry();
                return;
            }

        } else if (view instanceof VideoEditView) {
            ReaderTextFragment.playVideo(fragment, mediaId);
        }

        // When several CommentSpans overlap the range the first one returned is used; with none,
        // the sheet opens with a null span.
        CommentSpan commentSpan = null;
        CommentSpan[] commentSpans =
                editable.getSpans(start, end, CommentSpan.class);
        if (commentSpans.length > 0) {
            commentSpan = commentSpans[0];
        }

        // With no reader the sheet is skipped, but the analytics event below is still sent.
        if (reader != null) {
            reader.lockOrientation();
            reader.showCommentSheet(type, commentSpan);
        }

        // Track selection
        MediaItem[] mediaItems = fragment.getMediaItems(mediaId);
        AnalyticsManager.getInstance().sendEvent("reading", "media", null, "expand", mediaItems);
    }
}
