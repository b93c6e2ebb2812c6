/*
 * Receives the Branch SDK's session-init result for one StartSessionTask. It reads the deep link
 * path, the first-session flag and the store referrer from the init parameters, and logs them
 * along with any non-empty first-referring parameters. It then posts an InitFinishedRunnable
 * through ThreadUtils, which updates the manager's shared deep link state outside this callback.
 */
package wp.wattpad.linking.branch;

import org.json.JSONObject;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

class BranchInitListener implements Branch.BranchReferralInitListener {

    /**
     * Supplies the activity named in the log and the manager whose wrapper and deep link state are
     * used.
     */
    final StartSessionTask owner;

    BranchInitListener(StartSessionTask owner) {
        this.owner = owner;
    }

    @Override
    public void onInitFinished(final JSONObject initParams, final BranchError error) {
        Logger.verbose(BranchManager.TAG, "Branch init response for " + owner.activity.getClass().getSimpleName() + " : [" + initParams + " , " + (error != null ? error.getMessage() : null) + " ]");

        // Keep strings to use data properly once locally initialized
        final String branchPath = JsonUtils.getStringOrDefault(initParams, "$deeplink_path", null);
        // Missing keys give a null path and false, which InitFinishedRunnable treats as no link
        // and as not a first session.
        final boolean isFirstSession = JsonUtils.getBooleanOrDefault(initParams, "+is_first_session", false);

        final String storeReferrer = JsonUtils.getStringOrDefault(initParams, "+referrer", null);
        Logger.info(BranchManager.TAG, LogCategory.MANAGER, "onInitFinished() isFirstSession: " + isFirstSession + " branchPath: " + branchPath + " referrer: " + storeReferrer);

        final JSONObject firstReferringParams = owner.manager.getBranchWrapper().getFirstReferringParams();
        if (firstReferringParams.length() != 0) Logger.info(BranchManager.TAG, LogCategory.MANAGER, "onInitFinished().getFirstReferringParams() " + firstReferringParams);

        // Only the path and the first-session flag are passed on; the referrer is only logged.
        ThreadUtils.post(new InitFinishedRunnable(this, branchPath, isFirstSession));
    }
}
