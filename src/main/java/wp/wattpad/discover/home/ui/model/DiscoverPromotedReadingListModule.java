/*
 * Extends the reading list module for promoted placements. The title shows the list name, and the
 * subtitle is a promoted-by label built from the username. Each impression or click is reported to
 * promoted-module analytics and, when the module JSON carried tracking URLs, also sent to the ad
 * tracking manager. Tracking is parsed once in the constructor from the same JSON given to the
 * superclass. The title, avatar and story click paths each run the superclass handler first, then
 * send analytics, then call fireClickTracking.
 */
package wp.wattpad.discover.home.ui.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import org.json.JSONObject;

import wp.wpbeta.R;

public class DiscoverPromotedReadingListModule extends DiscoverReadingListModule {

    /**
     * Null when the data lacked an internal impression or click URL; then only analytics events
     * are sent and no tracking URLs are hit.
     */
    private final wp.wattpad.discover.home.ui.model.PromotedModuleTracking tracking;
    private wp.wattpad.ads.AdTrackingManager adManager;

    public DiscoverPromotedReadingListModule(wp.wattpad.discover.home.ui.model.DiscoverModule.ModuleType moduleType, JSONObject data, wp.wattpad.discover.home.ui.model.parser.DiscoverModuleParser discoverModuleParser, wp.wattpad.ads.AdTrackingManager adManager) {
        super(moduleType, data);
        this.adManager = adManager;
        tracking = discoverModuleParser.parseTracking(data);
    }

    @Override
    protected void bindTitles(Context context, TextView moduleTitle, TextView moduleSubtitle) {
        // Unlike the parent, which falls back to an empty string, a missing or empty list name
        // sets the title text to null.
        String listName = (getReadingList() != null && !TextUtils.isEmpty(getReadingList().getName()))
                ? getReadingList().getName()
                : null;
        moduleTitle.setText(listName);
        moduleSubtitle.setText(context.getString(R.string.discover_module_promoted_by_label, getUsername()));
    }

    @Override
    protected void trackView() {
        super.trackView();
        wp.wattpad.discover.home.analytics.PromotedModuleAnalytics.trackModuleImpressions((DiscoverModule) this, getItemType(), getItemId());

        // Impression URLs are sent on every trackView call that reaches this point, right after
        // the superclass and analytics tracking.
        if (tracking != null) {
            adManager.sendTrackingUrls(tracking.impressionUrls);
        }
    }

    @Override
    protected void onTitleClick(Context context) {
        super.onTitleClick(context);
        wp.wattpad.discover.home.analytics.PromotedModuleAnalytics.trackTitleClick(this, getItemType(), getItemId());
        fireClickTracking();
    }

    @Override
    protected void onAvatarClick(Context context) {
        super.onAvatarClick(context);
        wp.wattpad.discover.home.analytics.PromotedModuleAnalytics.trackAvatarClick(this);
        fireClickTracking();
    }

    @Override
    protected void trackStoryClick(StoriesModule.StoryItem story) {
        super.trackStoryClick(story);
        wp.wattpad.discover.home.analytics.PromotedModuleAnalytics.trackModuleClick(this, story.getId());
        fireClickTracking();
    }

    /**
     * Shared by all three click handlers so that each click sends the same click URL set.
     */
    private void fireClickTracking() {
        if (tracking != null) {
            adManager.sendTrackingUrls(tracking.clickUrls);
        }
    }
}
