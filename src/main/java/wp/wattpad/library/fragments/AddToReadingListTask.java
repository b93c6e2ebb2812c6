package wp.wattpad.library.fragments;

import java.util.Iterator;
import java.util.List;

import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.stories.manager.StoryCollectionManager;
import wp.wpbeta.R;

class AddToReadingListTask implements Runnable {
    final StoryCollectionFragment fragment;
    final List storyIds;
    final String readingListId;

    AddToReadingListTask(StoryCollectionFragment fragment, List storyIds, String readingListId) {
        this.fragment = fragment;
        this.storyIds = storyIds;
        this.readingListId = readingListId;
    }

    @Override
    public void run() {
        // Skip stories that are already in the reading list
        Iterator<String> iterator = this.storyIds.iterator();
        while (iterator.hasNext()) {
            if (StoryCollectionManager.isStoryInList(iterator.next(), this.readingListId)) {
                iterator.remove();
            }
        }
        // If every story is already listed, no add calls are made. The snackbar is skipped when
        // the fragment has no view.
        if (this.storyIds.isEmpty()) {
            if (this.fragment.getView() != null) {
                SnackbarUtils.showSnackbar(this.fragment.getView(), R.string.the_stories_are_already_in_the_reading_list);
            }
            return;
        }
        for (String storyId : (List<String>) this.storyIds) {
            // Each remaining story is added separately, with its own callback carrying its id.
            this.fragment.readingListStore.addStoryToList(this.fragment.storyRepository.getStoryById(storyId), this.readingListId, true, new AddToReadingListCallback(this, storyId));
        }
    }
}
