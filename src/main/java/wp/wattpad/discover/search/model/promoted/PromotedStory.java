package wp.wattpad.discover.search.model.promoted;

import wp.wattpad.ads.adzerk.tracking.AdTracker;
import wp.wattpad.internal.model.stories.Story;

/**
 * Wraps a story returned as a promoted ad, with its optional contest and tracking data.
 */
public class PromotedStory
{
    public final ContestInfo contest;

    public final String query;
    public final Story story;
    public final AdTracker adTracker;

    public PromotedStory(Story story, String query, ContestInfo contestInfo, AdTracker adTracker)
    {
        this.story = story;
        this.query = query;
        this.contest = contestInfo;
        this.adTracker = adTracker;
    }

    /**
     * Method to track that the ad has come in to view.
     */
    public void onImpression()
    {
        // adTracker is null when the ad had no tracking URLs. Tracking is then a no-op.
        if (adTracker != null) {
            adTracker.trackImpression();
        }
    }

    /**
     * Method to track when the ad was clicked.
     */
    public void onClick()
    {
        if (adTracker != null) {
            adTracker.trackClick();
        }
    }
}
