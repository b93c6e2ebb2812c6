package wp.wattpad.discover.home.ui.model;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

import wp.wattpad.util.analytics.tracking.ImpressionTrackable;

/**
 * Base class for a home-screen module. T is the item type that getStories returns. Subclasses fill
 * their state from JSON in parseJson.
 */
public abstract class DiscoverModule<T> implements ImpressionTrackable {

    private ModuleType type;
    private int pageNumber;
    private boolean started;

    public DiscoverModule(ModuleType moduleType, JSONObject data) {
        type = moduleType;

        // This runs from inside the constructor, so a subclass's parseJson executes before that
        // subclass's own constructor body and field initializers. A subclass field given an
        // initializer would overwrite the value parseJson set.
        parseJson(data);
    }

    public ModuleType getType() {
        return type;
    }

    /**
     * Gets the page number of this module.
     *
     * @return The page number of this module.
     */
    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Only these two types count as promoted. Any new promoted type has to be added here.
     */
    public final boolean isPromoted() {
        return (type == ModuleType.STORIES_PROMOTED || type == ModuleType.READING_LIST_PROMOTED);
    }

    /**
     * Retrieves the view type of this module.
     */
    public abstract int getViewType();

    /**
     * Returns the items in the module.
     *
     * @return The items in the module.
     */
    public abstract List<T> getStories();

    /**
     * Binds a view to a module.
     *
     * @param convertView View to reuse, if any.
     * @param parent      Container this view will be attached to.
     * @param inflater    Inflater to use to inflate the view.
     * @param context     Context to use.
     * @return The view for the module.
     */
    public abstract View bindView(View convertView, ViewGroup parent, LayoutInflater inflater, Context context);

    protected abstract void bindTitles(Context context, TextView title, TextView subtitle);

    /**
     * Called when the title of this module is clicked.
     */
    protected abstract void onTitleClick(Context context);

    /**
     * Called when the avatar view is clicked in this module.
     */
    protected abstract void onAvatarClick(Context context);

    /**
     * Called when the chevron icon is clicked for this module.
     */
    protected abstract void onChevronClick(Context context);

    /**
     * @param activity Activity calling this.
     */
    public abstract void onActivityCreated(Activity activity);

    public abstract void onStop();

    /**
     * Tracks the module view; only does so the first time it is called.
     */
    @Override
    public final void load() {
        // started is never cleared, so each module instance calls trackView at most once, however
        // often load is called.
        if (started) {
            return;
        }
        started = true;

        trackView();
    }

    protected abstract void trackView();

    protected abstract void parseJson(JSONObject data);

    /**
     * The various modules.
     */
    public enum ModuleType {

        HUB_RECOMMENDED("hubRecommended"),
        HUB_TRENDING("hubTrending"),
        /**
         * Keys are the exact strings matched by fromKey and sent as the analytics module_type.
         * They don't always mirror the constant name, as this singular "Hub" shows.
         */
        HUBS_FOLLOWED_BY_FOLLOWED_HUBS("hubsFollowedByFollowedHub"),

        READING_LIST_CURATED("listCurated"),
        READING_LIST_FOLLOWED("listsByFollowedHub"),
        READING_LIST_TRENDING("listTrending"),

        STORIES_RECENT("storiesRecentlyRead"),
        STORIES_RECOMMENDED("storiesRecommended"),
        STORIES_RECOMMENDED_RNN("storiesRecommendedRNN"),
        STORIES_RECOMMENDED_EXPLORE("storiesRecommendedExplore"),
        STORIES_RECOMMENDED_INFLUENTIAL("storiesRecommendedInfluential"),
        STORIES_UPDATED("storiesRecentlyUpdated"),
        STORIES_TOP("storiesTop"),
        STORIES_FOLLOWED_HUBS("storiesByFollowedHub"),
        STORIES_RECENT_VOTES("storiesByRecentVote"),
        STORIES_RECENT_VOTES_BY_FOLLOWED("storiesRecentlyVotedByFollowedHubs"),
        STORIES_HIDDEN_GEMS("hiddenGems"),
        STORIES_SUPPORTED("storiesSupported"),

        TAGS_TOP("tagTop"),
        TAGS_RECOMMENDED("tagRecommended"),
        TAGS_TRENDING("tagTrending"),

        STORIES_PROMOTED("storiesByPromotedUser"),
        READING_LIST_PROMOTED("listPromoted"),

        INVITE_FRIENDS("inviteFriends"),

        STORIES_RECENTLY_COMPLETED("recentlyCompleted"),
        STORIES_BECAUSE_YOU_SEARCH_FOR("storiesBySearchResults"),

        STORY_CONTINUE_READING("storyContinueReading"),

        TAP_PREVIEW("tapPreview"),

        NATIVE_LIGHT_AD("nativeLight"),
        DISPLAY_AD("display");

        private String key;

        private ModuleType(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        /**
         * Matching is exact and case-sensitive. It returns null for an unknown or null key, so
         * callers must handle null.
         */
        public static ModuleType fromKey(String key) {
            for (ModuleType module : ModuleType.values()) {
                if (module.getKey().equals(key)) {
                    return module;
                }
            }
            return null;
        }
    }

    public static final class ViewType {
        public static final int ONE = 1;
        public static final int TWO = 2;
        public static final int THREE = 3;
        public static final int FOUR = 4;
        public static final int FIVE = 5;
        public static final int SIX = 6;
        public static final int SEVEN = 7;
        public static final int EIGHT = 8;

        private static final int[] VALUES = {
                ONE,
                TWO,
                THREE,
                FOUR,
                FIVE,
                SIX,
                SEVEN,
                EIGHT
        };

        /**
         * Returns a copy so callers can't change the shared VALUES array.
         */
        public static int[] values() {
            return VALUES.clone();
        }

        protected ViewType() {
        }
    }
}
