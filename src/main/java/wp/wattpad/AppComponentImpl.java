/*
 * Builds the application-wide object graph by hand: the constructor wires a Dagger DoubleCheck
 * provider for each shared object, and the getters below read from those providers. DoubleCheck
 * makes an object on its provider's first get() and returns that same object afterwards, so a
 * getter call creates the requested object and whatever it depends on, on demand. Objects reach
 * each other either through provider fields or through this component's own getters and method
 * references, which are looked up only when a provider first runs. A handful of getters, the
 * inject methods and plus build new objects or wrappers on each call instead.
 */
package wp.wattpad;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

/**
 * The component written by hand: each object comes from the tree's modules and factories, made
 * once (through DoubleCheck) unless its provider is meant to give a new one each time.
 */
public class AppComponentImpl implements AppComponent {
    /**
     * Wraps the constructor's Context as a Provider, the form the module factories accept; it
     * returns that same context on every get().
     */
    private final Provider<Context> contextProvider;

    // core-util
    private final wp.wattpad.util.AppModule appModule = new wp.wattpad.util.AppModule();
    private final Provider<wp.wattpad.util.marketingbanner.MarketingBannerManager> marketingBannerManagerProvider;
    private final Provider<wp.wattpad.util.PreferenceStore> preferenceStoreProvider;
    private final Provider<wp.wattpad.util.Clock> clockProvider;
    /**
     * Five getter names read this one provider.
     */
    private final Provider<wp.wattpad.util.LocaleManager> localeManagerProvider;
    private final Provider<wp.wattpad.util.theme.ThemeManager> themeManagerProvider;
    /**
     * Besides four getter names, the survey factory and the metrics interceptor are handed this
     * field directly.
     */
    private final Provider<wp.wattpad.util.WpFeaturesManager> featuresManagerProvider;
    private final Provider<wp.wattpad.util.DeviceId> deviceIdProvider;
    private final Provider<wp.wattpad.util.LanguageManager> languageManagerProvider;
    private final Provider<wp.wattpad.util.ReadingPositionManager> readingPositionManagerProvider;
    private final Provider<wp.wattpad.util.memory.MemoryCleaner> memoryCleanerProvider;

    // startup
    private final Provider<wp.wattpad.util.analytics.LaunchTimeTracker> launchTimeTrackerProvider;
    private final Provider<wp.wattpad.ads.NativeAdServerConfig> adServerConfigProvider;
    private final Provider<wp.wattpad.promoted.StoryPrefaceManager> purchaseManagerProvider;
    /**
     * One TrackingModule per component, shared by the tracking service, the tracking manager and
     * the request factory built for it.
     */
    private final wp.wattpad.util.analytics.TrackingModule trackingModule = new wp.wattpad.util.analytics.TrackingModule();
    private final Provider<wp.wattpad.util.analytics.tracking.TrackingEventStore> trackingEventStoreProvider;
    private final Provider<wp.wattpad.util.analytics.tracking.TrackingEventLogger> trackingServiceProvider;
    /**
     * One instance, built by VersionInterceptorFactory from the clock, serves three ways: it is
     * among the API interceptors, and both the tracking manager and the network latency tracker
     * are given it.
     */
    private final Provider<wp.wattpad.util.network.connection.interceptors.PiggybackTrackingInterceptor> timestampTickerProvider;
    private final Provider<wp.wattpad.util.analytics.tracking.TrackingEventSender> trackingManagerProvider;
    private final Provider<wp.wattpad.util.abtesting.server.ServerABTestManager> serverABTestManagerProvider;
    private final Provider<wp.wattpad.util.RemoteFeatures> remoteFeaturesProvider;
    private final Provider<com.evernote.android.job.JobManager> jobManagerProvider;
    private final Provider<wp.wattpad.util.storage.StorageManager> storageManagerProvider;
    private final Provider<wp.wattpad.util.usersettings.NotificationSettingsManager> notificationSettingsManagerProvider;
    private final Provider<wp.wattpad.util.notifications.push.PushNotificationManager> pushNotificationManagerProvider;
    private final Provider<wp.wattpad.util.analytics.SessionLifecycleListener> appForegroundTrackerProvider;

    // network
    private final Provider<wp.wattpad.util.analytics.latency.NetworkLatencyTracker> networkLatencyTrackerProvider;
    private final Provider<okhttp3.OkHttpClient> temporaryImageClientProvider;
    private final Provider<okhttp3.OkHttpClient> permanentImageClientProvider;
    /**
     * The connection module feeds only the image cache; the network module builds the HTTP stack
     * and the interceptor module the interceptors.
     */
    private final wp.wattpad.util.network.connection.ConnectionModule connectionModule = new wp.wattpad.util.network.connection.ConnectionModule();
    private final wp.wattpad.util.network.api.NetworkModule networkModule = new wp.wattpad.util.network.api.NetworkModule();
    private final wp.wattpad.util.network.connection.interceptors.InterceptorModule interceptorModule = new wp.wattpad.util.network.connection.interceptors.InterceptorModule();
    /**
     * The okhttp disk cache; the response cache manager, the API client and the image cache are
     * all built over this one instance.
     */
    private final Provider<okhttp3.Cache> httpResponseCacheProvider;
    private final Provider<wp.wattpad.util.network.connection.cache.ResponseCacheManager> responseCacheProvider;
    /**
     * The API client; getHttpClient returns it and connectionUtils is built on top of it.
     */
    private final Provider<okhttp3.OkHttpClient> httpClientProvider;
    /**
     * Passed by name to the policy, survey and connected services providers; other providers call
     * connectionUtils() instead, which reads this field.
     */
    private final Provider<wp.wattpad.util.network.connection.ConnectionUtils> connectionUtilsProvider;

    // models
    private final Provider<android.database.sqlite.SQLiteOpenHelper> databaseHelperProvider;
    private final Provider<wp.wattpad.util.database.CategoryDbAdapter> categoryDbAdapterProvider;
    private final Provider<wp.wattpad.util.db.PartTextInfoDbAdapter> partIndexDbAdapterProvider;
    private final Provider<wp.wattpad.features.FeatureFlags> featureFlagsProvider;
    private final Provider<wp.wattpad.util.db.ReadingListDbAdapter> getReadingListDbAdapterProvider;
    private final Provider<wp.wattpad.internal.services.stories.details.StoryDetailsDbAdapter> storyDetailsDbAdapterProvider;
    private final Provider<wp.wattpad.internal.services.stories.details.StorySocialDetailsDbAdapter> storySocialDetailsDbAdapterProvider;
    private final Provider<wp.wattpad.internal.services.stories.details.StoryPromotionDetailsDbAdapter> storyPromotionDetailsDbAdapterProvider;
    private final Provider<wp.wattpad.internal.services.stories.details.ReadingProgressDetailsDbAdapter> readingProgressDetailsDbAdapterProvider;
    private final Provider<wp.wattpad.internal.services.stories.details.TagRankingDbAdapter> tagRankingDbAdapterProvider;
    private final Provider<wp.wattpad.util.db.LanguagesDbAdapter> languageStoreProvider;
    private final Provider<wp.wattpad.internal.model.parts.details.db.PartSocialDetailsDbAdapter> partSocialDetailsProvider;
    private final Provider<wp.wattpad.internal.storage.parts.text.PartTextStore> partTextStoreProvider;
    private final Provider<wp.wattpad.util.db.StoryDbAdapter> storyDbAdapterProvider;
    private final Provider<wp.wattpad.internal.services.stories.StoryRepository> storyRepositoryProvider;
    private final Provider<wp.wattpad.create.publishing.MyStoriesDbAdapter> myStoriesDbAdapterProvider;
    private final Provider<wp.wattpad.internal.services.stories.MyStoryService> myStoryServiceProvider;
    private final Provider<wp.wattpad.util.db.PartDbAdapter> partDbAdapterProvider;
    private final Provider<wp.wattpad.internal.storage.parts.PartCache> partCacheProvider;

    // reader
    private final Provider<wp.wattpad.util.analytics.AnalyticsSettings> analyticsSettingsProvider;
    private final Provider<wp.wattpad.util.SystemUiManager> systemUiManagerProvider;
    private final Provider<wp.wattpad.share.ShareUsageTracker> shareUsageTrackerProvider;
    // reader2
    private final Provider<wp.wattpad.reader.comment.manager.CommentManager> commentManagerProvider;
    private final Provider<wp.wattpad.reader.comment.data.sender.CommentSender> commentSenderProvider;
    private final Provider<wp.wattpad.util.VoteHelper> voteManagerProvider;
    private final Provider<wp.wattpad.reader.comment.offline.OfflineCommentsManager> offlineCommentManagerProvider;
    private final Provider<wp.wattpad.util.notifications.local.LocalNotificationScheduler> localNotificationManagerProvider;
    private final Provider<wp.wattpad.reader.ReaderIntentParser> readerIntentParserProvider;
    private final Provider<wp.wattpad.reader.utils.ReaderPreferences> readerPreferencesProvider;

    // linking
    private final wp.wattpad.messages.MessagesModule messagesModule = new wp.wattpad.messages.MessagesModule();
    private final Provider<wp.wattpad.util.db.ChatMessageDbAdapter> chatMessageDbAdapterProvider;
    private final Provider<wp.wattpad.util.db.InboxCache> inboxCacheProvider;
    /**
     * One socket client, shared by the message manager and every live message manager.
     */
    private final Provider<wp.wattpad.util.SocketClient> socketClientProvider;
    private final Provider<wp.wattpad.messages.MessageManager> messageManagerProvider;
    private final Provider<wp.wattpad.linking.util.AppLinkManager> deepLinkManagerProvider;

    // create
    private final Provider<wp.wattpad.create.publishing.MyStoryFetcher> myStoryFetcherProvider;
    private final wp.wattpad.create.CreateModule createModule = new wp.wattpad.create.CreateModule();
    private final Provider<wp.wattpad.media.MediaSettingsStore> mediaSizeLimitsProvider;
    private final Provider<wp.wattpad.create.publishing.InlineMediaUploader> mediaUploadManagerProvider;
    private final Provider<wp.wattpad.util.FileUtils> fileUtilsProvider;
    private final Provider<wp.wattpad.create.publishing.PublishingApiClient> publishingApiClientProvider;
    private final Provider<wp.wattpad.create.publishing.MyWorksManager> myWorksManagerProvider;
    private final Provider<wp.wattpad.create.revision.RevisionManager> partTextRevisionManagerProvider;
    private final Provider<wp.wattpad.util.db.MediaItemDbAdapter> mediaItemDbAdapterProvider;
    private final Provider<wp.wattpad.create.revision.RevisionDatabase> revisionDatabaseProvider;
    private final Provider<wp.wattpad.create.revision.CheckpointSettings> checkpointSettingsProvider;

    // library
    private final Provider<wp.wattpad.readinglist.PromotedReadingListAdManager> promotedReadingListAdManagerProvider;
    private final Provider<wp.wattpad.util.stories.manager.LibraryManager> libraryManagerProvider;
    private final Provider<wp.wattpad.archive.ArchiveManager> archiveManagerProvider;
    private final Provider<wp.wattpad.util.stories.manager.StorySyncManager> storySyncManagerProvider;
    private final Provider<wp.wattpad.readinglist.ReadingListManager> readingListManagerProvider;
    private final Provider<wp.wattpad.util.image.loader.ImageCache> imageCacheProvider;
    private final wp.wattpad.offline.OfflineModule offlineModule = new wp.wattpad.offline.OfflineModule();
    private final Provider<wp.wattpad.offline.api.OfflinePackageDownloader> offlinePackageDownloaderProvider;
    private final Provider<wp.wattpad.offline.SubscriptionOfflineSettings> subscriptionOfflineSettingsProvider;

