package wp.wattpad;

import android.content.Context;

import com.facebook.network.connectionclass.ConnectionClassManager;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.report.ReportManager;
import wp.wattpad.util.CategoryManager;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.PartIndexer;
import wp.wattpad.util.PathObserver;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.image.ImageManager;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.threading.ThreadPoolFactory;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wattpad.util.usersettings.NotificationSettingsManager;

/**
 * Start-up work on the calling thread: watch both story directories first, then register the
 * network receiver and start syncs and refreshes.
 */
public class StartupTask implements Runnable {
    /**
     * Static so the observers stay referenced after the task ends; a later run overwrites them.
     */
    private static PathObserver storiesObserver;
    private static PathObserver myStoriesObserver;
    private static final String TAG = "drama";
    private final ThreadPoolExecutor partIndexerExecutor;
    private final Context context;

    public StartupTask(Context context) {
        // File events are queued onto this pool so the observer callback returns at once.
        this.partIndexerExecutor = ThreadPoolFactory.createThreadPool(20L, "Part Indexer");
        this.context = context;
    }

    @Override
    public void run() {
        // getDir creates the directory when absent, so there is always a
        // path to watch.
        File dir = this.context.getDir("Stories", Context.MODE_PRIVATE);
        storiesObserver = startObserving(dir);
        Logger.log(TAG, "Started observing on stories directory: " + storiesObserver.getDirectoryPath());
        File dir2 = this.context.getDir("MyStories", Context.MODE_PRIVATE);
        myStoriesObserver = startObserving(dir2);
        Logger.log(TAG, "Started observing on my stories directory: " + myStoriesObserver.getDirectoryPath());
        AnalyticsManager.getInstance().sendEvent("app", null, null, "startup");
        this.context.registerReceiver(NetworkUtils.getConnectivityReceiver(), NetworkUtils.getConnectivityIntentFilter());
        // Account, notification and push-token work runs only for a logged-in user.
        if (AppState.getAppComponent().loginState().isLoggedIn()) {
            AccountManager.fetchAccountDetails(AppState.getAppComponent().accountManager().getLoginUserName());
            AppState.getAppComponent().notificationSettingsManager().syncSettings(NotificationSettingsManager.NotificationSettingType.PUSH);
            ThreadUtils.execute(AppState.getAppComponent().pushTokenManager()::registerPushNotifications);
            AppState.getAppComponent().subscriptionStatusHelper().checkSubscriptionStatus(false).ignoreElement().onErrorComplete().subscribe();
            AppState.getAppComponent().surveyManager().loadSurveys().onErrorComplete().subscribe();
        }
        ReportManager.fetchSupportTree();
        AppState.getAppComponent().startupSyncManager().sync();
        CategoryManager.refreshCategories();
        AppState.getAppComponent().configManager().refresh();
        AppState.getAppComponent().remoteFeatures().fetch().onErrorComplete().subscribe();
        // The surveys are the user's (of their language): loaded at a logged-in start and at each log-in.
        // The cached chats and inbox are the user's too: cleared at log-out, so the next user is shown
        // none of them (offline, the inbox shows its cache) and can store their own copies of the same
        // messages (a chat's rows are keyed by message id).
        AppState.getAppComponent().loginUtils().addListener(new LoginUtils.LoginStateListener() {
            @Override
            public void onUserLoggedIn(WattpadUser user) {
                AppState.getAppComponent().surveyManager().loadSurveys().onErrorComplete().subscribe();
            }

            @Override
            public void onUserLoggedOut() {
                AppState.getAppComponent().chatMessageDbAdapter().clearAll();
                AppState.getAppComponent().inboxCache().clearAll();
            }
        });
        // The app version answer also carries the media settings: the size limits of a part's images.
        Completable.fromAction(() -> AppState.getAppComponent().getMediaSizeLimits().storeFromJson((JSONObject) AppState.getAppComponent()
                .connectionUtils().request(UrlManager.getAppVersionUrl(), null, HttpMethod.GET, ResponseType.JSON_OBJECT)))
                .subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
        AppState.getAppComponent().offlineQueue().process();
        ConnectionClassManager.getInstance().register(new StartupConnectionListener(this));
        // Results are discarded; these calls only make the component resolve the objects now.
        AppState.getAppComponent().purchaseManager();
        AppState.getAppComponent().subscriptionStatusHelper();
        AppState.getAppComponent().themeManager();
        AppState.getAppComponent().jobManager();
        AppState.getAppComponent().pushTokenManager();
        // Sends a terms acceptance left pending offline once the network is back.
        AppState.getAppComponent().policyManager();
        // Topic subscriptions follow the account and the sync of the user's stories from here on.
        AppState.getAppComponent().topicManager().start();
        ImageManager.clearSharedImages();
    }

    private PathObserver startObserving(File file) {
        PathObserver observer = new PathObserver(file.getAbsolutePath());
        StartupTask task = this;
        observer.setListener((eventType, fileName) -> task.onFileEvent(file, eventType, fileName));
        observer.startWatching();
        return observer;
    }

    // File events are handled on the part indexer's executor.
    private void onFileEvent(File file, PathObserver.EventType eventType, String fileName) {
        partIndexerExecutor.execute(() -> handleFileEvent(eventType, file, fileName));
    }

    private static void handleFileEvent(PathObserver.EventType eventType, File file, String fileName) {
        // Only deletions are acted on; every other event type is ignored.
        if (eventType == PathObserver.EventType.DELETE) {
            // Path is directory plus "/" plus name, e.g. ".../app_Stories" and "42" give
            // ".../app_Stories/42".
            PartIndexer.removePartFile(file + "/" + fileName, fileName);
        }
    }
}
