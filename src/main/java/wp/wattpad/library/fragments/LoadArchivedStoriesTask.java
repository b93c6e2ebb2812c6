/*
 * Fills ArchiveFragment's active adapter from the archive manager in pages of 20. It clears the
 * display list first, then adds each page and calls onDataChanged after each one. When no page
 * held any story, onAccountChanged redraws on the UI thread.
 */
package wp.wattpad.library.fragments;

import java.util.Collections;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class LoadArchivedStoriesTask implements Runnable {
    final ArchiveFragment fragment;

    LoadArchivedStoriesTask(ArchiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.getActiveAdapter().getDisplayList().clear();
        this.fragment.refreshEmptyState();
        // Example: a 45-story archive returns pages of 20, 20 and 5 at offsets 0, 20 and 40. The
        // empty page at offset 60 ends the loop. The loop also stops once canShowDialogs() is
        // false.
        int offset = 0;
        boolean didLoad = false;
        // Loads the archive in pages of 20 until an empty page comes back
        while (this.fragment.canShowDialogs()) {
            List<Story> newStories = AppState.getAppComponent().archiveManager().getArchivedStoriesPage(20, offset);
            if (newStories == null || newStories.isEmpty()) {
                break;
            }
            didLoad = true;
            Logger.verbose(ArchiveFragment.TAG, LogCategory.OTHER, "loadInitialStories: Adding " + newStories.size() + " stories to archive collection");
            this.fragment.getActiveAdapter().addStories(newStories, Collections.emptySet(), false);
            this.fragment.onDataChanged();
            offset += 20;
        }
        if (!didLoad) {
            this.fragment.onAccountChanged();
        }
        if (StoryCollectionFragment.hostInstance != null) {
            StoryCollectionFragment.StoryCollectionHost host = StoryCollectionFragment.hostInstance;
            this.fragment.getSection();
        }
    }
}