    // discover
    private final Provider<wp.wattpad.discover.storyinfo.SponsoredStoryInfoManager> sponsoredStoryInfoManagerProvider;
    private final Provider<wp.wattpad.ads.targeting.AdRequestFactory> adRequestFactoryProvider;
    private final Provider<wp.wattpad.discover.search.SearchApi> searchApiProvider;
    private final Provider<wp.wattpad.create.moderation.data.ModerationStatusChecker> imageModerationRepositoryProvider;
    private final Provider<wp.wattpad.offline.OfflineConfiguration> offlineConfigurationProvider;
    private final Provider<wp.wattpad.discover.home.DiscoverFeedFetcher> discoverFeedFetcherProvider;
    private final Provider<wp.wattpad.discover.storyinfo.TagRankingsFetcher> tagRankingsFetcherProvider;
    private final Provider<wp.wattpad.ads.subscription.SubscriptionStatusHelper> subscriptionStatusHelperProvider;

    // settings
    private final Provider<wp.wattpad.policy.PolicyManager> policyManagerProvider;
    private final Provider<wp.wattpad.dev.DevSettingsPolicy> devSettingsPolicyProvider;
    private final Provider<wp.wattpad.survey.SurveyManager> surveyManagerProvider;
    private final Provider<wp.wattpad.report.ReportManager> reportManagerProvider;
    private final Provider<wp.wattpad.report.HelpCenterLoader> helpCenterLoaderProvider;

    // people
    private final Provider<wp.wattpad.util.social.SocialUsernameManager> socialUsernameManagerProvider;
    private final Provider<wp.wattpad.share.ShareMediumOrder> shareMediumOrderProvider;
    private final Provider<wp.wattpad.share.GooglePlusSupport> googlePlusSupportProvider;
    private final Provider<wp.wattpad.share.pinterest.PinterestHelper> pinterestManagerProvider;
    private final Provider<wp.wattpad.profile.UserManager> userManagerProvider;
    private final Provider<wp.wattpad.profile.ProfileStoriesFetcher> profileStoriesFetcherProvider;
    private final Provider<wp.wattpad.notifications.NotificationManager> notificationManagerProvider;
    private final Provider<wp.wattpad.util.notifications.push.TopicManager> topicManagerProvider;
    private final Provider<wp.wattpad.feed.FeedCachePreference> feedCachePreferenceProvider;
    // money
    private final Provider<wp.wattpad.ads.video.vast.VastResolver> vastResolverProvider;
    private final Provider<wp.wattpad.ads.video.VideoAdManager> videoAdManagerProvider;
    /**
     * A field initializer, so it runs before the constructor body; the startup providers use it
     * even though it is declared down here.
     */
    private final wp.wattpad.ads.AdsModule adsModule = new wp.wattpad.ads.AdsModule();
    /** The experiments manager's worker, one for the process like the tracking module's. */
    private static final java.util.concurrent.Executor abTestExecutor = wp.wattpad.util.threading.ThreadUtils.newExecutor("ServerABTestManager");
    private final Provider<wp.wattpad.vc.PaidContentManager> paidContentManagerProvider;
    private final Provider<wp.wattpad.promoted.ReaderLoadingAdManager> readerLoadingAdManagerProvider;
    // account
    private final Provider<wp.wattpad.util.memory.LeakCanaryManager> leakCanaryManagerProvider;
    private final Provider<wp.wattpad.playservices.PlayServicesHelper> playServicesProvider;
    private final Provider<wp.wattpad.util.account.AccountApi> accountApiProvider;
    private final Provider<wp.wattpad.util.account.AccountManager> accountManagerProvider;
    private final Provider<wp.wattpad.util.LoginUtils> loginUtilsProvider;
    private final Provider<wp.wattpad.util.account.ConnectedServicesManager> connectedServicesManagerProvider;
    private final Provider<wp.wattpad.util.account.UserDetailsService> userDetailsServiceProvider;
    private final Provider<wp.wattpad.authenticate.AuthenticationManager> authenticationManagerProvider;
    private final Provider<wp.wattpad.credentials.CredentialStore> credentialStoreProvider;
    private final Provider<wp.wattpad.util.PackageUtils> packageUtilsProvider;
    private final Provider<wp.wattpad.invite.InviteTracker> inviteTrackerProvider;
    private final Provider<wp.wattpad.util.account.AccountMerger> accountMergerProvider;

