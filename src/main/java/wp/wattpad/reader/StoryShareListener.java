/*
 * Reports the result of a story share. A successful share through a specific channel is counted by
 * the share usage tracker. Every result, successful or not, is logged with the share action and
 * the medium used.
 */
package wp.wattpad.reader;

import wp.wattpad.AppState;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.linking.share.ShareManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class StoryShareListener implements ShareManager.ShareListener {
    final ReaderActivity activity;
    /**
     * Tells where in the reader the share started; it is used only in the log line.
     */
    final ShareAction shareLocation;
    final ShareMedium.Type shareSource;

    StoryShareListener(ReaderActivity readerActivity, ShareMedium.Type channel, ShareAction action) {
        this.activity = readerActivity;
        this.shareSource = channel;
        this.shareLocation = action;
    }

    @Override
    public void onShareComplete(boolean success, ShareMedium medium) {
        // Failed shares, and shares that went to OTHER_APP, are not counted.
        if (!(this.shareSource == ShareMedium.Type.OTHER_APP || !success)) {
            AppState.getInstance().getShareUsageTracker().recordShare(this.shareSource);
        }
        // medium must not be null here, because its type is read for the log.
        Logger.info(ReaderActivity.LOG_TAG, LogCategory.OTHER, "Story share " + (success ? "success" : "failure") + " : " + this.shareLocation + " via: " + medium.getType());
    }
}
