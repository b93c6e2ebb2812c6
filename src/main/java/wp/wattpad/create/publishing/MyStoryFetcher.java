/*
 * Finds one of the user's own stories, first through the local story service and, if it is absent
 * and the user is logged in, again after a works sync that the calling thread waits on.
 */
package wp.wattpad.create.publishing;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.services.stories.MyStoryService;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public final class MyStoryFetcher
{
    private final MyStoryService storyService;
    private final MyWorksManager myWorksManager;
    private final LoginUtils loginUtils;

    public MyStoryFetcher(MyStoryService storyService, MyWorksManager myWorksManager, LoginUtils loginUtils)
    {
        this.storyService = storyService;
        this.myWorksManager = myWorksManager;
        this.loginUtils = loginUtils;
    }

    public final MyStory fetchStory(String storyId)
    {
        MyStory story = storyService.getStory(storyId);
        if (story != null) {
            return story;
        }
        // Without a login no sync is attempted, so a missing story returns null at once.
        if (!loginUtils.isLoggedIn()) {
            return null;
        }
        // sync the works, waiting at most one minute
        Throwable error = Completable.create(new SyncWorksOnSubscribe(this))
                .blockingGet(1L, TimeUnit.MINUTES);
        // blockingGet holds this thread for up to one minute and returns null when the sync
        // completes or the error when it fails; a failure is logged and yields null.
        if (error != null) {
            Logger.warn(MyStoryFetcher.class.getSimpleName(), LogCategory.OTHER, "Failed to sync works: " + error);
            return null;
        } else {
            // After a successful sync the story is read again and is still null if the sync did
            // not bring it.
            MyStory syncedStory = storyService.getStory(storyId);
            if (syncedStory == null) {
                return null;
            }
            return syncedStory;
        }
    }

    /**
     * Static accessor for the private manager field.
     */
    public static final MyWorksManager getMyWorksManager(MyStoryFetcher $this) {
        return $this.myWorksManager;
    }
}
