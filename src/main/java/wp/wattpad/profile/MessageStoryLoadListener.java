/*
 * Receives the result of a story request made for one message row. If the row's view still carries
 * the holder the request was made for, it hands the story to StoryContainerBinder on the UI
 * thread. Otherwise the result is dropped. Errors are ignored, so a failed load leaves the row
 * without a preview.
 */
package wp.wattpad.profile;

import android.view.View;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.util.threading.ThreadUtils;

class MessageStoryLoadListener implements BaseStoryService.StoryListener<Story> {
    final MessageBoardAdapter adapter;
    final MessageBoardAdapter.MessageViewHolder holder;
    final View view;
    final String storyId;
    final String messageId;

    MessageStoryLoadListener(MessageBoardAdapter adapter,
            MessageBoardAdapter.MessageViewHolder holder,
            View view,
            String storyId,
            String messageId) {
        this.adapter = adapter;
        this.holder = holder;
        this.view = view;
        this.storyId = storyId;
        this.messageId = messageId;
    }

    @Override
    public void onStory(final Story story) {
        // The result is bound only if the view's tag is still the holder captured when the request
        // started.
        if (!holder.equals(view.getTag())) {
            return;
        }

        // The callback may arrive off the UI thread, so binding is posted to the UI thread.
        ThreadUtils.runOnUiThread(new StoryContainerBinder(this, story));
    }

    @Override
    public void onStoryError(String storyId, String errorDescription) {
    }
}
