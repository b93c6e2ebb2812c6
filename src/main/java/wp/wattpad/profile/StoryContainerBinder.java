/*
 * Runs once the story a message links to has loaded. It fills the story container in the
 * listener's row holder and makes a tap open that story through the adapter.
 */
package wp.wattpad.profile;

import android.view.View;

import wp.wattpad.internal.model.stories.Story;

/**
 * Shows the story a message links to under the message; a tap opens the story's details.
 */
class StoryContainerBinder implements Runnable {
    final MessageStoryLoadListener listener;
    final Story story;

    StoryContainerBinder(MessageStoryLoadListener listener, Story story) {
        this.listener = listener;
        this.story = story;
    }

    @Override
    public void run() {
        // If the view's tag is no longer this holder, the view was bound to another holder
        // meanwhile, so this story is not shown.
        if (!listener.holder.equals(listener.view.getTag())) {
            return;
        }
        listener.holder.storyContainer.setStory(story);
        listener.holder.storyContainer.setVisibility(View.VISIBLE);
        listener.holder.storyContainer.setOnClickListener(v -> MessageBoardAdapter.openStoryFromMessage(listener.adapter, listener.storyId, listener.messageId));
    }
}