    /**
     * Wraps every provider in DoubleCheck, so each object is made on the first getter call that
     * reaches it. The context must be an Application: the launch time tracker's provider casts it
     * to one, and the cast would fail at the first launchTimeTracker() call otherwise.
     */
    public AppComponentImpl(Context context) {
        // A lambda capturing the constructor argument, so every provider built from it yields the
        // same Context.
        this.contextProvider = () -> context;
        // core-util: what AppModule's Provides*Factory classes build.
        this.preferenceStoreProvider = DoubleCheck.provider(wp.wattpad.util.ProvidesPreferenceStoreFactory.create(appModule, contextProvider));
        // Clock has a no-argument constructor; the one instance reaches date picker limits,
        // tracking requests, revision collapsing, ad targeting, video ads and authentication
        // through clock() or clockProvider.
        this.clockProvider = DoubleCheck.provider(wp.wattpad.util.Clock::new);
        this.localeManagerProvider = DoubleCheck.provider(wp.wattpad.util.ProvidesLocaleManagerFactory.create(appModule, contextProvider));
        this.themeManagerProvider = DoubleCheck.provider(wp.wattpad.util.ProvidesThemeManagerFactory.create(appModule, preferenceStoreProvider));
        this.featuresManagerProvider = DoubleCheck.provider(() -> new wp.wattpad.util.WpFeaturesManager(preferenceStoreProvider.get()));
        this.deviceIdProvider = DoubleCheck.provider(wp.wattpad.util.ProvidesDeviceIdFactory.create(appModule, preferenceStoreProvider));
        // The LanguageManager is given the shared LocaleManager instance.
        this.languageManagerProvider = DoubleCheck.provider(() -> new wp.wattpad.util.LanguageManager(localeManagerProvider.get()));
        // The banner gets a new BannerParser from BannerParser::new and the main-thread scheduler
        // through this::uiScheduler, both resolved when the factory runs.
        this.marketingBannerManagerProvider = DoubleCheck.provider(wp.wattpad.util.ProvidesMarketingBannerFactory.create(appModule,
                wp.wattpad.util.marketingbanner.BannerParser::new, preferenceStoreProvider, this::uiScheduler));

        // startup
        this.launchTimeTrackerProvider = DoubleCheck.provider(() -> wp.wattpad.util.AnalyticsTrackerFactory.create(appModule, () -> (android.app.Application) contextProvider.get(),
                wp.wattpad.util.analytics.AnalyticsManager::getInstance, wp.wattpad.util.ActivityScheduler::new, clockProvider).get());
        // The ad server config and story preface manager come from adsModule, which already exists
        // here though declared further down.
        this.adServerConfigProvider = DoubleCheck.provider(wp.wattpad.ads.ProvideAdServerConfigFactory.create(adsModule, preferenceStoreProvider));
        // The subscription helper and features manager go in as method references and the IO
        // scheduler as Schedulers::io, so none of them is resolved until the preface manager is
        // first built.
        this.purchaseManagerProvider = DoubleCheck.provider(wp.wattpad.promoted.StoryPrefaceManagerFactory.create(adsModule,
                this::subscriptionStatusHelper, this::wpFeaturesManager, io.reactivex.schedulers.Schedulers::io));
        // The event store calls databaseHelper() when first built, so the first tracking request
        // also creates the shared database helper if nothing has yet.
        this.trackingEventStoreProvider = DoubleCheck.provider(() -> new wp.wattpad.util.analytics.tracking.TrackingEventStore(databaseHelper()));
        // The tracking service (TrackingEventLogger) and the tracking manager
        // (TrackingEventSender) are given one shared TrackingEventStore.
        this.trackingServiceProvider = DoubleCheck.provider(wp.wattpad.util.analytics.TrackingServiceFactory.create(trackingModule, trackingEventStoreProvider));
        // Built from clockProvider, which is why it follows the clock's assignment.
        this.timestampTickerProvider = DoubleCheck.provider(wp.wattpad.util.network.connection.interceptors.VersionInterceptorFactory.create(interceptorModule, clockProvider));
        // Everything is built inside the lambda: a request factory from the clock and preference
        // store, plus a connectionUtils() call, so the first trackingManager() call also builds
        // the whole API client stack, from the base client through the interceptors.
        this.trackingManagerProvider = DoubleCheck.provider(() -> trackingModule.provideTrackingManager(trackingEventStoreProvider.get(),
                wp.wattpad.util.analytics.RequestFactoryFactory.create(trackingModule, this::clock, this::preferenceStore).get(),
                connectionUtils(), timestampTickerProvider.get()));
        // abTestExecutor is static, so every AppComponentImpl in the process hands the same
        // executor to its experiments manager; deviceId() and preferenceStore() are resolved only
        // when the manager is first built.
        this.serverABTestManagerProvider = DoubleCheck.provider(() -> new wp.wattpad.util.abtesting.server.ServerABTestManager(
                abTestExecutor, deviceId(), preferenceStore(), true));
        this.remoteFeaturesProvider = DoubleCheck.provider(() -> new wp.wattpad.util.RemoteFeatures(wpFeaturesManager(), io.reactivex.schedulers.Schedulers.io()));
        this.storageManagerProvider = DoubleCheck.provider(() -> new wp.wattpad.util.storage.StorageManager(contextProvider.get()));
        this.notificationSettingsManagerProvider = DoubleCheck.provider(wp.wattpad.util.usersettings.NotificationSettingsFactory.create(
                new wp.wattpad.util.usersettings.NotificationSettingsModule(), preferenceStoreProvider));
        // Push notifications get their own DoubleCheck'd NotificationCountManager, reachable only
        // through this provider, and a PlayServicesHelper separate from the one playServices()
        // returns.
        this.pushNotificationManagerProvider = DoubleCheck.provider(wp.wattpad.util.notifications.NotificationsModule_ProvidePushNotificationsFactory.create(
                new wp.wattpad.util.notifications.NotificationsModule(), contextProvider,
                DoubleCheck.provider(wp.wattpad.notifications.NotificationCountManager::new),
                () -> new wp.wattpad.playservices.PlayServicesHelper(contextProvider.get()), this::accountManager, preferenceStoreProvider));
        // The device event that the listener sends on each activity start is not in the tree yet.
        this.appForegroundTrackerProvider = DoubleCheck.provider(() -> new wp.wattpad.util.analytics.SessionLifecycleListener(
                wp.wattpad.util.analytics.AnalyticsManager.getInstance(), () -> kotlin.Unit.INSTANCE));
        // The job manager is made with the creator of the app's jobs, and the analytics job is
        // kept scheduled.
        this.jobManagerProvider = DoubleCheck.provider(() -> {
            // JobManager.create needs the context; the creator and the schedule are set up inside
            // the same provider, so they run once per component, on the first jobManager() call.
            com.evernote.android.job.JobManager jobManager = com.evernote.android.job.JobManager.create(contextProvider.get());
            // The creator is given two factories: a sync job factory built from the tracking
            // manager provider, and a LibrarySyncJobFactory.
            jobManager.addJobCreator(new wp.wattpad.util.jobs.FactoryJobCreator(java.util.Arrays.asList(
                    wp.wattpad.util.jobs.JobsModule_ProvideSyncJobFactory.create(new wp.wattpad.util.jobs.JobsModule(), trackingManagerProvider).get(),
                    new wp.wattpad.util.jobs.factories.LibrarySyncJobFactory())));
            // Every 15 minutes, which is 900,000 ms, and only while connected;
            // setUpdateCurrent(true) makes a request with the same tag replace the one already
            // scheduled, so scheduling again on each process start does not stack up duplicates.
            new com.evernote.android.job.JobRequest.Builder(wp.wattpad.util.jobs.factories.EventSyncJobFactory.TAG)
                    .setPeriodic(java.util.concurrent.TimeUnit.MINUTES.toMillis(15))
                    .setRequiredNetworkType(com.evernote.android.job.JobRequest.NetworkType.CONNECTED)
                    .setUpdateCurrent(true)
                    .build()
                    .schedule();
            return jobManager;
        });

        // network
        // The latency tracker sends what it gathered when the tracking ticker next ticks.
        this.networkLatencyTrackerProvider = DoubleCheck.provider(() -> new wp.wattpad.util.analytics.latency.NetworkLatencyTracker(
                timestampTickerProvider.get(), trackingServiceProvider.get()));
        // The network module makes the HTTP stack: the base client with the session's cookies, the
        // API client on it with the app's interceptors and the response cache, the image clients
        // with theirs, and the API client that the managers call.
        this.httpResponseCacheProvider = DoubleCheck.provider(() -> networkModule.provideHttpResponseCache(contextProvider.get()));
        // The cache manager is built over the same okhttp Cache as the API client and the image
        // cache, plus the preference store.
        this.responseCacheProvider = DoubleCheck.provider(wp.wattpad.util.network.api.NetworkModule_ProvideCacheManagerFactory.create(networkModule,
                httpResponseCacheProvider, preferenceStoreProvider));
        // The cookie store and session are locals: only the base client reaches them, and there is
        // no getter for either; DoubleCheck still keeps one of each per component.
        Provider<java.net.CookieStore> cookieStoreProvider = DoubleCheck.provider(() -> networkModule.provideCookieStore(networkModule.provideCookieManager()));
        // The session takes the cookie store, network utilities, the language manager and the
        // context; networkModule::provideNetworkUtils calls the module again on each get rather
        // than holding one object.
        Provider<wp.wattpad.util.SessionHandler> sessionProvider = DoubleCheck.provider(wp.wattpad.util.network.api.NetworkModule_ProvideSessionFactory.create(
                networkModule, cookieStoreProvider, networkModule::provideNetworkUtils, languageManagerProvider, contextProvider));
        // The root of the HTTP stack: the API client and both image clients are each handed this
        // one provider, so they share its session and cookies.
        Provider<okhttp3.OkHttpClient> baseClientProvider = DoubleCheck.provider(wp.wattpad.util.network.api.NetworkModule_ProvideHttpClientFactory.create(
                networkModule, sessionProvider, networkModule::provideSettings, networkModule::provideSubscriptionSettings));
        // Built once and handed to all three clients. The objects the factory builds from its five
        // suppliers come first, and withModuleInterceptors then appends metrics, offline cache and
        // API address, giving eight when the factory returns all five.
        Provider<Iterable<okhttp3.Interceptor>> interceptorsProvider = DoubleCheck.provider(() -> withModuleInterceptors(
                wp.wattpad.util.network.connection.interceptors.InterceptorsFactory.create(interceptorModule,
                        () -> new wp.wattpad.util.network.connection.interceptors.AddRequestHeadersInterceptor(loginUtils(), localeManager()),
                        () -> new wp.wattpad.util.network.connection.interceptors.BandwidthSamplingInterceptor(networkModule.provideFacebookNetwork()),
                        timestampTickerProvider,
                        () -> new wp.wattpad.util.network.connection.interceptors.CacheControlInterceptor(),
                        () -> new wp.wattpad.util.network.connection.interceptors.ValidatePoweredByHeaderInterceptor(contextProvider.get())).get()));
        // No network interceptors: every client gets Collections.emptyList, so this provider needs
        // no DoubleCheck.
        Provider<Iterable<okhttp3.Interceptor>> networkInterceptorsProvider = java.util.Collections::emptyList;
        // The API client adds the okhttp disk cache to the shared base client and interceptors.
        this.httpClientProvider = DoubleCheck.provider(() -> (okhttp3.OkHttpClient) wp.wattpad.util.network.api.NetworkModule_ProvideApiRetrofitFactory.create(
                networkModule, baseClientProvider, interceptorsProvider, networkInterceptorsProvider, httpResponseCacheProvider).get());
        // The two image clients differ only in the cache supplier: temporary and permanent images
        // go to separate caches, each made from the context when that supplier runs.
        this.temporaryImageClientProvider = DoubleCheck.provider(() -> (okhttp3.OkHttpClient) wp.wattpad.util.network.api.NetworkModule_ProvideImageRetrofitFactory.create(
                networkModule, baseClientProvider, interceptorsProvider, networkInterceptorsProvider,
                () -> networkModule.provideTempImagesCache(contextProvider.get())).get());
        this.permanentImageClientProvider = DoubleCheck.provider(() -> (okhttp3.OkHttpClient) wp.wattpad.util.network.api.NetworkModule_ProvideImageRetrofitFactory.create(
                networkModule, baseClientProvider, interceptorsProvider, networkInterceptorsProvider,
                () -> networkModule.providePermanentImagesCache(contextProvider.get())).get());
        // Built in the lambda from a config, the API client, a data source (request handler,
        // request builder, network utilities, clock), a request logger and device info, so the
        // first connectionUtils() call builds the API client and, through it, the base client and
        // interceptors.
        this.connectionUtilsProvider = DoubleCheck.provider(() -> networkModule.provideMainApi(networkModule.provideConfig(), httpClientProvider.get(),
                networkModule.provideDataSource(contextProvider.get(),
                        wp.wattpad.util.network.api.NetworkModule_ProvideRequestHandlerFactory.create(networkModule, networkModule::provideNetworkUtils,
                                this::localeManager, this::loginUtils, preferenceStoreProvider).get(),
                        networkModule.provideRequestBuilder(), networkModule.provideNetworkUtils(), clock()),
                networkModule.provideRequestLogger(), networkModule.provideDeviceInfo(contextProvider.get())));

        // models
        this.databaseHelperProvider = DoubleCheck.provider(() -> new wp.wattpad.util.db.DatabaseModule().provideDatabaseHelper(contextProvider.get()));
        // The table adapters below are each built over databaseHelperProvider, so they share one
        // SQLiteOpenHelper.
        this.categoryDbAdapterProvider = DoubleCheck.provider(() -> new wp.wattpad.util.database.CategoryDbAdapter(databaseHelperProvider.get()));
        this.partIndexDbAdapterProvider = DoubleCheck.provider(() -> new wp.wattpad.util.db.PartTextInfoDbAdapter(databaseHelperProvider.get()));
        this.featureFlagsProvider = DoubleCheck.provider(() -> new wp.wattpad.features.FeatureFlags(preferenceStoreProvider.get()));
        // The reading list adapter comes through DbAccessorFactory, and the languages, media-item
        // and inbox stores through their own DatabaseModule factories, each given a new module
        // object.
        this.getReadingListDbAdapterProvider = DoubleCheck.provider(wp.wattpad.util.db.DbAccessorFactory.create(new wp.wattpad.util.db.DatabaseModule(), databaseHelperProvider));
        this.storyDetailsDbAdapterProvider = DoubleCheck.provider(() -> new wp.wattpad.internal.services.stories.details.StoryDetailsDbAdapter(databaseHelperProvider.get()));
        this.storySocialDetailsDbAdapterProvider = DoubleCheck.provider(() -> new wp.wattpad.internal.services.stories.details.StorySocialDetailsDbAdapter(databaseHelperProvider.get()));
        this.storyPromotionDetailsDbAdapterProvider = DoubleCheck.provider(() -> new wp.wattpad.internal.services.stories.details.StoryPromotionDetailsDbAdapter(databaseHelperProvider.get()));
        this.readingProgressDetailsDbAdapterProvider = DoubleCheck.provider(() -> new wp.wattpad.internal.services.stories.details.ReadingProgressDetailsDbAdapter(databaseHelperProvider.get()));
        this.tagRankingDbAdapterProvider = DoubleCheck.provider(() -> new wp.wattpad.internal.services.stories.details.TagRankingDbAdapter(databaseHelperProvider.get()));
        this.languageStoreProvider = DoubleCheck.provider(() -> wp.wattpad.util.db.DbStoreFactory.create(new wp.wattpad.util.db.DatabaseModule(), databaseHelperProvider).provideDao());
        this.partSocialDetailsProvider = DoubleCheck.provider(() -> new wp.wattpad.internal.model.parts.details.db.PartSocialDetailsDbAdapter(databaseHelperProvider.get()));
        this.partTextStoreProvider = DoubleCheck.provider(() -> new wp.wattpad.internal.storage.parts.text.PartTextStore());
        // Paired with the process-wide StoriesListDbAdapter singleton, the same one the library,
        // archive and reading list managers and the story info dialog are given.
        this.storyDbAdapterProvider = DoubleCheck.provider(() -> new wp.wattpad.util.db.StoryDbAdapter(databaseHelperProvider.get(),
                wp.wattpad.util.db.StoriesListDbAdapter.getInstance()));
        // The repository combines five detail adapters, the story adapter, the context and
        // connectionUtils(); its first use therefore also builds the HTTP stack.
        this.storyRepositoryProvider = DoubleCheck.provider(() -> new wp.wattpad.internal.services.stories.StoryRepository(tagRankingDbAdapter(),
                storyDetailsDbAdapter(), storySocialDetailsDbAdapter(), storyPromotionDetailsDbAdapter(), readingProgressDetailsDbAdapter(),
                storyDbAdapterProvider.get(), contextProvider.get(), connectionUtils()));
        this.myStoriesDbAdapterProvider = DoubleCheck.provider(wp.wattpad.create.CreateModule_ProvideStoryDatabaseFactory.create(createModule, databaseHelperProvider));
        // Shares the tag-ranking and story-details adapters with StoryRepository, adding the
        // my-stories adapter.
        this.myStoryServiceProvider = DoubleCheck.provider(() -> new wp.wattpad.internal.services.stories.MyStoryService(tagRankingDbAdapter(),
                storyDetailsDbAdapter(), myStoriesDbAdapterProvider.get(), connectionUtils()));
        this.partDbAdapterProvider = DoubleCheck.provider(() -> new wp.wattpad.util.db.PartDbAdapter(databaseHelperProvider.get()));
        // The part cache gets both the helper and the part adapter built on that helper.
        this.partCacheProvider = DoubleCheck.provider(() -> new wp.wattpad.internal.storage.parts.PartCache(databaseHelperProvider.get(), partDbAdapterProvider.get()));
        // Declared under core-util but built here, after storyDbAdapterProvider, which its lambda
        // reads by name; offlineQueue() supplies the OfflineDbActions singleton.
        this.readingPositionManagerProvider = DoubleCheck.provider(() -> new wp.wattpad.util.ReadingPositionManager(
                storyDbAdapterProvider.get(), offlineQueue(), connectionUtils()));
        // The first getMemoryManager() call builds the story repository, my-story service, four
        // detail adapters, part cache and part social adapter, and with them the API client stack;
        // PartRepository comes from its own singleton.
        this.memoryCleanerProvider = DoubleCheck.provider(() -> new wp.wattpad.util.memory.MemoryCleaner(contextProvider.get(),
                storyRepository(), myStoryService(), storyDetailsDbAdapter(), storySocialDetailsDbAdapter(), readingProgressDetailsDbAdapter(),
                storyPromotionDetailsDbAdapter(), wp.wattpad.internal.storage.parts.PartRepository.getInstance(), myPartService(),
                partSocialDetailsService()));

        // reader
        this.analyticsSettingsProvider = DoubleCheck.provider(() -> new wp.wattpad.util.analytics.AnalyticsSettings(preferenceStoreProvider.get()));
        this.systemUiManagerProvider = DoubleCheck.provider(wp.wattpad.util.SystemUiManager::new);
        this.shareUsageTrackerProvider = DoubleCheck.provider(() -> new wp.wattpad.share.ShareUsageTracker(preferenceStoreProvider.get()));
        // reader2
        this.commentManagerProvider = DoubleCheck.provider(wp.wattpad.reader.comment.CommentModule_ProvideCommentManagerFactory.create(
                new wp.wattpad.reader.comment.CommentModule(), this::commentApi, this::commentSender, this::uiScheduler));
        // The sender holds a new CommentApi and an OfflineCommentManager over the private
        // "offline_comments" preferences file. That OfflineCommentManager, from data.offline, is a
        // different class from the OfflineCommentsManager held by offlineCommentManagerProvider.
        this.commentSenderProvider = DoubleCheck.provider(() -> new wp.wattpad.reader.comment.data.sender.CommentSender(commentApi(),
                new wp.wattpad.reader.comment.data.offline.OfflineCommentManager(contextProvider.get().getSharedPreferences("offline_comments", Context.MODE_PRIVATE),
                        io.reactivex.schedulers.Schedulers.io(), uiScheduler()), io.reactivex.schedulers.Schedulers.io()));
        // The VoteHelper gets its own OfflineManager over the context.
        this.voteManagerProvider = DoubleCheck.provider(() -> new wp.wattpad.util.VoteHelper(new wp.wattpad.util.OfflineManager(contextProvider.get())));
        // Combines the context, theme manager and preference store; all three reader fragments
        // that are injected receive this one instance.
        this.readerPreferencesProvider = DoubleCheck.provider(() -> new wp.wattpad.reader.utils.ReaderPreferences(
                contextProvider.get(), themeManagerProvider.get(), preferenceStoreProvider.get()));
        // Building the comments manager goes through offlinePackageDownloader(), which first
        // creates the subscription offline settings and then runs the offline sync chain.
        this.offlineCommentManagerProvider = DoubleCheck.provider(() -> new wp.wattpad.reader.comment.offline.OfflineCommentsManager(
                offlinePackageDownloader()));
        this.localNotificationManagerProvider = DoubleCheck.provider(wp.wattpad.util.notifications.NotificationsModule_ProvideLocalNotifierFactory.create(
                new wp.wattpad.util.notifications.NotificationsModule()));
        this.readerIntentParserProvider = DoubleCheck.provider(wp.wattpad.reader.ReaderIntentParser::new);

        // linking
        this.chatMessageDbAdapterProvider = DoubleCheck.provider(() -> wp.wattpad.messages.MessageDatabaseFactory.create(messagesModule, this::databaseHelper).createDatabase());
        // The inbox cache and chat message adapter are both over the shared helper; the message
        // manager and each live message manager receive these same providers.
        this.inboxCacheProvider = DoubleCheck.provider(wp.wattpad.util.db.DbCacheFactory.create(new wp.wattpad.util.db.DatabaseModule(), databaseHelperProvider));
        // The socket client takes LoginUtils, resolved when the client is first made.
        this.socketClientProvider = DoubleCheck.provider(() -> new wp.wattpad.util.SocketClient(loginUtils()));
        // Receives mostly method references and providers, plus Schedulers::io and the Android
        // main thread; this is the manager privateMessageManager() returns and each live message
        // manager is given.
        this.messageManagerProvider = DoubleCheck.provider(() -> wp.wattpad.messages.MessagesModule_ProvideMessageManagerFactory.create(messagesModule,
                this::accountManager, chatMessageDbAdapterProvider, this::connectionUtils, this::loginUtils, inboxCacheProvider, this::getResponseCache,
                wp.wattpad.util.NetworkUtils::getInstance, socketClientProvider, io.reactivex.schedulers.Schedulers::io,
                io.reactivex.android.schedulers.AndroidSchedulers::mainThread).createMessageManager());
        // The link manager gets a new LinkHandlers and IntentChecker from its suppliers, analytics
        // from the AnalyticsManager singleton, and the IO and main-thread schedulers.
        this.deepLinkManagerProvider = DoubleCheck.provider(wp.wattpad.linking.LinkModule_ProvideLinkHandlerFactory.create(new wp.wattpad.linking.LinkModule(),
                wp.wattpad.linking.LinkHandlers::new, () -> new wp.wattpad.util.IntentChecker(contextProvider.get()), wp.wattpad.util.analytics.AnalyticsManager::getInstance,
                io.reactivex.schedulers.Schedulers::io, io.reactivex.android.schedulers.AndroidSchedulers::mainThread));

        // create
        this.myStoryFetcherProvider = DoubleCheck.provider(() -> wp.wattpad.create.CreateModule_ProvideMyWorksManagerFactory.create(createModule,
                myStoryService(), myWorksManager(), loginUtils()));
        this.mediaSizeLimitsProvider = DoubleCheck.provider(() -> new wp.wattpad.media.MediaSettingsStore(preferenceStore()));
        // The size validator reads getMediaSizeLimits and fileUtils, and the analytics tracker
        // uses the AnalyticsManager singleton on the IO scheduler; these sub-factories are created
        // now but resolve their inputs later.
        this.mediaUploadManagerProvider = DoubleCheck.provider(wp.wattpad.create.CreateModule_ProvideMediaUploadManagerFactory.create(createModule,
                this::publishingApiClient, wp.wattpad.create.CreateModule_ProvideImageSizeValidatorFactory.create(createModule, this::getMediaSizeLimits, this::fileUtils),
                wp.wattpad.create.CreateModule_ProvideCreateAnalyticsTrackerFactory.create(createModule, wp.wattpad.util.analytics.AnalyticsManager::getInstance,
                        io.reactivex.schedulers.Schedulers::io)));
        this.fileUtilsProvider = DoubleCheck.provider(wp.wattpad.util.FileUtils::new);
        // File utilities arrive twice, once as this::fileUtils and once through
        // ProvidesFileUtilsFactory over the app module.
        this.publishingApiClientProvider = DoubleCheck.provider(wp.wattpad.create.CreateModule_ProvideCreateApiCallerFactory.create(createModule,
                contextProvider, this::connectionUtils, this::accountManager, this::loginUtils, this::fileUtils,
                wp.wattpad.util.ProvidesFileUtilsFactory.create(appModule, this::fileUtils), this::languageManager));
        // The publishing client provider is passed by name, so it must stay assigned above; the
        // rest are a cover loader, the part adapter, the offline comments manager, a new
        // BitmapLoader from each get of that supplier, and the features, image cache and
        // preference store getters.
        this.myWorksManagerProvider = DoubleCheck.provider(wp.wattpad.create.CreateModule_ProvideStorySyncManagerFactory.create(createModule,
                contextProvider, this::connectionUtils, publishingApiClientProvider,
                wp.wattpad.create.CreateModule_ProvideCoverLoaderFactory.create(createModule, contextProvider), this::myPartDbAdapter,
                this::getOfflineCommentManager, () -> new wp.wattpad.util.image.BitmapLoader(contextProvider.get()),
                this::wpFeaturesManager, this::imageCache, this::preferenceStore));
        // Built in several steps inside one lambda so that the file store, pruner, creator and
        // history listener are single objects shared by every part of the manager; each () -> x
        // supplier hands out those locals rather than new copies.
        this.partTextRevisionManagerProvider = DoubleCheck.provider(() -> {
            // Revision files live in a part_revisions directory under the app's files directory.
            wp.wattpad.create.revision.RevisionFileStore fileStore = new wp.wattpad.create.revision.RevisionFileStore(
                    new java.io.File(contextProvider.get().getFilesDir(), "part_revisions"));
            // The pruner is given the same file store and the revision database.
            wp.wattpad.create.revision.RevisionPruner pruner = wp.wattpad.create.RevisionBiographyFactory.create(createModule, () -> fileStore, this::revisionDatabase).provideBiography();
            // The history listener combines the pruner, a collapser built from checkpoint settings
            // and the clock, and the revision database; both the creator and the manager receive
            // it.
            wp.wattpad.create.revision.RevisionCreator.Listener history = wp.wattpad.create.CreateModule_ProvideRevisionHistoryContractFactory.create(createModule, () -> pruner,
                    wp.wattpad.create.CreateModule_ProvideRevisionCollapserFactory.create(createModule, this::checkpointSettings, this::clock), this::revisionDatabase).get();
            // The creator is given the file store, the revision database, file utilities, the
            // clock and the history listener.
            wp.wattpad.create.revision.RevisionCreator creator = wp.wattpad.create.RevisionCreatorFactory.create(createModule,
                    () -> fileStore, this::revisionDatabase, this::fileUtils, this::clock, () -> history).provideArticle();
            // The manager ties the pieces together along with a server creator, which also takes
            // the part cache and connectionUtils, and a revision information provider built on the
            // same file store and creator.
            return wp.wattpad.create.RevisionManagerFactory.create(createModule, () -> fileStore, () -> pruner, () -> creator,
                    wp.wattpad.create.RevisionServerCreatorFactory.create(createModule, () -> fileStore, () -> creator, this::myPartService, this::connectionUtils,
                            wp.wattpad.util.ProvidesFileUtilsFactory.create(appModule, this::fileUtils)),
                    wp.wattpad.create.CreateModule_ProvideRevisionInformationFactory.create(createModule, () -> fileStore, () -> creator, this::fileUtils), () -> history).provideDescription();
        });
        this.mediaItemDbAdapterProvider = DoubleCheck.provider(() -> wp.wattpad.util.db.DbDaoFactory.create(new wp.wattpad.util.db.DatabaseModule(), databaseHelperProvider).provideDao());
        this.revisionDatabaseProvider = DoubleCheck.provider(() -> wp.wattpad.create.RevisionDbAdapterFactory.create(createModule, databaseHelperProvider).provideDbAdapter());
        this.checkpointSettingsProvider = DoubleCheck.provider(() -> wp.wattpad.create.RevisionPreferencesFactory.create(createModule, preferenceStoreProvider).provideBook());

        // library: the sync manager registers for log-in and network changes when made.
        this.promotedReadingListAdManagerProvider = DoubleCheck.provider(() -> wp.wattpad.readinglist.ReadingListModuleFactory.create(new wp.wattpad.readinglist.ReadingListModule(),
                this::subscriptionStatusHelper, this::wpFeaturesManager, io.reactivex.schedulers.Schedulers::io).provide());
        // Reads stories through storyService(), the same StoryRepository that storyRepository()
        // returns.
        this.libraryManagerProvider = DoubleCheck.provider(() -> new wp.wattpad.util.stories.manager.LibraryManager(storyService(),
                wp.wattpad.util.db.StoriesListDbAdapter.getInstance(), connectionUtils(), preferenceStore()));
        this.archiveManagerProvider = DoubleCheck.provider(() -> new wp.wattpad.archive.ArchiveManager(wp.wattpad.util.db.StoriesListDbAdapter.getInstance()));
        // No-argument constructor; as noted above it registers its listeners when made, so
        // whichever of the three sync getters is called first decides when that happens.
        this.storySyncManagerProvider = DoubleCheck.provider(wp.wattpad.util.stories.manager.StorySyncManager::new);
        this.readingListManagerProvider = DoubleCheck.provider(() -> new wp.wattpad.readinglist.ReadingListManager(connectionUtils(),
                wp.wattpad.util.db.StoriesListDbAdapter.getInstance()));
        // Built over the same okhttp Cache as the API client, not over the image clients' own
        // caches.
        this.imageCacheProvider = DoubleCheck.provider(wp.wattpad.util.network.connection.ConnectionModule_ProvideImageCacheFactory.create(connectionModule, httpResponseCacheProvider));
        // Combines the offline configuration, the preference store and the subscription helper;
        // only offlinePackageDownloaderProvider asks for it.
        this.subscriptionOfflineSettingsProvider = DoubleCheck.provider(wp.wattpad.offline.SubscriptionOfflineSettingsFactory.create(offlineModule,
                this::offlineConfiguration, this::preferenceStore, this::subscriptionStatusHelper));
        // offlineSync is not DoubleCheck'd itself; offlinePackageDownloaderProvider below wraps
        // it, and that wrapper is the only field kept. Its comment service gets a new CommentApi
        // and CommentsCountDbAdapter from its suppliers, plus archiver and packager factories.
        Provider<wp.wattpad.offline.api.OfflinePackageDownloader> offlineSync = wp.wattpad.offline.OfflineSyncFactory.create(offlineModule,
                wp.wattpad.offline.CommentServiceFactory.create(offlineModule, () -> new wp.wattpad.reader.comment.data.CommentApi(connectionUtils()),
                        wp.wattpad.reader.comment.data.network.parsers.ParagraphCommentCountsParser::new,
                        () -> new wp.wattpad.util.db.CommentsCountDbAdapter(databaseHelper()),
                        wp.wattpad.offline.OfflinePackageArchiverFactory.create(offlineModule, contextProvider, this::connectionUtils, this::fileUtils),
                        wp.wattpad.offline.OfflinePackagerFactory.create(offlineModule, contextProvider, this::fileUtils),
                        io.reactivex.schedulers.Schedulers::io, this::fileUtils),
                this::offlineConfiguration,
                wp.wattpad.offline.OfflinePackageApiFactory.create(offlineModule, this::connectionUtils, wp.wattpad.offline.api.OfflinePackageParser::new),
                io.reactivex.schedulers.Schedulers::io, io.reactivex.schedulers.Schedulers::computation);
        // The offline settings keep the offline mode in step with the subscription from the first download on.
        this.offlinePackageDownloaderProvider = DoubleCheck.provider(() -> {
            // Its value is dropped: only creating the settings matters, and DoubleCheck returns
            // those same settings on any later call.
            subscriptionOfflineSettingsProvider.get();
            return offlineSync.get();
        });

        // discover
        this.sponsoredStoryInfoManagerProvider = DoubleCheck.provider(() -> new wp.wattpad.discover.storyinfo.SponsoredStoryInfoManager(
                subscriptionStatusHelper(), connectionUtils(), io.reactivex.schedulers.Schedulers.io(), uiScheduler(), wpFeaturesManager()));
        // A new AdTargetingParameters is made inside the lambda, so it is created once, together
        // with the factory.
        this.adRequestFactoryProvider = DoubleCheck.provider(() -> new wp.wattpad.ads.targeting.AdRequestFactory(
                new wp.wattpad.ads.targeting.AdTargetingParameters(clock()), preferenceStore()));
        // The second argument parses each response body into a JSON array; the promoted story
        // parser uses a story parser set to StoryType.Story and an AdFactory that makes its own
        // connectionUtils() call.
        this.searchApiProvider = DoubleCheck.provider(() -> new wp.wattpad.discover.search.SearchApi(connectionUtils(),
                new wp.wattpad.util.network.connection.converter.JsonObjectConverter(),
                response -> wp.wattpad.util.JsonUtils.jsonArrayFromString(response.body().string()),
                new wp.wattpad.discover.search.SearchResultsParser(new wp.wattpad.discover.search.model.promoted.PromotedStoryParser(
                        new wp.wattpad.util.parser.StoryParser(null, true, wp.wattpad.internal.model.stories.BaseStory.StoryType.Story, null),
                        new wp.wattpad.ads.adzerk.tracking.AdFactory(connectionUtils(), io.reactivex.schedulers.Schedulers.io()))),
                io.reactivex.schedulers.Schedulers.io()));
        // The client and book factories are given resolved objects, so connectionUtils() and
        // clock() run when the checker is first made.
        this.imageModerationRepositoryProvider = DoubleCheck.provider(() -> new wp.wattpad.create.moderation.data.ModerationStatusChecker(
                wp.wattpad.create.CreateModule_ProvideModerationClientFactory.create(createModule, connectionUtils(), new wp.wattpad.create.moderation.data.ClassificationParser()),
                wp.wattpad.create.CreateModule_ProvideModerationBookFactory.create(createModule, clock(), io.reactivex.schedulers.Schedulers.io())));
        this.offlineConfigurationProvider = DoubleCheck.provider(wp.wattpad.offline.OfflineConfigurationFactory.create(offlineModule, this::preferenceStore));
        // The feed fetcher gets its own AdTrackingManager.
        this.discoverFeedFetcherProvider = DoubleCheck.provider(() -> new wp.wattpad.discover.home.DiscoverFeedFetcher(connectionUtils(),
                new wp.wattpad.ads.AdTrackingManager(connectionUtils(), io.reactivex.schedulers.Schedulers.io())));
        this.tagRankingsFetcherProvider = DoubleCheck.provider(() -> new wp.wattpad.discover.storyinfo.TagRankingsFetcher(connectionUtils(),
                io.reactivex.schedulers.Schedulers.io(), uiScheduler()));
        // Uses the constructor's context parameter directly, the same object contextProvider
        // returns; many providers in other areas reach this helper through
        // subscriptionStatusHelper().
        this.subscriptionStatusHelperProvider = DoubleCheck.provider(() -> new wp.wattpad.ads.subscription.SubscriptionStatusHelper(context,
                wpFeaturesManager(), accountManager(), connectionUtils(), new wp.wattpad.ads.subscription.ServerPurchaseValidator(),
                wp.wattpad.util.analytics.AnalyticsManager.getInstance(), loginUtils()));

        // settings
        this.policyManagerProvider = DoubleCheck.provider(wp.wattpad.policy.PolicyManagerFactory.create(new wp.wattpad.policy.PolicyModule(),
                this::accountManager, this::loginUtils, connectionUtilsProvider, wp.wattpad.util.NetworkUtils::getInstance, io.reactivex.schedulers.Schedulers::io));
        this.devSettingsPolicyProvider = DoubleCheck.provider(() -> new wp.wattpad.dev.DevSettingsPolicy(contextProvider.get()));
        // Clock, connection, features and preference providers are passed by name, so all of them
        // must be assigned above; a new SurveyDbAdapter comes from each get of that supplier.
        this.surveyManagerProvider = DoubleCheck.provider(wp.wattpad.survey.SurveyManagerFactory.create(new wp.wattpad.survey.SurveyModule(),
                clockProvider, connectionUtilsProvider, () -> new wp.wattpad.survey.SurveyDbAdapter(databaseHelper()), featuresManagerProvider,
                preferenceStoreProvider, this::uiScheduler, io.reactivex.schedulers.Schedulers::io));
        // Receives singleton suppliers for DownloadManager and NetworkUtils, the memory cleaner
        // through getMemoryManager, and new StreamReader and ImageEncoder suppliers.
        this.reportManagerProvider = DoubleCheck.provider(wp.wattpad.report.ReportModule_ProvideReportManagerFactory.create(new wp.wattpad.report.ReportModule(),
                wp.wattpad.util.DownloadManager::getInstance, this::offlineQueue, this::storyRepository, this::getMemoryManager, wp.wattpad.util.StreamReader::new,
                wp.wattpad.util.image.ImageEncoder::new, this::connectionUtils, wp.wattpad.util.NetworkUtils::getInstance, this::preferenceStore));
        // The help center factory is constructed directly rather than through create, then asked
        // to build the loader.
        this.helpCenterLoaderProvider = DoubleCheck.provider(() -> new wp.wattpad.report.ReportModule_ProvideHelpCenterLoaderFactory(new wp.wattpad.report.ReportModule(),
                contextProvider, this::localeManager, this::connectionUtils, this::loginUtils).createHelpCenterLoader());

        // people
        this.socialUsernameManagerProvider = DoubleCheck.provider(() -> new wp.wattpad.util.social.SocialUsernameManager(connectionUtils()));
        this.shareMediumOrderProvider = DoubleCheck.provider(wp.wattpad.share.ShareMediumOrder::new);
        this.googlePlusSupportProvider = DoubleCheck.provider(() -> new wp.wattpad.share.GooglePlusSupport(contextProvider.get()));
        this.pinterestManagerProvider = DoubleCheck.provider(wp.wattpad.share.ShareModule_ProvidePinterestHelperFactory.create(new wp.wattpad.share.ShareModule()));
        // The user manager, profile fetcher and notification manager each take connectionUtils()
        // and accountManager(), so they share one HTTP stack and one account manager.
        this.userManagerProvider = DoubleCheck.provider(() -> new wp.wattpad.profile.UserManager(connectionUtils(), accountManager()));
        this.profileStoriesFetcherProvider = DoubleCheck.provider(() -> new wp.wattpad.profile.ProfileStoriesFetcher(connectionUtils(), accountManager(), loginUtils()));
        this.notificationManagerProvider = DoubleCheck.provider(() -> new wp.wattpad.notifications.NotificationManager(connectionUtils(), accountManager()));
        this.topicManagerProvider = DoubleCheck.provider(() -> new wp.wattpad.util.notifications.push.TopicManager(preferenceStore()));
        // Reads the default shared preferences file rather than going through the PreferenceStore.
        this.feedCachePreferenceProvider = DoubleCheck.provider(() -> new wp.wattpad.feed.FeedCachePreference(
                android.preference.PreferenceManager.getDefaultSharedPreferences(contextProvider.get())));
        // money
        this.vastResolverProvider = DoubleCheck.provider(() -> new wp.wattpad.ads.video.vast.VastResolver(connectionUtils(),
                wp.wattpad.ads.ProvideVastParserFactory.create(adsModule,
                        wp.wattpad.ads.ProvideVastResponseParserFactory.create(adsModule, wp.wattpad.util.XmlParser::new),
                        wp.wattpad.ads.ProvideVastWrapperParserFactory.create(adsModule, wp.wattpad.util.XmlParser::new),
                        wp.wattpad.util.XmlParser::new).provideVastParser()));
        // The video ad manager gets a video config built from the features manager and preference
        // store, plus the clock.
        this.videoAdManagerProvider = DoubleCheck.provider(() -> new wp.wattpad.ads.video.VideoAdManager(
                wp.wattpad.ads.ProvideVideoConfigFactory.create(adsModule, this::wpFeaturesManager, this::preferenceStore).provideVideoConfig(), clock()));
        this.readerLoadingAdManagerProvider = DoubleCheck.provider(() -> new wp.wattpad.promoted.ReaderLoadingAdManager(subscriptionStatusHelper()));
        // A second CurrencyModule is made for the virtual currency API, which is built from the
        // connection and account managers; the profile fetcher, locale and login getters go to the
        // manager itself.
        this.paidContentManagerProvider = DoubleCheck.provider(wp.wattpad.vc.PaidContentManagerFactory.create(new wp.wattpad.vc.CurrencyModule(),
                wp.wattpad.vc.VirtualCurrencyApiFactory.create(new wp.wattpad.vc.CurrencyModule(), this::connectionUtils, this::accountManager),
                this::profileStoriesFetcher, this::localeManager, this::loginUtils));
        // account
        this.leakCanaryManagerProvider = DoubleCheck.provider(wp.wattpad.util.ProvidesLeakTrackerFactory.create(appModule, preferenceStoreProvider));
        this.playServicesProvider = DoubleCheck.provider(() -> new wp.wattpad.playservices.PlayServicesHelper(contextProvider.get()));
        // No-argument constructor; the other providers reach this object through accountManager()
        // or accountManagerProvider.
        this.accountManagerProvider = DoubleCheck.provider(wp.wattpad.util.account.AccountManager::new);
        this.accountApiProvider = DoubleCheck.provider(() -> new wp.wattpad.util.account.AccountApi(connectionUtils(), accountManager()));
        this.loginUtilsProvider = DoubleCheck.provider(() -> new wp.wattpad.util.LoginUtils(preferenceStore()));
        // Gets providers, not objects, for account, connection, login and preferences, all
        // assigned above.
        this.connectedServicesManagerProvider = DoubleCheck.provider(wp.wattpad.util.account.AccountControllerFactory.create(
                new wp.wattpad.util.account.AccountModule(), accountManagerProvider, connectionUtilsProvider, loginUtilsProvider,
                preferenceStoreProvider, io.reactivex.schedulers.Schedulers::io, io.reactivex.android.schedulers.AndroidSchedulers::mainThread));
        this.userDetailsServiceProvider = DoubleCheck.provider(() -> new wp.wattpad.util.account.UserDetailsService(connectionUtils()));
        this.authenticationManagerProvider = DoubleCheck.provider(() -> new wp.wattpad.authenticate.AuthenticationManager(connectionUtils(), loginUtils()));
        this.credentialStoreProvider = DoubleCheck.provider(() -> new wp.wattpad.credentials.CredentialStore(contextProvider.get()));
        this.packageUtilsProvider = DoubleCheck.provider(() -> new wp.wattpad.util.PackageUtils(contextProvider.get()));
        this.inviteTrackerProvider = DoubleCheck.provider(wp.wattpad.invite.InviteTracker::new);
        this.accountMergerProvider = DoubleCheck.provider(() -> new wp.wattpad.util.account.AccountMerger(connectionUtils()));
    }

