/*
 * Builds the StoryInfoInteractor for the story details component from the library and reading list
 * managers and the two schedulers.
 */
package wp.wattpad.discover.storyinfo;

import io.reactivex.Scheduler;

import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.abtesting.server.ServerABTestManager;
import wp.wattpad.util.stories.manager.LibraryManager;

/**
 * The objects of the story details screens that the component makes for them.
 */
public class StoryInfoModule {

    public StoryInfoInteractor provideStoryInfoInteractor(ServerABTestManager config, LibraryManager libraryManager, WpFeaturesManager features,
                                                          ReadingListManager readingListManager, Scheduler ioScheduler, Scheduler uiScheduler) {
        // ioScheduler is where the list saves run and uiScheduler is where their result is
        // delivered, so the two must not be swapped.
        return new StoryInfoInteractor(libraryManager, readingListManager, ioScheduler, uiScheduler);
    }
}
