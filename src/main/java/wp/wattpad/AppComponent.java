/*
 * Declares what the app's classes can ask the application-wide object graph for: getters that
 * return a shared service, inject methods that fill a fragment's or dialog's fields, and plus,
 * which opens a smaller component for the story info screen. Many getters are aliases: several
 * names return one type, and in AppComponentImpl they read the same provider and so return the
 * same object. Nothing is built until its getter, or a getter that depends on it, is first called.
 * A few getters return a new object on each call instead; those are noted where they are declared.
 */
package wp.wattpad;

/**
 * The app's component: the objects that the app's classes ask for, made once per application
 * by {@link AppComponentImpl}.
 */
public interface AppComponent {
    // core-util
    wp.wattpad.util.marketingbanner.MarketingBannerManager marketingBannerManager();

    /**
     * In AppComponentImpl the preference store feeds the theme, device id, features, feature
     * flags, login state and offline configuration objects, so a change to how it is built reaches
     * all of them.
     */
    wp.wattpad.util.PreferenceStore preferenceStore();

    /**
     * clock() and getClock() are two names for the same Clock instance.
     */
    wp.wattpad.util.Clock clock();

    wp.wattpad.util.Clock getClock();

    /**
     * localeManager(), getLocaleManager(), viewStyleManager(), viewLocalizer() and rtlHelper() all
     * return the one LocaleManager; callers using the other names get no separate object.
     */
    wp.wattpad.util.LocaleManager localeManager();

    wp.wattpad.util.LocaleManager getLocaleManager();

    /**
     * themeManager(), themePreferences(), getThemePreferences() and themeProvider() are four names
     * for one ThemeManager.
     */
    wp.wattpad.util.theme.ThemeManager themeManager();

    wp.wattpad.util.theme.ThemeManager themePreferences();

    wp.wattpad.util.theme.ThemeManager getThemePreferences();

    wp.wattpad.util.theme.ThemeManager themeProvider();

    /**
     * The four WpFeaturesManager getters share one instance, built from the preference store.
     */
    wp.wattpad.util.WpFeaturesManager wpFeaturesManager();

    wp.wattpad.util.WpFeaturesManager getFeaturesManager();

    wp.wattpad.util.WpFeaturesManager featuresManager();

    wp.wattpad.util.WpFeaturesManager features();

    /**
     * deviceId() and getDeviceUuidManager() return the same DeviceId.
     */
    wp.wattpad.util.DeviceId deviceId();

    /**
     * languageManager() and categoryTabs() return one LanguageManager, which is built around the
     * shared LocaleManager.
     */
    wp.wattpad.util.LanguageManager languageManager();

    wp.wattpad.util.LanguageManager categoryTabs();

    wp.wattpad.util.ReadingPositionManager readingPositionManager();
    /**
     * The memory cleaner is built over the story and part stores, so the first call here also
     * creates those if nothing has yet.
     */
    wp.wattpad.util.memory.MemoryCleaner getMemoryManager();

    /**
     * Unlike most getters here, datePickerLimits returns a new object on every call; each one is
     * given the shared Clock.
     */
    wp.wattpad.util.DatePickerLimits datePickerLimits();

    wp.wattpad.util.DeviceId getDeviceUuidManager();

    wp.wattpad.util.LocaleManager viewStyleManager();

    wp.wattpad.util.LocaleManager viewLocalizer();

    wp.wattpad.util.LocaleManager rtlHelper();

    /**
     * Not an object held by the component: each call returns the Android main-thread scheduler.
     */
    io.reactivex.Scheduler uiScheduler();

    // startup
    wp.wattpad.util.analytics.LaunchTimeTracker launchTimeTracker();

    /** Sponsored story prefaces; the reader asks it under this name. */
    wp.wattpad.promoted.StoryPrefaceManager purchaseManager();

    wp.wattpad.ads.NativeAdServerConfig getAdServerConfig();

    wp.wattpad.util.analytics.tracking.TrackingEventLogger trackingService();

