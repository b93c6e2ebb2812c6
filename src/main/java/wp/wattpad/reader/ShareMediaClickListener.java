/*
 * Shares the first media item attached to the active comment span from the long-press action bar.
 * The item is shared as an image with no share medium given.
 */
package wp.wattpad.reader;

import android.view.View;

import wp.wattpad.media.image.ImageMediaItem;
import wp.wattpad.reader.comment.model.CommentMedia;
import wp.wattpad.share.models.InlineMediaShareable;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.spannable.CommentSpan;

class ShareMediaClickListener implements View.OnClickListener {
    final ReaderActivity activity;

    ShareMediaClickListener(ReaderActivity readerActivity) {
        this.activity = readerActivity;
    }

    @Override
    public void onClick(View view) {
        CommentSpan span = this.activity.activeCommentSpan;
        // With no active span, or a span that has no media, nothing is shared and an error is
        // logged.
        if (span == null || !span.hasMedia()) {
            Logger.error(ReaderActivity.LOG_TAG, LogCategory.FATAL, "User pressed share inline media button but the selected paragraph has no media! Returning early");
            return;
        }
        // When a span holds several media entries, only the first is used.
        CommentMedia commentMedia = span.getMedia().get(0);
        if (!InlineMediaShareable.isNoMedia(commentMedia)) {
            Logger.error(ReaderActivity.LOG_TAG, LogCategory.FATAL, "User pressed share inline media button but the selected media is not supported! Returning early");
            return;
        }
        Logger.info(ReaderActivity.LOG_TAG, LogCategory.USER_INTERACTION, "User pressed share inline media button from long press action bar");
        // The medium is null here, whereas ShareSelectionClickListener passes the one that matches
        // the tapped button.
        this.activity.shareMedia(new ImageMediaItem(commentMedia.getUrl()), null);
    }
}
