package wp.wattpad.linking;

import io.reactivex.Scheduler;

import wp.wattpad.linking.util.AppLinkManager;
import wp.wattpad.util.IntentChecker;
import wp.wattpad.util.analytics.AnalyticsManager;

/**
 * Makes the manager that opens app links with the app's link handlers.
 */
public class LinkModule {
    public AppLinkManager linkHandler(LinkHandlers linkHandlers, IntentChecker intentChecker, AnalyticsManager analyticsManager, Scheduler subscribeScheduler, Scheduler observeScheduler) {
        return new AppLinkManager(linkHandlers, intentChecker, analyticsManager, subscribeScheduler, observeScheduler);
    }
}
