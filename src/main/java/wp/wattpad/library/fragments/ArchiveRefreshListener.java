package wp.wattpad.library.fragments;

import java.util.List;

import wp.wattpad.collections.StoryCollectionEvents;
import wp.wattpad.internal.model.stories.Story;

/**
 * Hears the end of an archive sync started by pulling the archive down: the archive is read
 * again from the device.
 */
class ArchiveRefreshListener implements StoryCollectionEvents.Callback<List<Story>> {
    final ArchiveFragment fragment;

    ArchiveRefreshListener(ArchiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(List<Story> stories) {
        fragment.hideLoading();
        fragment.executor.execute(new LoadArchivedStoriesTask(fragment));
    }

    @Override
    public void onError(String message) {
        fragment.hideLoading();
    }
}
