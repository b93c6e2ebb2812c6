/*
 * Routes taps in the chat message list to other screens. A username opens that user's profile, a
 * story opens its story info screen, and a reading list opens the reading list stories screen with
 * the list passed as an extra.
 */
package wp.wattpad.ui.activities;

import android.content.Intent;

import wp.wattpad.readinglist.ReadingList;

class MessageItemClickListener implements wp.wattpad.messages.MessageListAdapter.Listener {

    final MessageChatActivity activity;

    MessageItemClickListener(MessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConversationClicked(String username) {
        // A null username is ignored, so tapping that item does nothing.
        if (username != null) {
            this.activity.startActivity(wp.wattpad.profile.ProfileActivity.newIntent(this.activity, username));
        }
    }

    @Override
    public void onStoryClicked(String storyInfoId, String title) {
        // The title is unused; only the story id goes to the intent builder.
        this.activity.startActivity(wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder.forStory(this.activity, storyInfoId).build());
    }

    @Override
    public void onReadingListClicked(ReadingList readingList) {
        Intent intent = new Intent(this.activity, ReadingListStoriesActivity.class);
        // This extra key must match the one the reading list screen reads back.
        intent.putExtra("reading_list_activity_reading_list", readingList);
        this.activity.startActivity(intent);
    }
}