    // core-util accessors
    @Override public wp.wattpad.util.marketingbanner.MarketingBannerManager marketingBannerManager() { return marketingBannerManagerProvider.get(); }
    @Override public wp.wattpad.util.PreferenceStore preferenceStore() { return preferenceStoreProvider.get(); }
    @Override public wp.wattpad.util.Clock clock() { return clockProvider.get(); }
    @Override public wp.wattpad.util.Clock getClock() { return clockProvider.get(); }
    @Override public wp.wattpad.util.LocaleManager localeManager() { return localeManagerProvider.get(); }
    @Override public wp.wattpad.util.LocaleManager getLocaleManager() { return localeManagerProvider.get(); }
    @Override public wp.wattpad.util.theme.ThemeManager themeManager() { return themeManagerProvider.get(); }
    @Override public wp.wattpad.util.theme.ThemeManager themePreferences() { return themeManagerProvider.get(); }
    @Override public wp.wattpad.util.theme.ThemeManager getThemePreferences() { return themeManagerProvider.get(); }
    @Override public wp.wattpad.util.theme.ThemeManager themeProvider() { return themeManagerProvider.get(); }
    @Override public wp.wattpad.util.WpFeaturesManager wpFeaturesManager() { return featuresManagerProvider.get(); }
    @Override public wp.wattpad.util.WpFeaturesManager getFeaturesManager() { return featuresManagerProvider.get(); }
    @Override public wp.wattpad.util.WpFeaturesManager featuresManager() { return featuresManagerProvider.get(); }
    @Override public wp.wattpad.util.WpFeaturesManager features() { return featuresManagerProvider.get(); }
    @Override public wp.wattpad.util.DeviceId deviceId() { return deviceIdProvider.get(); }
    @Override public wp.wattpad.util.LanguageManager languageManager() { return languageManagerProvider.get(); }
    @Override public wp.wattpad.util.LanguageManager categoryTabs() { return languageManagerProvider.get(); }
    @Override public wp.wattpad.util.DeviceId getDeviceUuidManager() { return deviceIdProvider.get(); }
    @Override public wp.wattpad.util.LocaleManager viewStyleManager() { return localeManagerProvider.get(); }
    @Override public wp.wattpad.util.LocaleManager viewLocalizer() { return localeManagerProvider.get(); }
    @Override public wp.wattpad.util.LocaleManager rtlHelper() { return localeManagerProvider.get(); }
    /**
     * Not held: each call returns RxAndroid's main-thread scheduler.
     */
    @Override public io.reactivex.Scheduler uiScheduler() { return io.reactivex.android.schedulers.AndroidSchedulers.mainThread(); }
    /**
     * A new DatePickerLimits on each call; every one is given the shared clock.
     */
    @Override public wp.wattpad.util.DatePickerLimits datePickerLimits() { return new wp.wattpad.util.DatePickerLimits(clockProvider.get()); }
    @Override public wp.wattpad.util.ReadingPositionManager readingPositionManager() { return readingPositionManagerProvider.get(); }
    @Override public wp.wattpad.util.memory.MemoryCleaner getMemoryManager() { return memoryCleanerProvider.get(); }

