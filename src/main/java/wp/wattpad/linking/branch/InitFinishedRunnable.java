/*
 * Applies one Branch init result to the manager's shared deep link fields on the thread
 * ThreadUtils posts to. A result takes effect only while the state is still UNKNOWN, so later
 * results are ignored. A non-empty path becomes a deferred link only on Branch's first session, or
 * on a new install before any init result was applied. Otherwise it is marked LAUNCHED so it is
 * never offered, and an "install" analytics event is sent only for an accepted link.
 */
package wp.wattpad.linking.branch;

import android.text.TextUtils;

import java.util.Map;

import wp.wattpad.models.EventParameter;
import wp.wattpad.util.AppVersionUtils;
import wp.wattpad.util.analytics.AnalyticsManager;

class InitFinishedRunnable implements Runnable {

    final BranchInitListener initListener;
    final String deepLinkPath;
    final boolean firstSession;

    InitFinishedRunnable(final BranchInitListener initListener, final String deepLinkPath, final boolean firstSession) {
        this.initListener = initListener;
        this.deepLinkPath = deepLinkPath;
        this.firstSession = firstSession;
    }

    @Override
    public void run() {
        if (initListener.owner.manager.deepLinkState == BranchManager.DeepLinkState.STATE_UNKNOWN) { // protect multiple tries
            // A missing or empty path ends as NO_LINK, and initDone stays unchanged.
            if (TextUtils.isEmpty(deepLinkPath)) {
                initListener.owner.manager.deepLinkState = BranchManager.DeepLinkState.STATE_NO_LINK;
            } else {
                boolean useBranchForLaunchingLink;

                // Only trusting local Branch initialization when it's a first session or a new install that wasn't initialized yet
                useBranchForLaunchingLink = firstSession || (AppVersionUtils.isNewInstall() && !initListener.owner.manager.initDone);

                if (useBranchForLaunchingLink) {
                    // The path is stored with the app's scheme prefixed;
                    // launchDeferredDeepLinkIfAvailable reads this value.
                    initListener.owner.manager.deepLink = "acme://" + deepLinkPath;
                    initListener.owner.manager.deepLinkState = BranchManager.DeepLinkState.STATE_LINK_FOUND;

                    final Map<String,String> deepLinkParams = initListener.owner.manager.parseDeepLinkParams(initListener.owner.manager.deepLink);
                    String webId = null, originator = null, utm_source = null, utm_medium = null;
                    // A parse failure gives null, so all four event parameters stay null, but the
                    // event is still sent.
                    if (deepLinkParams != null) {
                        webId = deepLinkParams.get("web_id");
                        originator = deepLinkParams.get("wp_originator");
                        utm_source = deepLinkParams.get("utm_source");
                        utm_medium = deepLinkParams.get("utm_medium");
                    }

                    AnalyticsManager.getInstance().sendEvent("app", "branch", null, "install",
                            new EventParameter("web_id", webId),
                            new EventParameter("originator", originator),
                            new EventParameter("source", utm_source),
                            new EventParameter("medium", utm_medium));

                } else {
                    initListener.owner.manager.deepLinkState = BranchManager.DeepLinkState.STATE_LAUNCHED; // hack-ish to ignore deferred deep link
                }

                // Set only when a non-empty path was processed, whether or not it was accepted.
                initListener.owner.manager.initDone = true;
            }
        }
    }
}