    wp.wattpad.util.analytics.tracking.TrackingEventSender trackingManager();

    /**
     * configManager returns the experiments manager held once per component; serverABTestProvider,
     * below, is a new object on each call.
     */
    wp.wattpad.util.abtesting.server.ServerABTestManager configManager();

    wp.wattpad.util.abtesting.server.ServerABTestProvider serverABTestProvider();

    wp.wattpad.util.RemoteFeatures remoteFeatures();

    /**
     * Returns the process-wide OfflineDbActions singleton rather than an object this component
     * builds.
     */
    wp.wattpad.util.db.OfflineDbActions offlineQueue();

    /**
     * The first call also adds the app's job creator and schedules the periodic analytics job, so
     * that work happens on whichever call reaches the job manager first.
     */
    com.evernote.android.job.JobManager jobManager();

    wp.wattpad.util.usersettings.NotificationSettingsManager notificationSettingsManager();

    wp.wattpad.util.notifications.push.PushNotificationManager pushTokenManager();

    /**
     * A new AppPendingIntentProvider is returned on each call.
     */
    wp.wattpad.util.notifications.push.PushNotificationManager.AppPendingIntentProvider appPendingIntentProvider();

    /** Tells whether an activity of the app is on screen. */
    wp.wattpad.util.analytics.SessionLifecycleListener appForegroundTracker();

    wp.wattpad.util.storage.StorageManager storageManager();

    // network
    okhttp3.Call.Factory temporaryImageCallFactory();
    /**
     * The temporary and permanent image factories share the base client and the interceptor list
     * and differ only in the disk cache each is given.
     */
    okhttp3.Call.Factory permanentImageCallFactory();
    /**
     * The five ConnectionUtils getters, connectionUtils through httpClient, are one object;
     * httpClient returns ConnectionUtils, while getHttpClient returns the OkHttpClient underneath
     * it.
     */
    wp.wattpad.util.network.connection.ConnectionUtils connectionUtils();
    wp.wattpad.util.network.connection.ConnectionUtils getConnectionUtils();
    wp.wattpad.util.network.connection.ConnectionUtils getHttpRequester();
    wp.wattpad.util.network.connection.ConnectionUtils getConnectionClient();
    wp.wattpad.util.network.connection.ConnectionUtils httpClient();
    okhttp3.OkHttpClient getHttpClient();
    /**
     * Four names for one ResponseCacheManager.
     */
    wp.wattpad.util.network.connection.cache.ResponseCacheManager getResponseCache();
    wp.wattpad.util.network.connection.cache.ResponseCacheManager getRequestCache();
    wp.wattpad.util.network.connection.cache.ResponseCacheManager httpCache();
    wp.wattpad.util.network.connection.cache.ResponseCacheManager httpCacheManager();