    // startup accessors
    @Override public wp.wattpad.util.analytics.LaunchTimeTracker launchTimeTracker() { return launchTimeTrackerProvider.get(); }
    @Override public wp.wattpad.promoted.StoryPrefaceManager purchaseManager() { return purchaseManagerProvider.get(); }
    @Override public wp.wattpad.ads.NativeAdServerConfig getAdServerConfig() { return adServerConfigProvider.get(); }
    @Override public wp.wattpad.util.analytics.tracking.TrackingEventLogger trackingService() { return trackingServiceProvider.get(); }
    @Override public wp.wattpad.util.analytics.tracking.TrackingEventSender trackingManager() { return trackingManagerProvider.get(); }
    @Override public wp.wattpad.util.abtesting.server.ServerABTestManager configManager() { return serverABTestManagerProvider.get(); }
    /**
     * A new provider object on each call, unlike configManager.
     */
    @Override public wp.wattpad.util.abtesting.server.ServerABTestProvider serverABTestProvider() { return new wp.wattpad.util.abtesting.server.ServerABTestProvider(); }
    @Override public wp.wattpad.util.RemoteFeatures remoteFeatures() { return remoteFeaturesProvider.get(); }
    /**
     * The process-wide singleton, not something this component builds.
     */
    @Override public wp.wattpad.util.db.OfflineDbActions offlineQueue() { return wp.wattpad.util.db.OfflineDbActions.getInstance(); }
    @Override public com.evernote.android.job.JobManager jobManager() { return jobManagerProvider.get(); }
    @Override public wp.wattpad.util.storage.StorageManager storageManager() { return storageManagerProvider.get(); }
    @Override public wp.wattpad.util.usersettings.NotificationSettingsManager notificationSettingsManager() { return notificationSettingsManagerProvider.get(); }
    @Override public wp.wattpad.util.notifications.push.PushNotificationManager pushTokenManager() { return pushNotificationManagerProvider.get(); }
    /**
     * A new pending-intent provider on each call.
     */
    @Override public wp.wattpad.util.notifications.push.PushNotificationManager.AppPendingIntentProvider appPendingIntentProvider() { return new wp.wattpad.util.notifications.push.PushNotificationManager.AppPendingIntentProvider(); }
    @Override public wp.wattpad.util.analytics.SessionLifecycleListener appForegroundTracker() { return appForegroundTrackerProvider.get(); }

