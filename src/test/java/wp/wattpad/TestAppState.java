package wp.wattpad;

import android.os.FileObserver;

import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.nio.file.WatchService;
import java.util.concurrent.ThreadPoolExecutor;

import wp.wattpad.internal.model.stories.details.db.StoryRatingDetailsTable;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.analytics.TrackingModule;
import wp.wattpad.util.analytics.tracking.TrackingEventSender;
import wp.wattpad.util.db.StoriesListDbAdapter;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.stories.manager.StorySyncManager;

/**
 * The app as each test starts it (robolectric.properties names it). Every test has an application
 * of its own, while some of the app's objects live for the whole process: before the app starts,
 * the process-wide stores made on an earlier application's database, and the network watcher its
 * managers listen to, are forgotten, and the earlier start's directory observers are closed (each
 * holds an inotify instance of this machine).
 */
public class TestAppState extends AppState {

    @Override
    public void onCreate() {
        try {
            for (Class<?> store : new Class<?>[] {StoriesListDbAdapter.class, OfflineDbActions.class, PartRepository.class,
                    StoryRatingDetailsTable.class, NetworkUtils.class}) {
                staticField(store, "instance").set(null, null);
            }
            for (String name : new String[] {"storiesObserver", "myStoriesObserver"}) {
                FileObserver observer = (FileObserver) staticField(StartupTask.class, name).get(null);
                if (observer != null) {
                    observer.stopWatching();
                    Object shadow = Shadow.extract(observer);
                    Field watchService = shadow.getClass().getDeclaredField("watchService");
                    watchService.setAccessible(true);
                    ((WatchService) watchService.get(shadow)).close();
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * Waits until the events sent so far (the start sends one) are stored and no sending of the
     * stored events is under way, so that a test may change the database alone.
     */
    public static void awaitStartupEvents() throws Exception {
        Field analytics = AnalyticsManager.class.getDeclaredField("executor");
        analytics.setAccessible(true);
        Field module = AppComponentImpl.class.getDeclaredField("trackingModule");
        module.setAccessible(true);
        Field tracking = TrackingModule.class.getDeclaredField("executor");
        tracking.setAccessible(true);
        Field flushing = TrackingEventSender.class.getDeclaredField("flushing");
        flushing.setAccessible(true);
        TrackingEventSender sender = getAppComponent().trackingManager();
        awaitIdle((ThreadPoolExecutor) analytics.get(null));
        awaitIdle((ThreadPoolExecutor) tracking.get(module.get(getAppComponent())));
        long end = System.currentTimeMillis() + 30_000L;
        while (flushing.getBoolean(sender)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the stored events are still being sent");
            }
            Thread.sleep(20);
        }
    }

    private static void awaitIdle(ThreadPoolExecutor executor) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000L;
        while (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("still busy: " + executor);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Waits until no library, archive or story sync is running (logging in starts one).
     */
    public static void awaitSyncs() throws Exception {
        Field executor = StorySyncManager.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ThreadPoolExecutor syncs = (ThreadPoolExecutor) executor.get(getAppComponent().startupSyncManager());
        long end = System.currentTimeMillis() + 30_000L;
        while (syncs.getActiveCount() > 0 || !syncs.getQueue().isEmpty() || getAppComponent().archiveManager().isRunning()
                || getAppComponent().libraryManager().isRunning()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the syncs did not end");
            }
            Thread.sleep(20);
        }
    }

    private static Field staticField(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
