/*
 * Adds each selected story id to the activity's reading list on whatever thread runs it. Every id
 * is looked up in the story service, and each story found is sent to the reading list manager with
 * its own callback.
 */
package wp.wattpad.ui.activities;

import wp.wattpad.internal.model.stories.Story;

class StoryLookupRunnable implements Runnable {

    final SelectedStoriesHandler handler;

    StoryLookupRunnable(SelectedStoriesHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        for (String storyId : this.handler.storyIds) {
            Story story = this.handler.activity.storyService.getStoryById(storyId);
            // The list id is read again for every story. A missing story or a null list id skips
            // that entry silently.
            String readingListId = this.handler.activity.readingList.getId();
            if (story != null && readingListId != null) {
                this.handler.activity.readingListManager.addStoryToList(story, readingListId, true, new AddSelectedStoryCallback(this, story, readingListId));
            }
        }
    }
}