    // network accessors
    /**
     * The interceptors, then the interceptor module's two others: the metrics interceptor, which
     * times requests for the latency tracker, and the offline cache; then the API address
     * interceptor.
     */
    private java.util.List<okhttp3.Interceptor> withModuleInterceptors(Iterable<okhttp3.Interceptor> interceptors) {
        // Copies the factory's interceptors into a new list before appending, so the returned list
        // is independent of the iterable passed in.
        java.util.List<okhttp3.Interceptor> all = new java.util.ArrayList<>();
        interceptors.forEach(all::add);
        // The latency tracker goes in as a method reference to its provider rather than as an
        // object, and the features manager as its provider.
        all.add(wp.wattpad.util.network.connection.interceptors.MetricsInterceptorFactory.create(interceptorModule, networkLatencyTrackerProvider::get, featuresManagerProvider).get());
        // The offline cache interceptor reads the offline configuration through
        // this::offlineConfiguration, along with the context and clock providers.
        all.add(wp.wattpad.util.network.connection.interceptors.OfflineCacheFactory.create(interceptorModule, contextProvider, clockProvider, this::offlineConfiguration).get());
        // Last, so the others see each request's original URL.
        all.add(new wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor());
        return all;
    }
    /**
     * Returned as Call.Factory, which OkHttpClient implements, so callers can only make calls
     * through these clients.
     */
    @Override public okhttp3.Call.Factory temporaryImageCallFactory() { return temporaryImageClientProvider.get(); }
    @Override public okhttp3.Call.Factory permanentImageCallFactory() { return permanentImageClientProvider.get(); }
    @Override public wp.wattpad.util.network.connection.ConnectionUtils connectionUtils() { return connectionUtilsProvider.get(); }
    @Override public wp.wattpad.util.network.connection.ConnectionUtils getConnectionUtils() { return connectionUtilsProvider.get(); }
    @Override public wp.wattpad.util.network.connection.ConnectionUtils getHttpRequester() { return connectionUtilsProvider.get(); }
    @Override public wp.wattpad.util.network.connection.ConnectionUtils getConnectionClient() { return connectionUtilsProvider.get(); }
    @Override public wp.wattpad.util.network.connection.ConnectionUtils httpClient() { return connectionUtilsProvider.get(); }
    @Override public okhttp3.OkHttpClient getHttpClient() { return httpClientProvider.get(); }
    @Override public wp.wattpad.util.network.connection.cache.ResponseCacheManager getResponseCache() { return responseCacheProvider.get(); }
    @Override public wp.wattpad.util.network.connection.cache.ResponseCacheManager getRequestCache() { return responseCacheProvider.get(); }
    @Override public wp.wattpad.util.network.connection.cache.ResponseCacheManager httpCache() { return responseCacheProvider.get(); }
    @Override public wp.wattpad.util.network.connection.cache.ResponseCacheManager httpCacheManager() { return responseCacheProvider.get(); }

