/*
 * Factory methods that each build one create-side object from the dependencies passed in. None of
 * them caches, so every call returns a new instance.
 */
package wp.wattpad.create;

import io.reactivex.Scheduler;

import wp.wattpad.create.moderation.data.ClassificationParser;
import wp.wattpad.create.moderation.data.ModerationApi;
import wp.wattpad.create.moderation.data.ModerationStatusPoller;
import wp.wattpad.create.publishing.MyStoryFetcher;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.services.stories.MyStoryService;
import wp.wattpad.util.Clock;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * Makes the create part's objects that its factories ask the module for.
 */
public class CreateModule {

    public ModerationApi provideModerationClient(ConnectionUtils connectionUtils, ClassificationParser parser) {
        return new ModerationApi(connectionUtils, parser);
    }

    /**
     * The MyWorksManager passed in becomes a dependency of the new MyStoryFetcher; the fetcher
     * also gets the story service and login utilities.
     */
    public MyStoryFetcher provideMyWorksManager(MyStoryService storyService, MyWorksManager myWorksManager, LoginUtils loginUtils) {
        return new MyStoryFetcher(storyService, myWorksManager, loginUtils);
    }

    /**
     * Uses fully qualified types; the new PartSaver is built from the revision manager and the
     * part database adapter.
     */
    public wp.wattpad.create.saving.PartSaver create(wp.wattpad.create.revision.RevisionManager revisionManager, wp.wattpad.util.db.PartDbAdapter partDbAdapter) {
        return new wp.wattpad.create.saving.PartSaver(revisionManager, partDbAdapter);
    }

    /**
     * The poller gets the clock and the scheduler chosen by the caller, which the parameter name
     * marks as the I/O one.
     */
    public ModerationStatusPoller provideModerationBook(Clock clock, Scheduler ioScheduler) {
        return new ModerationStatusPoller(clock, ioScheduler);
    }
}
