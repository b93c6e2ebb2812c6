/*
 * Reacts to the reader's bottom bar: seeking within a part, and the comment, vote and share
 * buttons. Each handler reads the current part index from the activity, and -1 means no part is
 * known. A seek blocks the seek bar and asks the paragraph buffer to locate the position, passing
 * a PartSeekCallback the part index. The button handlers refuse with a snackbar when part actions
 * are disabled, send an analytics event with the part id only for logged-in users, and then
 * delegate to the activity.
 */
package wp.wattpad.reader;

import wp.wattpad.AppState;
import wp.wattpad.create.reader.CreateReaderActivity;
import wp.wattpad.models.EventParameter;
import wp.wattpad.reader.ui.ReaderBottomBarListener;
import wp.wattpad.reader.utils.PartUtils;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

class BottomBarListener implements ReaderBottomBarListener {
    final ReaderActivity activity;

    BottomBarListener(ReaderActivity readerActivity) {
        this.activity = readerActivity;
    }

    @Override
    public void onPartProgressChanged(int percent) {
        // Progress events that arrive after the activity is destroyed are dropped.
        if (!this.activity.isDestroyed()) {
            this.activity.keepBarsVisible();
            // percent is the seek bar's value and is later divided by 100, so 37 asks for the
            // position 0.37 of the way through the part.
            Logger.info(ReaderActivity.LOG_TAG, LogCategory.USER_INTERACTION, "onPartProgressChanged( " + percent + " )");
            // The bar stays blocked while the position is looked up. PartSeekCallback unblocks it
            // when the result is unusable or the lookup fails, so any early return here must
            // unblock it too.
            this.activity.bottomBar.setPartProgressSeekBarBlocked(true);
            int partIndex = this.activity.getCurrentPartIndex();
            Logger.verbose(ReaderActivity.LOG_TAG, LogCategory.USER_INTERACTION, "onPartProgressChanged() seek current part index: " + partIndex);
            // With no known part there is nothing to seek in, so the block is undone at once.
            if (partIndex == -1) {
                this.activity.bottomBar.setPartProgressSeekBarBlocked(false);
                return;
            }
            // The seek bar reports a percentage, the locator expects a fraction
            this.activity.paragraphBuffer.requestParagraphInfoByPercentage(new PartSeekCallback(this, partIndex), PartUtils.getPartAt(this.activity.story, partIndex), ((double) percent) / 100.0d);
        }
    }

    @Override
    public void onCommentClicked() {
        int partIndex = this.activity.getCurrentPartIndex();
        Logger.info(ReaderActivity.LOG_TAG, LogCategory.USER_INTERACTION, "User clicked comment button on bottom bar ");
        // Commenting needs a known part, and both -1 and disabled part actions give the same error
        // snackbar.
        if (partIndex == -1 || this.activity.partActionsDisabled) {
            SnackbarUtils.showSnackbar(this.activity.getSnackbarView(), R.string.comment_part_error);
            return;
        }
        String partId = PartUtils.getPartAt(this.activity.story, partIndex).getId();
        // For logged-out users the analytics event is skipped, but the comments still open.
        if (AppState.getAppComponent().accountManager().isLoggedIn()) {
            this.activity.analyticsManager.sendEvent("reading", "bottom_nav", "button", "comment", new EventParameter("partid", partId));
        }
        this.activity.showComments(partIndex);
    }

    @Override
    public void onVoteClicked() {
        int partIndex = this.activity.getCurrentPartIndex();
        Logger.info(ReaderActivity.LOG_TAG, LogCategory.USER_INTERACTION, "User clicked vote button on bottom bar ");
        // As with comments, a missing part or disabled actions stop the vote. Otherwise vote(true,
        // ...) is called for the current part.
        if (partIndex == -1 || this.activity.partActionsDisabled) {
            SnackbarUtils.showSnackbar(this.activity.getSnackbarView(), R.string.vote_part_error);
            return;
        }
        String partId = PartUtils.getPartAt(this.activity.story, partIndex).getId();
        if (AppState.getAppComponent().accountManager().isLoggedIn()) {
            this.activity.analyticsManager.sendEvent("reading", "bottom_nav", "button", "vote", new EventParameter("partid", partId));
        }
        this.activity.vote(true, partIndex);
    }

    @Override
    public void onShareClicked() {
        int partIndex = this.activity.getCurrentPartIndex();
        Logger.info(ReaderActivity.LOG_TAG, LogCategory.USER_INTERACTION, "User clicked share button on bottom bar ");
        // Unlike comment and vote, share checks only the disabled flag. With no current part (-1)
        // the story is still shared, only without the analytics event.
        if (this.activity.partActionsDisabled) {
            SnackbarUtils.showSnackbar(this.activity.getSnackbarView(), R.string.share_part_error);
            return;
        }
        if (partIndex != -1) {
            String partId = PartUtils.getPartAt(this.activity.story, partIndex).getId();
            if (AppState.getAppComponent().accountManager().isLoggedIn()) {
                this.activity.analyticsManager.sendEvent("reading", "bottom_nav", "button", "share", new EventParameter("partid", partId));
            }
        }
        // The share action passed on tells a create-preview reader apart from the normal reader.
        if (this.activity instanceof CreateReaderActivity) {
            this.activity.shareStory(ShareAction.ShareStoryViaCreatePreviewBottomBar);
        } else {
            this.activity.shareStory(ShareAction.ShareStoryViaReaderBottomBar);
        }
    }

    @Override
    public void onShareStory(ShareMedium.Type channel) {
        // Sharing through a chosen channel skips the part checks and analytics. It always uses the
        // reader bottom bar action, even in a create-preview reader.
        this.activity.shareStoryVia(ShareAction.ShareStoryViaReaderBottomBar, channel, null);
    }
}