    // models accessors
    @Override public android.database.sqlite.SQLiteOpenHelper databaseHelper() { return databaseHelperProvider.get(); }
    @Override public android.database.sqlite.SQLiteOpenHelper getDatabaseHelper() { return databaseHelperProvider.get(); }
    @Override public android.database.sqlite.SQLiteOpenHelper getDbHelper() { return databaseHelperProvider.get(); }
    @Override public wp.wattpad.util.database.CategoryDbAdapter categoryDbAdapter() { return categoryDbAdapterProvider.get(); }
    @Override public wp.wattpad.util.db.PartTextInfoDbAdapter partIndexDbAdapter() { return partIndexDbAdapterProvider.get(); }
    @Override public wp.wattpad.features.FeatureFlags getFeatureFlags() { return featureFlagsProvider.get(); }
    /**
     * Both names delegate to storageManager().
     */
    @Override public wp.wattpad.util.storage.StorageManager storageFullHandler() { return storageManager(); }
    @Override public wp.wattpad.util.storage.StorageManager getStorageMonitor() { return storageManager(); }
    @Override public wp.wattpad.util.db.ReadingListDbAdapter getReadingListDbAdapter() { return getReadingListDbAdapterProvider.get(); }
    @Override public wp.wattpad.util.db.ChatMessageDbAdapter chatMessageDbAdapter() { return chatMessageDbAdapterProvider.get(); }
    @Override public wp.wattpad.util.db.InboxCache inboxCache() { return inboxCacheProvider.get(); }
    @Override public wp.wattpad.internal.services.stories.details.StoryDetailsDbAdapter storyDetailsDbAdapter() { return storyDetailsDbAdapterProvider.get(); }
    @Override public wp.wattpad.internal.services.stories.details.StoryDetailsDbAdapter storyDetailsService() { return storyDetailsDbAdapter(); }
    @Override public wp.wattpad.internal.services.stories.details.StorySocialDetailsDbAdapter storySocialDetailsDbAdapter() { return storySocialDetailsDbAdapterProvider.get(); }
    @Override public wp.wattpad.internal.services.stories.details.StorySocialDetailsDbAdapter storySocialDetailsService() { return storySocialDetailsDbAdapter(); }
    @Override public wp.wattpad.internal.services.stories.details.StoryPromotionDetailsDbAdapter storyPromotionDetailsDbAdapter() { return storyPromotionDetailsDbAdapterProvider.get(); }
    @Override public wp.wattpad.internal.services.stories.details.ReadingProgressDetailsDbAdapter readingProgressDetailsDbAdapter() { return readingProgressDetailsDbAdapterProvider.get(); }
    @Override public wp.wattpad.internal.services.stories.details.TagRankingDbAdapter tagRankingDbAdapter() { return tagRankingDbAdapterProvider.get(); }
    @Override public wp.wattpad.internal.services.stories.details.TagRankingDbAdapter storyTagDetailsService() { return tagRankingDbAdapter(); }
    @Override public wp.wattpad.internal.services.stories.details.StoryPromotionDetailsDbAdapter storyPromotionDetailsService() { return storyPromotionDetailsDbAdapter(); }
    @Override public wp.wattpad.util.db.LanguagesDbAdapter languageStore() { return languageStoreProvider.get(); }
    @Override public wp.wattpad.internal.model.parts.details.db.PartSocialDetailsDbAdapter partSocialDetailsService() { return partSocialDetailsProvider.get(); }
    @Override public wp.wattpad.internal.model.parts.details.db.PartSocialDetailsDbAdapter partDetailsService() { return partSocialDetailsProvider.get(); }
    @Override public wp.wattpad.internal.storage.parts.text.PartTextStore getPartTextCache() { return partTextStoreProvider.get(); }
    @Override public wp.wattpad.internal.services.stories.StoryRepository storyRepository() { return storyRepositoryProvider.get(); }
    @Override public wp.wattpad.internal.services.stories.StoryRepository storyService() { return storyRepositoryProvider.get(); }
    @Override public wp.wattpad.internal.services.stories.StoryRepository getStoryService() { return storyRepositoryProvider.get(); }
    @Override public wp.wattpad.internal.services.stories.MyStoryService myStoryService() { return myStoryServiceProvider.get(); }
    @Override public wp.wattpad.internal.services.stories.MyStoryService getMyStoryService() { return myStoryServiceProvider.get(); }
    @Override public wp.wattpad.internal.storage.parts.PartCache myPartService() { return partCacheProvider.get(); }
    @Override public wp.wattpad.internal.storage.parts.PartCache getMyPartService() { return partCacheProvider.get(); }
    @Override public wp.wattpad.internal.storage.parts.PartCache getMyPartCache() { return partCacheProvider.get(); }
    @Override public wp.wattpad.util.db.PartDbAdapter getPartDbAdapter() { return partDbAdapterProvider.get(); }
    @Override public wp.wattpad.util.db.PartDbAdapter myPartsDbAdapter() { return partDbAdapterProvider.get(); }
    @Override public wp.wattpad.create.publishing.MyStoriesDbAdapter myStoryDbAdapter() { return myStoriesDbAdapterProvider.get(); }
    @Override public wp.wattpad.create.publishing.MyStoriesDbAdapter myStoriesDbAdapter() { return myStoriesDbAdapterProvider.get(); }

    // reader accessors
    @Override public wp.wattpad.util.analytics.AnalyticsSettings analyticsSettings() { return analyticsSettingsProvider.get(); }
    @Override public wp.wattpad.util.SystemUiManager systemUiManager() { return systemUiManagerProvider.get(); }
    @Override public wp.wattpad.share.ShareUsageTracker shareUsageTracker() { return shareUsageTrackerProvider.get(); }
    /**
     * Sets all three fields from shared objects; the preface manager and subscription helper are
     * resolved at this call.
     */
    @Override public void inject(wp.wattpad.reader.readingmodes.paging.PageModeReaderFragment fragment) {
        fragment.purchaseManager = purchaseManager();
        fragment.readerPreferences = readerPreferences();
        fragment.subscriptionManager = subscriptionStatusHelper();
    }
    @Override public void inject(wp.wattpad.reader.readingmodes.paging.ReaderPageFragment fragment) {
        fragment.settingsProvider = readerPreferences();
    }
    @Override public void inject(wp.wattpad.reader.readingmodes.scrolling.ScrollingReaderFragment fragment) {
        fragment.readerSettings = readerPreferences();
        fragment.subscriptionManager = subscriptionStatusHelper();
        fragment.commentManager = commentManager();
    }
    /**
     * A new processor on each call.
     */
    @Override public wp.wattpad.util.html.HtmlParser.SpanProcessor spanProcessor() { return new wp.wattpad.create.publishing.TextSpanProcessor(); }
    // reader2 accessors
    @Override public wp.wattpad.reader.comment.manager.CommentManager commentManager() { return commentManagerProvider.get(); }
    /**
     * A new CommentLoaderFactory on each injection; the comment manager is shared.
     */
    @Override public void inject(wp.wattpad.reader.comment.view.CommentDialogFragment fragment) {
        fragment.commentRepository = commentManager();
        fragment.helperFactory = new wp.wattpad.reader.comment.view.helpers.loader.CommentLoaderFactory();
    }
    /**
     * Not held: each call makes a new CommentApi over the shared ConnectionUtils.
     */
    @Override public wp.wattpad.reader.comment.data.CommentApi commentApi() { return new wp.wattpad.reader.comment.data.CommentApi(connectionUtils()); }
    @Override public wp.wattpad.reader.comment.data.sender.CommentSender commentSender() { return commentSenderProvider.get(); }
    @Override public wp.wattpad.util.VoteHelper voteManager() { return voteManagerProvider.get(); }
    @Override public wp.wattpad.reader.comment.offline.OfflineCommentsManager getOfflineCommentManager() { return offlineCommentManagerProvider.get(); }
    @Override public wp.wattpad.util.notifications.local.LocalNotificationScheduler getLocalNotificationManager() { return localNotificationManagerProvider.get(); }
    @Override public wp.wattpad.reader.ReaderIntentParser getReaderIntentParser() { return readerIntentParserProvider.get(); }
    @Override public wp.wattpad.reader.utils.ReaderPreferences readerPreferences() { return readerPreferencesProvider.get(); }

    // linking accessors
    @Override public wp.wattpad.messages.MessageManager privateMessageManager() { return messageManagerProvider.get(); }
    @Override public wp.wattpad.linking.util.AppLinkManager deepLinkManager() { return deepLinkManagerProvider.get(); }

    // create accessors
    @Override public wp.wattpad.create.publishing.MyStoryFetcher myStoryFetcher() { return myStoryFetcherProvider.get(); }
    @Override public wp.wattpad.media.MediaSettingsStore getMediaSizeLimits() { return mediaSizeLimitsProvider.get(); }
    @Override public wp.wattpad.create.publishing.InlineMediaUploader getMediaUploadManager() { return mediaUploadManagerProvider.get(); }
    /**
     * Uses AppState's context rather than this component's, and makes a new exporter over the
     * shared helper and a new CreateConfiguration on each call.
     */
    @Override public void inject(wp.wattpad.create.ui.dialogs.PartReportDialog dialog) {
        dialog.databaseCSVExporter = new wp.wattpad.util.DatabaseCsvExporter(databaseHelper());
        dialog.createConfiguration = new wp.wattpad.create.publishing.CreateConfiguration();
        dialog.applicationContext = AppState.getContext();
        dialog.backgroundScheduler = io.reactivex.schedulers.Schedulers.io();
    }
    @Override public wp.wattpad.create.publishing.MyWorksManager myWorksManager() { return myWorksManagerProvider.get(); }
    @Override public wp.wattpad.create.publishing.MyWorksManager getMyWorksManager() { return myWorksManagerProvider.get(); }
    @Override public wp.wattpad.create.publishing.PublishingApiClient publishingApiClient() { return publishingApiClientProvider.get(); }
    @Override public wp.wattpad.create.revision.RevisionManager partTextRevisionManager() { return partTextRevisionManagerProvider.get(); }
    /**
     * Each call creates a new factory over partTextRevisionManagerProvider; the revision manager
     * underneath is the shared one.
     */
    @Override public wp.wattpad.create.publishing.RevisionSaver revisionSaver() { return wp.wattpad.create.CreateModule_ProvidePartRevisionManagerFactory.create(createModule, partTextRevisionManagerProvider).get(); }
    @Override public wp.wattpad.create.publishing.RevisionTextLoader revisionTextLoader() { return wp.wattpad.create.CreateModule_ProvideRevisionHistoryFactory.create(createModule, partTextRevisionManagerProvider).get(); }
    /**
     * Calls partTextRevisionManager() and myPartDbAdapter() at once, so both are built if they
     * were not already.
     */
    @Override public wp.wattpad.create.saving.PartSaver partSaver() { return wp.wattpad.create.RevisionControllerFactory.create(createModule, partTextRevisionManager(), myPartDbAdapter()); }
    @Override public wp.wattpad.util.FileUtils fileUtils() { return fileUtilsProvider.get(); }
    /**
     * Delegates to getPartDbAdapter, so one adapter serves all three names.
     */
    @Override public wp.wattpad.util.db.PartDbAdapter myPartDbAdapter() { return getPartDbAdapter(); }
    @Override public wp.wattpad.util.db.MediaItemDbAdapter getMediaItemDbAdapter() { return mediaItemDbAdapterProvider.get(); }
    @Override public wp.wattpad.create.revision.RevisionDatabase revisionDatabase() { return revisionDatabaseProvider.get(); }
    @Override public wp.wattpad.create.revision.CheckpointSettings checkpointSettings() { return checkpointSettingsProvider.get(); }