    // models
    android.database.sqlite.SQLiteOpenHelper databaseHelper();
    /**
     * databaseHelper, getDatabaseHelper and getDbHelper return the one SQLiteOpenHelper that the
     * component's table adapters are built on.
     */
    android.database.sqlite.SQLiteOpenHelper getDatabaseHelper();
    android.database.sqlite.SQLiteOpenHelper getDbHelper();
    wp.wattpad.util.database.CategoryDbAdapter categoryDbAdapter();
    wp.wattpad.util.db.PartTextInfoDbAdapter partIndexDbAdapter();
    wp.wattpad.features.FeatureFlags getFeatureFlags();
    /**
     * storageFullHandler and getStorageMonitor delegate to storageManager, so all three return one
     * StorageManager.
     */
    wp.wattpad.util.storage.StorageManager storageFullHandler();
    wp.wattpad.util.storage.StorageManager getStorageMonitor();
    wp.wattpad.util.db.ReadingListDbAdapter getReadingListDbAdapter();
    wp.wattpad.util.db.ChatMessageDbAdapter chatMessageDbAdapter();
    wp.wattpad.util.db.InboxCache inboxCache();
    wp.wattpad.internal.services.stories.details.StoryDetailsDbAdapter storyDetailsDbAdapter();
    /**
     * Each ...Service getter in this group delegates to its ...DbAdapter getter and returns the
     * same adapter; partSocialDetailsService and partDetailsService likewise share one adapter.
     */
    wp.wattpad.internal.services.stories.details.StoryDetailsDbAdapter storyDetailsService();
    wp.wattpad.internal.services.stories.details.StorySocialDetailsDbAdapter storySocialDetailsDbAdapter();
    wp.wattpad.internal.services.stories.details.StorySocialDetailsDbAdapter storySocialDetailsService();
    wp.wattpad.internal.services.stories.details.StoryPromotionDetailsDbAdapter storyPromotionDetailsDbAdapter();
    wp.wattpad.internal.services.stories.details.ReadingProgressDetailsDbAdapter readingProgressDetailsDbAdapter();
    wp.wattpad.internal.services.stories.details.TagRankingDbAdapter tagRankingDbAdapter();
    wp.wattpad.internal.services.stories.details.TagRankingDbAdapter storyTagDetailsService();
    wp.wattpad.internal.services.stories.details.StoryPromotionDetailsDbAdapter storyPromotionDetailsService();
    wp.wattpad.util.db.LanguagesDbAdapter languageStore();
    wp.wattpad.internal.model.parts.details.db.PartSocialDetailsDbAdapter partSocialDetailsService();
    wp.wattpad.internal.model.parts.details.db.PartSocialDetailsDbAdapter partDetailsService();
    wp.wattpad.internal.storage.parts.text.PartTextStore getPartTextCache();
    /**
     * storyRepository, storyService and getStoryService return one StoryRepository.
     */
    wp.wattpad.internal.services.stories.StoryRepository storyRepository();
    wp.wattpad.internal.services.stories.StoryRepository storyService();
    wp.wattpad.internal.services.stories.StoryRepository getStoryService();
    wp.wattpad.internal.services.stories.MyStoryService myStoryService();
    wp.wattpad.internal.services.stories.MyStoryService getMyStoryService();
    /**
     * myPartService, getMyPartService and getMyPartCache return one PartCache.
     */
    wp.wattpad.internal.storage.parts.PartCache myPartService();
    wp.wattpad.internal.storage.parts.PartCache getMyPartService();
    wp.wattpad.internal.storage.parts.PartCache getMyPartCache();
    /**
     * getPartDbAdapter, myPartsDbAdapter and myPartDbAdapter (under create) return one
     * PartDbAdapter.
     */
    wp.wattpad.util.db.PartDbAdapter getPartDbAdapter();
    wp.wattpad.util.db.PartDbAdapter myPartsDbAdapter();
    wp.wattpad.create.publishing.MyStoriesDbAdapter myStoryDbAdapter();
    wp.wattpad.create.publishing.MyStoriesDbAdapter myStoriesDbAdapter();

    // reader
    wp.wattpad.util.analytics.AnalyticsSettings analyticsSettings();
    wp.wattpad.util.SystemUiManager systemUiManager();
    wp.wattpad.share.ShareUsageTracker shareUsageTracker();
    /**
     * Each inject method assigns fields of the given object from this component's getters; calling
     * it twice assigns the same shared objects again.
     */
    void inject(wp.wattpad.reader.readingmodes.paging.PageModeReaderFragment fragment);
    void inject(wp.wattpad.reader.readingmodes.paging.ReaderPageFragment fragment);
    void inject(wp.wattpad.reader.readingmodes.scrolling.ScrollingReaderFragment fragment);
    /**
     * spanProcessor returns a new TextSpanProcessor on each call.
     */
    wp.wattpad.util.html.HtmlParser.SpanProcessor spanProcessor();
    // reader2
    wp.wattpad.reader.comment.manager.CommentManager commentManager();
    void inject(wp.wattpad.reader.comment.view.CommentDialogFragment fragment);
    /**
     * commentApi builds a new CommentApi around the shared ConnectionUtils on each call.
     */
    wp.wattpad.reader.comment.data.CommentApi commentApi();
    wp.wattpad.reader.comment.data.sender.CommentSender commentSender();
    wp.wattpad.util.VoteHelper voteManager();
    wp.wattpad.reader.comment.offline.OfflineCommentsManager getOfflineCommentManager();
    wp.wattpad.util.notifications.local.LocalNotificationScheduler getLocalNotificationManager();
    wp.wattpad.reader.ReaderIntentParser getReaderIntentParser();
    wp.wattpad.reader.utils.ReaderPreferences readerPreferences();

