/*
 * Saves a story's list choices as a Single whose work runs on the I/O scheduler and whose result
 * is delivered on the UI scheduler, where a ListChangesConsumer reports to the weakly held
 * listener. The callable that does the saving is given this interactor, and the package-level
 * static getters let it reach the two private managers. onStoryAdded sends the analytics event for
 * an added story. A failed save reaches no listener; it is only logged as a warning with the story
 * id.
 */
package wp.wattpad.discover.storyinfo;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Callable;

import wp.wattpad.discover.storyinfo.views.AddStoryDialogFragment;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.EventParameter;
import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.stories.manager.LibraryManager;

/**
 * Applies the list choices made for a story in the add-story dialog: library, offline and reading
 * lists, off the UI thread, and tells the listener (held weakly) what changed.
 */
public class StoryInfoInteractor {
    private final LibraryManager libraryManager;
    private final ReadingListManager readingListManager;
    /**
     * The list saves are subscribed on this scheduler, so their work runs off the UI thread.
     */
    private final Scheduler ioScheduler;
    /**
     * The save result is observed on this scheduler, so the consumer can touch views.
     */
    private final Scheduler uiScheduler;

    public StoryInfoInteractor(LibraryManager libraryManager, ReadingListManager readingListManager, Scheduler ioScheduler, Scheduler uiScheduler) {
        this.libraryManager = libraryManager;
        this.readingListManager = readingListManager;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
    }

    /**
     * Static and package-visible, so package helpers can read the private manager given only the
     * interactor instance.
     */
    static LibraryManager getLibraryManager(StoryInfoInteractor interactor) {
        return interactor.libraryManager;
    }

    static ReadingListManager getReadingListManager(StoryInfoInteractor interactor) {
        return interactor.readingListManager;
    }

    /**
     * Sends the story_details / story / add event with the story's id as the storyid parameter.
     */
    static void onStoryAdded(StoryInfoInteractor interactor, Story story) {
        AnalyticsManager.getInstance().sendEvent("story_details", "story", null, "add",
                new EventParameter("storyid", story.getId()));
    }

    /**
     * Only rows whose state differs from their initial state cause work.
     */
    @SuppressWarnings("unchecked")
    public void updateStoryLists(Story story, List<AddStoryDialogFragment.ListItem> items, WeakReference<AddStoryListener> listener) {
        // The unchecked cast lets the generic callable fit Single.fromCallable. The subscription
        // is not stored, so callers have no handle to cancel a save once it starts.
        Single.fromCallable((Callable<Object>) new SaveListChangesCallable<>(this, items, story))
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(new ListChangesConsumer<>(listener, story),
                        error -> Logger.warn(StoryInfoLogging.getLogTag(), LogCategory.OTHER,
                                "Saving the lists of story " + story.getId() + " failed: " + error.getMessage()));
    }
}
