/*
 * Receives a page of replies to a message and forwards it, with the next page's address, to
 * RepliesLoadedRunnable on the UI thread. Failures are logged and sent to RepliesErrorRunnable.
 */
package wp.wattpad.profile;

import java.util.List;

import wp.wattpad.feed.MessageBoardApi;
import wp.wattpad.models.Message;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

class MessageRepliesCallback implements MessageBoardApi.RepliesListener {
    final ProfilePublicMessageEditActivity activity;

    MessageRepliesCallback(ProfilePublicMessageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRepliesLoaded(List<Message> messages, String nextUrl) {
        // The log line runs before the finishing check and calls size(), so messages must not be
        // null.
        Logger.info(ProfilePublicMessageEditActivity.TAG, "getMessageReplies()", LogCategory.OTHER, "Successfully retrieved " + messages.size() + " replies, nextUrl: " + nextUrl);
        if (!this.activity.isFinishing()) {
            ThreadUtils.runOnUiThread(new RepliesLoadedRunnable(this, nextUrl, messages));
        }
    }

    @Override
    public void onError(String errorMsg) {
        Logger.warn(ProfilePublicMessageEditActivity.TAG, "getMessageReplies()", LogCategory.OTHER, "Failed to retrieve replies. Error: " + errorMsg);
        // Unlike the success path, an error is posted even while the activity is finishing.
        ThreadUtils.runOnUiThread(new RepliesErrorRunnable(this, errorMsg));
    }
}
