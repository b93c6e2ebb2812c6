/*
 * A stories module tied to one tag from the module JSON. Its header text depends on which tag
 * module type it is, and both its title and chevron open a browse screen for that tag. The tag
 * name also serves as the item id for analytics and is attached to story click events.
 */
package wp.wattpad.discover.home.ui.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import org.json.JSONObject;

import wp.wattpad.discover.browse.activities.BrowseCategoryTagActivity;
import wp.wattpad.discover.browse.models.TopicListItem;
import wp.wattpad.models.EventParameter;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

public class DiscoverTagStoriesModule extends StoriesModule {

    private static final String MODULE_NAME = "romance";

    /**
     * Set by parseJson during the super constructor; having no initializer keeps that value after
     * construction. It is null when the JSON has no tag object or no name.
     */
    private String tagName;

    public DiscoverTagStoriesModule(DiscoverModule.ModuleType moduleType, JSONObject data) {
        super(moduleType, data);
    }

    @Override
    protected void parseJson(JSONObject data) {
        super.parseJson(data);

        JSONObject tag = JsonUtils.getJsonObjectOrDefault(data, "tag", (JSONObject) null);
        if (tag != null) {
            tagName = JsonUtils.getStringOrDefault(tag, "name", null);
        }
    }

    @Override
    protected void bindTitles(Context context, TextView title, TextView subtitle) {
        // Only the three tag module types set any text; any other type leaves both views as they
        // were. A null or empty name is formatted as an empty string.
        switch (getType()) {
            case TAGS_TOP:
                title.setText(context.getString(R.string.discover_module_tag, TextUtils.isEmpty(tagName) ? "" : tagName));
                subtitle.setText(R.string.discover_module_tag_subheading);
                break;
            case TAGS_RECOMMENDED:
                title.setText(context.getString(R.string.discover_module_tag_recommended, TextUtils.isEmpty(tagName) ? "" : tagName));
                subtitle.setText(R.string.discover_module_tag_recommended_subheading);
                break;
            case TAGS_TRENDING:
                title.setText(context.getString(R.string.tag, TextUtils.isEmpty(tagName) ? "" : tagName));
                subtitle.setText(R.string.discover_module_tag_trending_subheading);
                break;
        }
    }

    @Override
    protected void onTitleClick(Context context) {
        Logger.log(MODULE_NAME,
                LogCategory.USER_INTERACTION, "User tapped on module title. Module type: " + getType());
        AnalyticsManager.getInstance().sendEvent("home", "module", "title", "click",
                new EventParameter("module_type", getType().getKey()),
                new EventParameter("item_type", getItemType()),
                new EventParameter("itemid", getItemId()),
                new EventParameter("page_number", getPageNumber()));
        // After its own log and event, the title tap reuses the chevron navigation, so both open
        // the same browse screen.
        onChevronClick(context);
    }

    @Override
    protected void onChevronClick(Context context) {

        // Without a tag name no screen opens, even though the caller may already have logged and
        // tracked the tap.
        if (!TextUtils.isEmpty(tagName)) {
            TopicListItem topic = new TopicListItem(tagName, TopicListItem.Type.TAG);
            context.startActivity(BrowseCategoryTagActivity.newIntent(context, topic));
        }
    }

    @Override
    public String getItemId() {
        return getTagName();
    }

    @Override
    public String getItemType() {
        return "tag";
    }

    public String getTagName() {
        return tagName;
    }

    @Override
    protected void trackStoryClick(StoriesModule.StoryItem story) {
        super.trackStoryClick(story);

        // This event is sent in addition to whatever the parent records, with the page fixed to
        // the tag page and the tag name attached.
        AnalyticsManager.getInstance().sendEvent("app", "story",
                null,
                "click",
                new EventParameter("module_type", getType().getKey()),
                new EventParameter("storyid", story.getId()),
                new EventParameter("page", "tag"),
                new EventParameter("tags", tagName));
    }
}
