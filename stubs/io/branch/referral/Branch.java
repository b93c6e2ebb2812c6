package io.branch.referral;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONObject;

/**
 * Stand-in for the Branch SDK's Branch (io.branch.referral.Branch), which no registry serves. No
 * Branch server is reached: a session starts with no referring link, and actions are dropped.
 */
public class Branch {

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    private static final Branch INSTANCE = new Branch();

    private String identity;

    public static Branch getInstance() {
        return INSTANCE;
    }

    public void disableTracking(boolean disable) {
    }

    public void setIdentity(String userIdentity) {
        identity = userIdentity;
    }

    public JSONObject getFirstReferringParams() {
        return new JSONObject();
    }

    public boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
        callback.onInitFinished(new JSONObject(), null);
        return true;
    }

    public void userCompletedAction(String action, JSONObject metadata) {
    }
}