    // linking
    wp.wattpad.messages.MessageManager privateMessageManager();
    wp.wattpad.linking.util.AppLinkManager deepLinkManager();

    // create
    wp.wattpad.create.publishing.MyStoryFetcher myStoryFetcher();
    wp.wattpad.media.MediaSettingsStore getMediaSizeLimits();
    wp.wattpad.create.publishing.InlineMediaUploader getMediaUploadManager();
    void inject(wp.wattpad.create.ui.dialogs.PartReportDialog dialog);
    wp.wattpad.create.publishing.MyWorksManager myWorksManager();
    wp.wattpad.create.publishing.MyWorksManager getMyWorksManager();
    wp.wattpad.create.publishing.PublishingApiClient publishingApiClient();
    /**
     * The revision manager is built once; revisionSaver and revisionTextLoader wrap it, and
     * partSaver pairs it with the part table adapter.
     */
    wp.wattpad.create.revision.RevisionManager partTextRevisionManager();
    wp.wattpad.create.publishing.RevisionSaver revisionSaver();
    wp.wattpad.create.publishing.RevisionTextLoader revisionTextLoader();
    wp.wattpad.create.saving.PartSaver partSaver();
    wp.wattpad.util.FileUtils fileUtils();
    wp.wattpad.util.db.PartDbAdapter myPartDbAdapter();
    wp.wattpad.util.db.MediaItemDbAdapter getMediaItemDbAdapter();
    wp.wattpad.create.revision.RevisionDatabase revisionDatabase();

    wp.wattpad.create.revision.CheckpointSettings checkpointSettings();

    // library
    wp.wattpad.readinglist.PromotedReadingListAdManager promotedReadingListAdManager();
    void inject(wp.wattpad.ui.activities.base.BaseReadingListsFragment fragment);
    void inject(wp.wattpad.library.fragments.StoryCollectionFragment fragment);
    /**
     * libraryManager, getLibraryManager and myLibraryManager return one LibraryManager.
     */
    wp.wattpad.util.stories.manager.LibraryManager libraryManager();
    wp.wattpad.util.stories.manager.LibraryManager getLibraryManager();
    wp.wattpad.util.stories.manager.LibraryManager myLibraryManager();
    wp.wattpad.archive.ArchiveManager archiveManager();
    /**
     * startupSyncManager, librarySyncManager and storySyncManager are three names for one
     * StorySyncManager.
     */
    wp.wattpad.util.stories.manager.StorySyncManager startupSyncManager();
    wp.wattpad.util.stories.manager.StorySyncManager librarySyncManager();
    wp.wattpad.util.stories.manager.StorySyncManager storySyncManager();
    wp.wattpad.readinglist.ReadingListManager readingListManager();
    wp.wattpad.util.image.loader.ImageCache imageCache();