    // library accessors
    @Override public wp.wattpad.readinglist.PromotedReadingListAdManager promotedReadingListAdManager() { return promotedReadingListAdManagerProvider.get(); }
    @Override public void inject(wp.wattpad.ui.activities.base.BaseReadingListsFragment fragment) {
        fragment.listManager = readingListManager();
    }
    @Override public void inject(wp.wattpad.library.fragments.StoryCollectionFragment fragment) {
        fragment.readingListStore = readingListManager();
        fragment.storyDataSource = accountManager();
        fragment.storyRepository = storyRepository();
        fragment.appPreferences = preferenceStore();
    }
    @Override public wp.wattpad.util.stories.manager.LibraryManager libraryManager() { return libraryManagerProvider.get(); }
    @Override public wp.wattpad.util.stories.manager.LibraryManager getLibraryManager() { return libraryManagerProvider.get(); }
    @Override public wp.wattpad.util.stories.manager.LibraryManager myLibraryManager() { return libraryManagerProvider.get(); }
    @Override public wp.wattpad.archive.ArchiveManager archiveManager() { return archiveManagerProvider.get(); }
    @Override public wp.wattpad.util.stories.manager.StorySyncManager startupSyncManager() { return storySyncManagerProvider.get(); }
    @Override public wp.wattpad.util.stories.manager.StorySyncManager librarySyncManager() { return storySyncManagerProvider.get(); }
    @Override public wp.wattpad.util.stories.manager.StorySyncManager storySyncManager() { return storySyncManagerProvider.get(); }
    @Override public wp.wattpad.readinglist.ReadingListManager readingListManager() { return readingListManagerProvider.get(); }
    @Override public wp.wattpad.util.image.loader.ImageCache imageCache() { return imageCacheProvider.get(); }
    /**
     * Private and not on AppComponent; only offlineCommentManagerProvider calls it.
     */
    private wp.wattpad.offline.api.OfflinePackageDownloader offlinePackageDownloader() { return offlinePackageDownloaderProvider.get(); }

    // discover accessors
    @Override public void inject(wp.wattpad.discover.search.ui.StorySearchFragment fragment) {
        fragment.subscriptionManager = subscriptionStatusHelper();
        fragment.dataProvider = wpFeaturesManager();
    }
    @Override public void inject(wp.wattpad.discover.search.ui.ReadingListsSearchFragment fragment) {
        fragment.subscriptionManager = subscriptionStatusHelper();
        fragment.dataProvider = wpFeaturesManager();
    }
    @Override public wp.wattpad.util.db.StoryDbAdapter storyDbAdapter() { return storyDbAdapterProvider.get(); }
    @Override public void inject(wp.wattpad.discover.search.ui.PeopleSearchFragment fragment) {
        fragment.subscriptionManager = subscriptionStatusHelper();
        fragment.settings = wpFeaturesManager();
    }
    @Override public wp.wattpad.ads.targeting.AdRequestFactory adRequestFactory() { return adRequestFactoryProvider.get(); }
    @Override public wp.wattpad.discover.storyinfo.SponsoredStoryInfoManager sponsoredStoryInfoManager() { return sponsoredStoryInfoManagerProvider.get(); }
    @Override public wp.wattpad.discover.search.SearchApi searchApi() { return searchApiProvider.get(); }
    @Override public wp.wattpad.create.moderation.data.ModerationStatusChecker imageModerationRepository() { return imageModerationRepositoryProvider.get(); }
    @Override public wp.wattpad.offline.OfflineConfiguration offlineConfiguration() { return offlineConfigurationProvider.get(); }
    /**
     * Returns a new lambda component on each call; every injection it performs resolves the
     * getters again and builds a new story info interactor from the given module.
     */
    @Override public wp.wattpad.discover.storyinfo.StoryInfoComponent plus(wp.wattpad.discover.storyinfo.StoryInfoModule module) {
        return dialog -> wp.wattpad.discover.storyinfo.views.AddStoryDialogFragment_AddStoryDialog_MembersInjector.injectMembers(dialog,
                wp.wattpad.util.db.StoriesListDbAdapter.getInstance(), readingListManager(), themeManager(), libraryManager(), offlineConfiguration(),
                wp.wattpad.discover.storyinfo.StoryInfoModule_ProvideStoryInfoInteractorFactory.provideStoryInfo(module, configManager(), libraryManager(),
                        featuresManager(), readingListManager(), io.reactivex.schedulers.Schedulers.io(), uiScheduler()));
    }
    @Override public wp.wattpad.discover.home.DiscoverFeedFetcher discoverFeedFetcher() { return discoverFeedFetcherProvider.get(); }
    @Override public wp.wattpad.discover.storyinfo.TagRankingsFetcher tagRankingsFetcher() { return tagRankingsFetcherProvider.get(); }
    @Override public wp.wattpad.ads.subscription.SubscriptionStatusHelper subscriptionStatusHelper() { return subscriptionStatusHelperProvider.get(); }

    // settings accessors
    @Override public wp.wattpad.policy.PolicyManager policyManager() { return policyManagerProvider.get(); }
    @Override public wp.wattpad.dev.DevSettingsPolicy devSettingsPolicy() { return devSettingsPolicyProvider.get(); }
    @Override public wp.wattpad.survey.SurveyManager surveyManager() { return surveyManagerProvider.get(); }
    @Override public wp.wattpad.report.ReportManager reportManager() { return reportManagerProvider.get(); }
    @Override public wp.wattpad.report.HelpCenterLoader helpCenterLoader() { return helpCenterLoaderProvider.get(); }

    // people accessors
    @Override public wp.wattpad.util.social.SocialUsernameManager getSocialUsernameManager() { return socialUsernameManagerProvider.get(); }
    @Override public void inject(wp.wattpad.social.ui.NotificationsFragment fragment) {
        fragment.viewStyler = localeManager();
        fragment.notificationService = notificationManager();
        fragment.pushRegistrar = pushTokenManager();
        fragment.profileManager = profileStoriesFetcher();
        fragment.analytics = wp.wattpad.util.analytics.AnalyticsManager.getInstance();
        fragment.commentManager = commentManager();
    }
    @Override public void inject(wp.wattpad.profile.AboutFragment fragment) {
        fragment.readingListManager = readingListManager();
        fragment.viewInjector = getLocaleManager();
        fragment.accountManager = accountManager();
        fragment.featuresManager = featuresManager();
        fragment.publishingManager = myWorksManager();
    }
    @Override public void inject(wp.wattpad.social.ui.NewsFeedFragment fragment) {
        fragment.viewInjector = localeManager();
        fragment.dataHelper = getThemePreferences();
        fragment.userProvider = accountManager();
        fragment.linkRouter = deepLinkManager();
        fragment.analytics = wp.wattpad.util.analytics.AnalyticsManager.getInstance();
    }
    @Override public void inject(wp.wattpad.social.ui.MessageInboxFragment fragment) {
        fragment.themeHelper = getThemePreferences();
        fragment.viewBinder = localeManager();
        fragment.messageHistory = privateMessageManager();
        fragment.pushNotifier = pushTokenManager();
        // The inbox cache is read straight from its provider, the same object inboxCache()
        // returns.
        fragment.eventLogger = inboxCacheProvider.get();
        fragment.sessionState = loginUtils();
    }
    @Override public void inject(wp.wattpad.notifications.ui.views.NotificationCommentDialogFragment fragment) {
        fragment.analyticsTracker = wp.wattpad.util.analytics.AnalyticsManager.getInstance();
        fragment.commentManager = commentManager();
    }
    /** A new live chat each time: a chat has one partner. */
    @Override public wp.wattpad.messages.LiveMessageManager liveMessageManager() {
        // Shares the message manager, socket client, chat adapter and inbox cache providers; only
        // the LiveMessageManager itself is new on each call.
        return wp.wattpad.messages.MessagesModule_ProvideLiveMessageManagerFactory.create(messagesModule, this::accountManager,
                chatMessageDbAdapterProvider, this::loginUtils, inboxCacheProvider, messageManagerProvider, this::pushTokenManager,
                socketClientProvider, io.reactivex.schedulers.Schedulers::io, this::uiScheduler).createMessage();
    }
    @Override public wp.wattpad.share.ShareMediumOrder shareMediumOrder() { return shareMediumOrderProvider.get(); }
    @Override public wp.wattpad.share.GooglePlusSupport googlePlusSupport() { return googlePlusSupportProvider.get(); }
    @Override public wp.wattpad.share.pinterest.PinterestHelper pinterestManager() { return pinterestManagerProvider.get(); }
    @Override public wp.wattpad.profile.UserManager userManager() { return userManagerProvider.get(); }
    @Override public wp.wattpad.profile.ProfileStoriesFetcher profileStoriesFetcher() { return profileStoriesFetcherProvider.get(); }
    @Override public wp.wattpad.notifications.NotificationManager notificationManager() { return notificationManagerProvider.get(); }
    @Override public wp.wattpad.feed.FeedCachePreference getFeedCachePreference() { return feedCachePreferenceProvider.get(); }
    @Override public wp.wattpad.util.notifications.push.TopicManager topicManager() { return topicManagerProvider.get(); }
    // money accessors
    @Override public wp.wattpad.ads.video.vast.VastResolver vastResolver() { return vastResolverProvider.get(); }
    @Override public wp.wattpad.ads.video.VideoAdManager videoAdManager() { return videoAdManagerProvider.get(); }
    @Override public wp.wattpad.promoted.ReaderLoadingAdManager readerLoadingAdManager() { return readerLoadingAdManagerProvider.get(); }
    @Override public wp.wattpad.vc.PaidContentManager paidContentManager() { return paidContentManagerProvider.get(); }
    // account accessors
    @Override public wp.wattpad.util.memory.LeakCanaryManager leakCanaryManager() { return leakCanaryManagerProvider.get(); }
    @Override public wp.wattpad.playservices.PlayServicesHelper playServices() { return playServicesProvider.get(); }
    @Override public wp.wattpad.util.account.AccountApi accountApi() { return accountApiProvider.get(); }
    @Override public void inject(wp.wattpad.authenticate.fragments.AuthenticationFragment fragment) {
        // Delegates to the members injector with resolved objects: login utilities, the analytics
        // and network singletons, the features manager, the credential store and the clock.
        wp.wattpad.authenticate.fragments.AuthenticationFragment_MembersInjector.injectMembers(fragment, loginUtils(),
                wp.wattpad.util.analytics.AnalyticsManager.getInstance(), wp.wattpad.util.NetworkUtils.getInstance(),
                wpFeaturesManager(), credentialStore(), clock());
    }
    @Override public wp.wattpad.util.account.AccountManager accountManager() { return accountManagerProvider.get(); }
    @Override public wp.wattpad.util.account.AccountManager getAccountManager() { return accountManagerProvider.get(); }
    @Override public wp.wattpad.util.LoginUtils loginUtils() { return loginUtilsProvider.get(); }
    @Override public wp.wattpad.util.LoginUtils loginState() { return loginUtilsProvider.get(); }
    @Override public wp.wattpad.util.LoginUtils getLoginState() { return loginUtilsProvider.get(); }
    @Override public wp.wattpad.util.account.ConnectedServicesManager connectedServicesManager() { return connectedServicesManagerProvider.get(); }
    @Override public wp.wattpad.util.account.UserDetailsService userDetailsService() { return userDetailsServiceProvider.get(); }
    @Override public wp.wattpad.authenticate.AuthenticationManager authenticationManager() { return authenticationManagerProvider.get(); }
    @Override public wp.wattpad.credentials.CredentialStore credentialStore() { return credentialStoreProvider.get(); }
    @Override public wp.wattpad.util.PackageUtils packageUtils() { return packageUtilsProvider.get(); }
    @Override public wp.wattpad.invite.InviteTracker inviteTracker() { return inviteTrackerProvider.get(); }
    @Override public wp.wattpad.util.account.AccountMerger accountMerger() { return accountMergerProvider.get(); }
}
