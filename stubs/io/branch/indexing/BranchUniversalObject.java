package io.branch.indexing;

import android.content.Context;

import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;

import java.util.Objects;

/**
 * Stand-in for the Branch SDK's BranchUniversalObject (io.branch.indexing.BranchUniversalObject).
 * No Branch server is reached: a short link is made here, on the link host, with a code that
 * stands for the object's title and the link's properties.
 */
public class BranchUniversalObject {

    /** The host of the links made here. */
    public static final String LINK_HOST = "link.storyapp.example";

    private String title;

    public BranchUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public void generateShortUrl(Context context, LinkProperties linkProperties, Branch.BranchLinkCreateListener callback) {
        callback.onLinkCreate(getShortUrl(context, linkProperties), null);
    }

    public String getShortUrl(Context context, LinkProperties linkProperties) {
        int code = Objects.hash(title, linkProperties.getChannel(), linkProperties.getFeature(), linkProperties.getControlParams());
        return "https://" + LINK_HOST + "/" + Integer.toString(code & Integer.MAX_VALUE, 36);
    }
}
