/*
 * Defines the state that every in-story interstitial shares: an impression id, a Type, an optional
 * ad and an ad label. Subclasses build it in one of two ways: from a server JSON object, where the
 * type label, impression id, ad label and ad are read, or from an explicit id and type. They may
 * then replace the ad with setAd. The ad accessors read through to the Ad and fall back to null or
 * an empty set when none is attached, and each subclass decides what getItems returns.
 */
package wp.wattpad.reader.interstitial.model;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

import wp.wattpad.ads.adzerk.properties.Ad;
import wp.wattpad.ads.adzerk.properties.AdParser;
import wp.wattpad.util.JsonUtils;

/**
 * Base class for all in-story interstitial items.
 */
public abstract class BaseInterstitial {

    private String impressionId;
    private Type type;
    private Ad ad;
    private String adLabel;
    /**
     * One parser instance is shared by every interstitial built from JSON.
     */
    private static AdParser parser = new AdParser();

    protected BaseInterstitial(String impressionId, Type type) {
        this.impressionId = impressionId;
        this.type = type;
    }

    protected BaseInterstitial(JSONObject obj) {
        // Starts as EMPTY and changes only if some Type label exactly equals the JSON "type"
        // string. For example, "full_page_video" gives FULL_PAGE_YOUTUBE_VIDEO, while a missing or
        // unknown value stays EMPTY.
        type = Type.EMPTY;
        String typeString = JsonUtils.getStringOrDefault(obj, "type", null);
        for(Type t : Type.values()) {
            if(t.getLabel().equals(typeString)) {
                type = t;
                break;
            }
        }
        impressionId = JsonUtils.getStringOrDefault(obj, "impressionId", null);
        // A missing id gets a fresh random UUID, so each interstitial still carries its own
        // impression id.
        if(impressionId == null) {
            impressionId = UUID.randomUUID().toString();
        }
        adLabel = JsonUtils.getStringOrDefault(obj, "adLabel", null);
        // The ad is parsed from the same top-level object rather than from a nested field.
        ad = parser.parse(obj);
    }

    public String getImpressionId() {
        return impressionId;
    }

    /**
     * Replaces whatever ad the JSON constructor parsed. Passing null detaches it, so the getters
     * below return their null or empty defaults.
     */
    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public String getAdId() {
        if(ad == null) {
            return null;
        }
        return ad.getCampaignId();
    }

    public Set<String> getImpressionUrls() {
        if(ad == null) {
            return Collections.emptySet();
        }
        return ad.getImpressionUrls();
    }

    public Set<String> getClickUrls() {
        if(ad == null) {
            return Collections.emptySet();
        }
        return ad.getClickUrls();
    }

    /**
     * The ad unit id is the ad's flight id, which is separate from the campaign id that getAdId
     * returns.
     */
    public String getAdUnitId() {
        if(ad == null) {
            return null;
        }
        return ad.getFlightId();
    }

    public Type getType() {
        return type;
    }

    protected void setType(Type type) {
        this.type = type;
    }

    public String getAdLabel() {
        return adLabel;
    }

    /**
     * Several subclasses with no item list return null here, so callers must check for null.
     */
    public abstract List<? extends Item> getItems();

    /**
     * Represents the specific type of an in-story interstitial item.
     */
    public enum Type {
        EMPTY("empty"),
        DEFAULT("default"),
        RECOMMENDED_STORIES("recommended_stories"),
        RECOMMENDED_USERS("recommended_users"),
        PROMOTED_STORY("promoted_story"),
        PROMOTED_STORY_WITH_USER("promoted_story_with_user"),
        FULL_PAGE_GENERIC("full_page_generic"),
        FULL_PAGE_AUTHOR("full_page_author"),
        FULL_PAGE_YOUTUBE_VIDEO("full_page_video"),
        END_OF_STORY_SHARE("story_end_share"),
        NATIVE_VIDEO("native_video"),
        SUBSCRIPTION("subscription");

        private final String label;
        Type(String label) {
            this.label = label;
        }
        public String getLabel() { return label; }
    }

    /**
     * Represents some item contained within an in-story interstitial.
     */
    public static class Item {
        private boolean promoted;
        private String caption;

        public boolean isPromoted() {
            return promoted;
        }

        public void setPromoted(boolean promoted) {
            this.promoted = promoted;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }
    }
}
