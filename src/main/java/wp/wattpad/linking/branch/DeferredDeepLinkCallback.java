/*
 * Completes a deferred deep link launch that BranchManager.launchDeferredDeepLinkIfAvailable
 * started. On a resolved intent, it starts the intent through a task stack built from the activity
 * and reports the launch to the listener. On error, it logs and reports failure. The manager's
 * state was already set to LAUNCHED, so neither outcome makes the link available again.
 */
package wp.wattpad.linking.branch;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import wp.wattpad.linking.util.AppLinkManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class DeferredDeepLinkCallback implements AppLinkManager.IntentListener {

    final BranchManager manager;
    final Activity activity;
    final BranchManager.DeepLinkListener listener;

    DeferredDeepLinkCallback(final BranchManager manager, final Activity activity, final BranchManager.DeepLinkListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSuccess(final Intent intent) {
        Logger.info(BranchManager.TAG, "launchDeferredDeepLinkIfAvailable", LogCategory.OTHER, "Successfully launched deferred deep link uri: " + manager.deepLink);
        // The stack built here holds only the resolved intent.
        final TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(activity);
        taskStackBuilder.addNextIntent(intent);
        try {
            taskStackBuilder.startActivities();
        } catch (NullPointerException e) {
            // Fall back to a plain launch when the task stack can't be started
            activity.startActivity(intent);
        }
        // Reached after either start path and passes the same intent.
        listener.onDeepLinkLaunched(intent);
    }

    @Override
    public void onError() {
        Logger.warn(BranchManager.TAG, "launchDeferredDeepLinkIfAvailable", LogCategory.OTHER, "Failed to launch deferred deep link uri: " + manager.deepLink);
        // No intent is started on this path.
        listener.onDeepLinkFailed();
    }
}
