/*
 * Keeps a link's channel, feature and control parameters, which BranchUniversalObject hashes into
 * the short link's code.
 */
package io.branch.referral.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Branch SDK's LinkProperties (io.branch.referral.util.LinkProperties): the
 * channel, feature and control parameters of a link.
 */
public class LinkProperties {

    private final Map<String, String> controlParams = new HashMap<>();
    private String channel;
    private String feature;

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    public LinkProperties setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public Map<String, String> getControlParams() {
        return controlParams;
    }

    public String getChannel() {
        return channel;
    }

    public String getFeature() {
        return feature;
    }
}