    // discover
    wp.wattpad.discover.storyinfo.SponsoredStoryInfoManager sponsoredStoryInfoManager();
    void inject(wp.wattpad.discover.search.ui.StorySearchFragment fragment);
    void inject(wp.wattpad.discover.search.ui.ReadingListsSearchFragment fragment);
    wp.wattpad.util.db.StoryDbAdapter storyDbAdapter();
    void inject(wp.wattpad.discover.search.ui.PeopleSearchFragment fragment);
    wp.wattpad.ads.targeting.AdRequestFactory adRequestFactory();
    wp.wattpad.discover.search.SearchApi searchApi();
    wp.wattpad.create.moderation.data.ModerationStatusChecker imageModerationRepository();
    /**
     * In AppComponentImpl, plus returns a lambda that injects the story info dialog, building a
     * new interactor from the given module on each injection.
     */
    wp.wattpad.discover.storyinfo.StoryInfoComponent plus(wp.wattpad.discover.storyinfo.StoryInfoModule module);
    wp.wattpad.offline.OfflineConfiguration offlineConfiguration();
    wp.wattpad.discover.home.DiscoverFeedFetcher discoverFeedFetcher();
    wp.wattpad.discover.storyinfo.TagRankingsFetcher tagRankingsFetcher();
    wp.wattpad.ads.subscription.SubscriptionStatusHelper subscriptionStatusHelper();

    // settings
    wp.wattpad.policy.PolicyManager policyManager();
    wp.wattpad.dev.DevSettingsPolicy devSettingsPolicy();
    wp.wattpad.survey.SurveyManager surveyManager();
    wp.wattpad.report.ReportManager reportManager();
    wp.wattpad.report.HelpCenterLoader helpCenterLoader();

    // people
    wp.wattpad.util.social.SocialUsernameManager getSocialUsernameManager();
    void inject(wp.wattpad.social.ui.NotificationsFragment fragment);
    void inject(wp.wattpad.profile.AboutFragment fragment);
    void inject(wp.wattpad.social.ui.NewsFeedFragment fragment);
    void inject(wp.wattpad.social.ui.MessageInboxFragment fragment);
    void inject(wp.wattpad.notifications.ui.views.NotificationCommentDialogFragment fragment);
    /**
     * liveMessageManager creates a new LiveMessageManager on each call, over the shared message
     * manager and socket client.
     */
    wp.wattpad.messages.LiveMessageManager liveMessageManager();
    wp.wattpad.share.ShareMediumOrder shareMediumOrder();
    wp.wattpad.share.GooglePlusSupport googlePlusSupport();
    wp.wattpad.share.pinterest.PinterestHelper pinterestManager();
    wp.wattpad.profile.UserManager userManager();
    wp.wattpad.profile.ProfileStoriesFetcher profileStoriesFetcher();
    wp.wattpad.notifications.NotificationManager notificationManager();
    wp.wattpad.feed.FeedCachePreference getFeedCachePreference();
    wp.wattpad.util.notifications.push.TopicManager topicManager();
    // money
    wp.wattpad.ads.video.vast.VastResolver vastResolver();
    wp.wattpad.ads.video.VideoAdManager videoAdManager();
    wp.wattpad.promoted.ReaderLoadingAdManager readerLoadingAdManager();
    wp.wattpad.vc.PaidContentManager paidContentManager();
    // account
    wp.wattpad.util.memory.LeakCanaryManager leakCanaryManager();
    wp.wattpad.playservices.PlayServicesHelper playServices();
    wp.wattpad.util.account.AccountApi accountApi();
    /**
     * accountManager and getAccountManager return one AccountManager.
     */
    wp.wattpad.util.account.AccountManager accountManager();
    wp.wattpad.util.account.AccountManager getAccountManager();
    /**
     * loginUtils, loginState and getLoginState return one LoginUtils.
     */
    wp.wattpad.util.LoginUtils loginUtils();
    wp.wattpad.util.LoginUtils loginState();
    wp.wattpad.util.LoginUtils getLoginState();
    wp.wattpad.util.account.ConnectedServicesManager connectedServicesManager();
    wp.wattpad.util.account.UserDetailsService userDetailsService();
    wp.wattpad.authenticate.AuthenticationManager authenticationManager();
    wp.wattpad.credentials.CredentialStore credentialStore();
    void inject(wp.wattpad.authenticate.fragments.AuthenticationFragment fragment);
    wp.wattpad.util.PackageUtils packageUtils();
    wp.wattpad.invite.InviteTracker inviteTracker();
    wp.wattpad.util.account.AccountMerger accountMerger();
}
