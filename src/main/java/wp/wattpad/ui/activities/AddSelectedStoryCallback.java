package wp.wattpad.ui.activities;

import android.widget.Toast;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.readinglist.ReadingListManager;

/**
 * Shows a picked story in the list once the server has it there, and keeps the stored story
 * count in step; a failure is shown.
 */
class AddSelectedStoryCallback implements wp.wattpad.util.TextCallback {
    final StoryLookupRunnable lookup;
    final Story story;
    final String readingListId;

    AddSelectedStoryCallback(StoryLookupRunnable lookup, Story story, String readingListId) {
        this.lookup = lookup;
        this.story = story;
        this.readingListId = readingListId;
    }

    @Override
    public void onSuccess(CharSequence message) {
        ReadingListStoriesActivity activity = lookup.handler.activity;
        activity.storiesAdapter.addItems(java.util.Collections.singletonList(wp.wattpad.ui.adapters.items.ReadingListStoryItem.fromStory(story)));
        activity.readingListManager.notifyListChanged(ReadingListManager.ListChange.STORY_ADDED, story.getId(), readingListId);
    }

    @Override
    public void onFailure(CharSequence message) {
        Toast.makeText(lookup.handler.activity, message, Toast.LENGTH_LONG).show();
    }
}
