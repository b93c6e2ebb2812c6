package io.branch.indexing;

import android.content.Context;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

/**
 * Stand-in for the Branch SDK's BranchUniversalObject (io.branch.indexing.BranchUniversalObject).
 * No Branch server is reached, so no short link is ever made.
 */
public class BranchUniversalObject {

    private String title;

    public BranchUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public void generateShortUrl(Context context, LinkProperties linkProperties, Branch.BranchLinkCreateListener callback) {
        callback.onLinkCreate(null, new BranchError("Branch is not available"));
    }

    public String getShortUrl(Context context, LinkProperties linkProperties) {
        return null;
    }
}
