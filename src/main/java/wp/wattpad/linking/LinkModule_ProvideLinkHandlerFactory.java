package wp.wattpad.linking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import wp.wattpad.linking.util.AppLinkManager;
import wp.wattpad.util.IntentChecker;
import wp.wattpad.util.analytics.AnalyticsManager;

/**
 * Builds an AppLinkManager from the module on every get(). Nothing is cached in this class, so each
 * call asks all five providers again.
 */
public final class LinkModule_ProvideLinkHandlerFactory implements Factory<AppLinkManager> {
    private final LinkModule module;
    private final Provider<LinkHandlers> linkHandlersProvider;
    private final Provider<IntentChecker> networkUtilsProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<Scheduler> firstRecordProvider;
    private final Provider<Scheduler> secondRecordProvider;

    @Override
    public AppLinkManager get() {
        return provideLinkHandler();
    }

    public LinkModule_ProvideLinkHandlerFactory(LinkModule module, Provider<LinkHandlers> linkHandlersProvider, Provider<IntentChecker> networkUtilsProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<Scheduler> firstRecordProvider, Provider<Scheduler> secondRecordProvider) {
        this.module = module;
        this.linkHandlersProvider = linkHandlersProvider;
        this.networkUtilsProvider = networkUtilsProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        // Both Scheduler providers share one type, so swapping them at a call site still compiles.
        // The first and second are passed to linkHandler in that order.
        this.firstRecordProvider = firstRecordProvider;
        this.secondRecordProvider = secondRecordProvider;
    }

    public AppLinkManager provideLinkHandler() {
        // A null from linkHandler throws NullPointerException with this message instead of being
        // returned.
        return Preconditions.checkNotNull(this.module.linkHandler(this.linkHandlersProvider.get(), this.networkUtilsProvider.get(), this.analyticsManagerProvider.get(), this.firstRecordProvider.get(), this.secondRecordProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static LinkModule_ProvideLinkHandlerFactory create(LinkModule module, Provider<LinkHandlers> linkHandlersProvider, Provider<IntentChecker> networkUtilsProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<Scheduler> firstRecordProvider, Provider<Scheduler> secondRecordProvider) {
        return new LinkModule_ProvideLinkHandlerFactory(module, linkHandlersProvider, networkUtilsProvider, analyticsManagerProvider, firstRecordProvider, secondRecordProvider);
    }
}
