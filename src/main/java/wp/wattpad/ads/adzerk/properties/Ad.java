package wp.wattpad.ads.adzerk.properties;

import kotlin.collections.CollectionsKt;

import java.util.Map;
import java.util.Set;

import wp.wattpad.ads.adzerk.AdzerkEvent;

/**
 * Represents an ad that is hosted on Adzerk.
 */
public class Ad {
    private final String campaignId;
    private final String flightId;
    private final String creativeId;
    private final Map<AdzerkEvent, String> events;
    private final Set<String> impressionUrls;
    private final Set<String> clickUrls;

    /**
     * Creates a new instance of {@link Ad}.
     *
     * @param campaignId The ID of the campaign being delivered.
     * @param flightId The ID of the flight within the campaign being delivered.
     * @param creativeId The ID of the creative selected for delivery.
     * @param events An event map for the event types we've selected to receive.
     * @param impressionUrls The URLs to hit when an impression for this ad is served.
     * @param clickUrls The URLs to hit when an impression for this ad is clicked.
     */
    public Ad(String campaignId, String flightId, String creativeId, Map<AdzerkEvent, String> events,
              Set<String> impressionUrls, Set<String> clickUrls) {
        this.campaignId = campaignId;
        this.flightId = flightId;
        this.creativeId = creativeId;
        // The events map is stored as passed and getEvents returns that same map.
        this.events = events;
        // Copies both URL sets, keeping their iteration order, so later changes to the caller's
        // sets do not reach this ad.
        this.impressionUrls = CollectionsKt.toSet(impressionUrls);
        this.clickUrls = CollectionsKt.toSet(clickUrls);
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getFlightId() {
        return flightId;
    }

    public Map<AdzerkEvent, String> getEvents() {
        return events;
    }

    public Set<String> getImpressionUrls() {
        return impressionUrls;
    }

    public Set<String> getClickUrls() {
        return clickUrls;
    }
}
