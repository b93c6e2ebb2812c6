package wp.wattpad.discover.storyinfo;

import io.reactivex.Scheduler;

import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.util.stories.manager.LibraryManager;

/**
 * The objects of the story details screens that the component makes for them.
 */
public class StoryInfoModule {

    public StoryInfoInteractor provideStoryInfoInteractor(LibraryManager libraryManager, ReadingListManager readingListManager,
                                                          Scheduler ioScheduler, Scheduler uiScheduler) {
        return new StoryInfoInteractor(libraryManager, readingListManager, ioScheduler, uiScheduler);
    }
}
