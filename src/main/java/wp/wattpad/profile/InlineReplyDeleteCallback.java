/*
 * Passes the result of deleting an inline reply to a message board post back to the
 * MessageBoardAdapter stored in fragment. On success the reply leaves its parent's reply list and
 * the adapter redraws. On error the failure is logged and the error message is shown in a
 * snackbar.
 */
package wp.wattpad.profile;

import wp.wattpad.models.Message;
import wp.wattpad.util.SnackbarUtils;

class InlineReplyDeleteCallback
    implements wp.wattpad.feed.MessageBoardApi.DeleteMessageListener
{

    InlineReplyDeleteCallback(MessageBoardAdapter adapter, Message parent, Message replyMessage)
    {
        fragment = adapter;
        parentMessage = parent;
        inlineReply = replyMessage;
    }

    @Override
    public void onDeleted(Message message)
    {
        wp.wattpad.util.logger.Logger.debug(MessageBoardAdapter.TAG, wp.wattpad.util.logger.LogCategory.OTHER, (new StringBuilder()).append("Successfully deleted inline reply: ").append(message.getId()).toString());
        // Removes the message that the delete call returned, matched by the equals test of
        // List.remove, not necessarily the inlineReply instance.
        parentMessage.getReplies().remove(message);
        fragment.notifyDataSetChanged();
    }

    @Override
    public void onError(String errorMessage)
    {
        wp.wattpad.util.logger.Logger.debug(MessageBoardAdapter.TAG, wp.wattpad.util.logger.LogCategory.OTHER, (new StringBuilder()).append("Failed to delete inline reply: ").append(inlineReply.getId()).append(". Error: ").append(errorMessage).toString());
        SnackbarUtils.showSnackbar(fragment.getContext(), errorMessage);
    }

    final Message inlineReply;
    final MessageBoardAdapter fragment;
    final Message parentMessage;
}
