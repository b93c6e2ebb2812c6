/*
 * Handles the Facebook, Twitter and Pinterest buttons of the long-press action bar for the active
 * comment span. A span with media shares its first item as an image, and the medium is picked by
 * comparing the clicked view with the three stored buttons. A span without media shares its text
 * as a quote, along with the part id from the reader view and the current part progress. With no
 * active span the click does nothing.
 */
package wp.wattpad.reader;

import android.view.View;
import android.widget.ImageView;

import wp.wattpad.media.image.ImageMediaItem;
import wp.wattpad.reader.comment.model.CommentMedia;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.models.InlineMediaShareable;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.spannable.CommentSpan;

class ShareSelectionClickListener implements View.OnClickListener {
    final ReaderActivity activity;
    /**
     * The three buttons are kept only to be compared by identity with the clicked view.
     */
    final ImageView fbButton;
    final ImageView pinterestButton;
    final ImageView twitterButton;

    /**
     * The arguments come in the order Facebook, Twitter, Pinterest, and are assigned in that
     * order, which differs from the order the fields are declared in.
     */
    ShareSelectionClickListener(ReaderActivity readerActivity, ImageView imageView, ImageView imageView2, ImageView imageView3) {
        this.activity = readerActivity;
        this.fbButton = imageView;
        this.twitterButton = imageView2;
        this.pinterestButton = imageView3;
    }

    @Override
    public void onClick(View view) {
        CommentSpan span = this.activity.activeCommentSpan;
        if (span != null) {
            if (span.hasMedia()) {
                CommentMedia commentMedia = span.getMedia().get(0);
                if (!InlineMediaShareable.isNoMedia(commentMedia)) {
                    Logger.error(ReaderActivity.LOG_TAG, LogCategory.FATAL, "User pressed share inline media button but the selected media is not supported! Returning early");
                    return;
                }
                Logger.info(ReaderActivity.LOG_TAG, LogCategory.USER_INTERACTION, "User pressed share inline media button from long press action bar");
                ImageMediaItem imageMediaItem = new ImageMediaItem(commentMedia.getUrl());
                // A view that matches none of the buttons leaves the medium null, and the media is
                // still shared.
                ShareMedium medium = null;
                if (view == this.fbButton) {
                    medium = ShareMedium.FACEBOOK;
                } else if (view == this.twitterButton) {
                    medium = ShareMedium.TWITTER;
                } else if (view == this.pinterestButton) {
                    medium = ShareMedium.PINTEREST;
                }
                // Returns so that the text quote path below is not also taken.
                this.activity.shareMedia(imageMediaItem, medium);
                return;
            }
            Logger.info(ReaderActivity.LOG_TAG, LogCategory.USER_INTERACTION, "User pressed share text button from long press action bar");
            String partId = this.activity.readerView.getCurrentPartId();
            String quote = span.getText();
            // Progress is read at the moment of the tap and passed along with the quote.
            double progress = this.activity.getPartProgress();
            // Quotes can only be shared as text to Facebook and Twitter
            if (view == this.fbButton) {
                // A Pinterest tap on a span without media matches neither branch, so nothing is
                // shared.
                this.activity.shareQuote(ShareAction.ShareQuoteTextViaReaderActionBar, ShareMedium.FACEBOOK, this.activity.story, quote, progress, partId);
            } else if (view == this.twitterButton) {
                this.activity.shareQuote(ShareAction.ShareQuoteTextViaReaderActionBar, ShareMedium.TWITTER, this.activity.story, quote, progress, partId);
            }
        }
    }
}
