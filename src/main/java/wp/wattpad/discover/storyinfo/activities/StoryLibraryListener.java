/*
 * Refreshes the story info adapter when a library event adds or removes the story it currently
 * shows. No refresh happens once the activity is finishing or destroyed, or before an adapter
 * exists.
 */
package wp.wattpad.discover.storyinfo.activities;

import java.util.List;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.stories.manager.LibraryManager;

/**
 * Listens for library changes. If the item changes have something to do with the current story,
 * refresh the item list
 */
class StoryLibraryListener implements LibraryManager.LibraryListener
{
    final StoryInfoActivity activity;

    StoryLibraryListener(StoryInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLibraryChanged(LibraryManager.LibraryEvent eventType, List<String> impactedStories)
    {
        if (activity.storyAdapter != null) {
            Story story = activity.storyAdapter.getStory();
            // Every condition must hold: the activity is alive, the impacted list is non-null and
            // contains the shown story's id, and the event is one of the two add kinds or a
            // removal. All other event types are ignored.
            if (!activity.isFinishing() && !activity.isDestroyed() &&
                    impactedStories != null && impactedStories.contains(story.getId()) &&
                    (eventType == LibraryManager.LibraryEvent.STORY_ADDED
                            || eventType == LibraryManager.LibraryEvent.STORY_ADDED_WITH_IMMEDIATE_SORT
                            || eventType == LibraryManager.LibraryEvent.STORY_REMOVED)) {
                activity.storyAdapter.refresh();
            }
        }
    }
}
