/*
 * A stories module whose header names one story taken from the module JSON, and whose title tap
 * opens that story's info page. parseJson extends the parent's parsing with an optional story
 * object, and the item id reported to analytics comes from that story.
 */
package wp.wattpad.discover.home.ui.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import org.json.JSONObject;

import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.models.EventParameter;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

public class DiscoverRecentVotesStoriesModule extends StoriesModule {

    private static final String TAG = DiscoverRecentVotesStoriesModule.class.getSimpleName();

    /**
     * Assigned from parseJson during the super constructor. It has no initializer, so that
     * assignment is not overwritten once this constructor's body runs. It stays null when the JSON
     * has no usable story.
     */
    private StoriesModule.StoryItem story;

    public DiscoverRecentVotesStoriesModule(DiscoverModule.ModuleType moduleType, JSONObject data) {
        super(moduleType, data);
    }

    @Override
    protected void parseJson(JSONObject data) {
        super.parseJson(data);

        JSONObject storyJson = JsonUtils.getJsonObjectOrDefault(data, "story", (JSONObject) null);
        if (storyJson != null) {
            String storyId = JsonUtils.getStringOrDefault(storyJson, "id", (String) null);
            String storyTitle = JsonUtils.getStringOrDefault(storyJson, "title", (String) null);
            int storyVoteCount = JsonUtils.getIntOrDefault(storyJson, "voteCount", 0);
            int storyReadCount = JsonUtils.getIntOrDefault(storyJson, "readCount", 0);
            int storyNumberOfParts = JsonUtils.getIntOrDefault(storyJson, "parts", 0);

            // A story is kept only when both id and title are present, while missing counts
            // default to 0. For example, a story object with only an id and a title yields a story
            // with zero votes, reads and parts.
            if (storyId != null && storyTitle != null) {
                story = new StoriesModule.StoryItem(storyId, storyTitle, null, storyVoteCount, storyReadCount, storyNumberOfParts);
            }
        }
    }

    @Override
    protected void bindTitles(Context context, TextView title, TextView subtitle) {
        // Shows an empty title instead of a formatted string when there is no story or its title
        // is empty.
        title.setText(story == null || TextUtils.isEmpty(story.getTitle()) ? "" :
                context.getString(R.string.discover_module_recent_votes_stories, story.getTitle()));
        subtitle.setText(R.string.discover_module_recent_votes_stories_subheading);
    }

    @Override
    protected void onTitleClick(Context context) {
        Logger.log(TAG,
                LogCategory.USER_INTERACTION, "User tapped on module title. Module type: " + getType());
        AnalyticsManager.getInstance().sendEvent("home", "module", "title", "click",
                new EventParameter("module_type", getType().getKey()),
                new EventParameter("item_type", getItemType()),
                new EventParameter("itemid", getItemId()),
                new EventParameter("page_number", getPageNumber()));

        // When no story was parsed, the tap is still logged and tracked with a null item id; only
        // the navigation is skipped.
        if (story != null) {
            Intent storyInfo = StoryInfoIntentBuilder.forStory(context, story.getId())
                    .build();
            context.startActivity(storyInfo);
        }
    }

    @Override
    public String getItemId() {
        return story == null ? null : story.getId();
    }

    @Override
    public String getItemType() {
        return "story";
    }
}
