/*
 * Sends analytics events from the story editor. Media added, media removed and upload failed are
 * each wrapped in a task object, which receives this tracker and runs as a Completable on the
 * injected scheduler. The two mention events call the analytics manager directly on the caller's
 * thread. The class also builds the shared story and part parameter lists, and its two static
 * helpers take a tracker and return either its manager or a list of id pairs.
 */
package wp.wattpad.create.publishing;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import kotlin.collections.CollectionsKt;
import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.models.EventParameter;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.spannable.MediaSpan;

public class CreateAnalyticsTracker {
    private final AnalyticsManager analyticsManager;
    /**
     * Used only by the three media-tracking methods. The mention methods send their events without
     * switching threads.
     */
    private final Scheduler scheduler;

    public CreateAnalyticsTracker(AnalyticsManager analyticsManager, Scheduler scheduler) {
        this.analyticsManager = analyticsManager;
        this.scheduler = scheduler;
    }

    /**
     * Returns at once with the Disposable of a fire-and-forget subscription. Disposing it before
     * the scheduler runs the task stops the task from running. No error consumer is passed to
     * subscribe(), so any exception from the task goes to RxJava's global error handler.
     */
    public Disposable trackMediaAdded(final MyPart myPart, final String mediaType) {
        // fromAction defers the task until subscription, and subscribeOn runs it on the scheduler
        // rather than the caller's thread.
        Disposable disposable = Completable.fromAction(new AddMediaTask(this, myPart, mediaType))
                .subscribeOn(scheduler)
                .subscribe();

        return disposable;
    }

    public Disposable trackSpanRemoved(final MyPart myPart, final MediaSpan span) {
        Disposable disposable = Completable.fromAction(new RemoveMediaTask(this, myPart, span))
                .subscribeOn(scheduler)
                .subscribe();
        return disposable;
    }

    public Disposable trackUploadFailed(final MyPart myPart, final String mediaType) {
        Disposable disposable = Completable.fromAction(new UploadFailedTask(this, myPart, mediaType))
                .subscribeOn(scheduler)
                .subscribe();
        return disposable;
    }

    public void trackMentionSearch() {
        analyticsManager.sendEvent(
                "create",
                "mention_tag",
                null,
                "search");
    }

    /**
     * Reads the logged-in username from the app component at call time.
     */
    public void trackMentionAdded(String mentionedUsername, MyStory story) {
        // A storyid of "0" is sent when the story id equals its local key as text. For example,
        // key 12 with id "12" sends "0", while key 12 with id "abc" sends "abc".
        analyticsManager.sendEvent(
                "create",
                "mention_tag",
                null,
                "add",
                new KeyValuePair("username", AppState.getAppComponent().accountManager().getLoginUserName()),
                new KeyValuePair("mention_username", mentionedUsername),
                new KeyValuePair("storyid",
                        String.valueOf(story.getKey()).equals(story.getId()) ? "0" : story.getId()));
    }

    /**
     * Returns a mutable list of six pairs, or seven when part is non-null, because the partid is
     * then appended. Callers can add more pairs to it.
     */
    public List<KeyValuePair> buildAnalyticsParams(MyStory parentStory, MyPart part) {
        // Tags are joined with "|" and no limit, so [a, b] becomes "a|b". The hour of day
        // gives 0 to 23 in the device time zone.
        List<KeyValuePair> params = CollectionsKt.mutableListOf(
                new KeyValuePair("storyid", parentStory.getId()),
                new EventParameter("categoryid", parentStory.getDetails().getCategory()),
                new KeyValuePair("tags", CollectionsKt.joinToString(parentStory.getDetails().getTags(), "|", "", "", -1, "...", null)),
                new EventParameter("mature", parentStory.getRatingDetails().isMature() ? 1 : 0),
                new EventParameter("language", parentStory.getDetails().getLanguage()),
                new EventParameter("hour", Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
        );

        if (part != null) {
            String partId = part.getId();
            params.add(new KeyValuePair("partid", partId));
        }

        return params;
    }


    /**
     * Static accessor that returns the tracker's private analytics manager.
     */
    public static final AnalyticsManager getAnalyticsManager(CreateAnalyticsTracker tracker) {
        return tracker.analyticsManager;
    }


    /**
     * Returns zero, one or two pairs; the initial capacity of 2 matches that maximum. An id is
     * left out while its item has STATUS_UNSYNCED_ADDITION.
     */
    public static final List<KeyValuePair> buildPartIds(CreateAnalyticsTracker tracker, MyPart part) {
        MyStory myStory;
        ArrayList<KeyValuePair> result = new ArrayList<>(2);
        if (part.getStatus() != MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue()) {
            result.add(new KeyValuePair("partid", part.getId()));
        }

        // A part with no parent story yields at most the partid pair.
        if ((myStory = part.getParentStory()) != null) {
            if (myStory.getStatus() != MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue()) {
                result.add(new KeyValuePair("storyid", myStory.getId()));
            }
        }

        return result;
    }
}
