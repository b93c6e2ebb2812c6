/*
 * Represents a discover module that showcases one reading list. parseJson reads the list's id,
 * name, story count, cover and tags from the "list" object, along with the owning user's name,
 * full name and avatar. The parsed list then drives the module title, the subtitle chosen by
 * module type and the chevron navigation to the list's stories screen. It also supplies the item
 * id and item type that subclasses report with analytics.
 */
package wp.wattpad.discover.home.ui.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import org.json.JSONObject;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.ui.activities.ReadingListStoriesActivity;
import wp.wattpad.util.JsonUtils;
import wp.wpbeta.R;

public class DiscoverReadingListModule extends StoriesModule {

    /**
     * Stays null unless the JSON had a "list" object with both an id and a name; every reader in
     * this class checks for null.
     */
    private DiscoverListsModuleConfiguration.SimpleReadingList readingList;

    public DiscoverReadingListModule(DiscoverModule.ModuleType moduleType, JSONObject data) {
        super(moduleType, data);
    }

    @Override
    protected void parseJson(JSONObject data) {
        super.parseJson(data);

        // A missing "list" object leaves the list and user fields unset.
        JSONObject listJson = JsonUtils.getJsonObjectOrDefault(data, "list", null);
        if (listJson != null) {
            String listId = JsonUtils.getStringOrDefault(listJson, "id", null);
            String listName = JsonUtils.getStringOrDefault(listJson, "name", null);
            // Story count defaults to 0 when "numStories" is absent.
            int storyCount = JsonUtils.getIntOrDefault(listJson, "numStories", 0);
            String cover = JsonUtils.getStringOrDefault(listJson, "cover", null);
            String[] tags = JsonUtils.getStringArrayOrDefault(listJson, "tags", null);

            if (listId != null && listName != null) {
                readingList = new DiscoverListsModuleConfiguration.SimpleReadingList(listId, listName, storyCount, cover, tags);
            }

            // User data is read even when the list itself was rejected for lacking an id or name.
            JSONObject userJson = JsonUtils.getJsonObjectOrDefault(listJson, "user", null);
            if (userJson != null) {
                setUsername(JsonUtils.getStringOrDefault(userJson, "name", null));
                setFullName(JsonUtils.getStringOrDefault(userJson, "fullname", null));
                setAvatarUrl(JsonUtils.getStringOrDefault(userJson, "avatar", null));
            }
        }
    }

    @Override
    protected void bindTitles(Context context, TextView moduleTitle, TextView moduleSubtitle) {
        String listName = (readingList != null && !TextUtils.isEmpty(readingList.getName()))
                ? readingList.getName()
                : "";
        moduleTitle.setText(listName);

        // Only the curated and trending types set a subtitle; any other type leaves the subtitle
        // view with whatever text it already had.
        switch (getType()) {
            case READING_LIST_CURATED:
                moduleSubtitle.setText(context.getString(R.string.discover_module_curated_reading_list_subheading, getDisplayName()));
                break;
            case READING_LIST_TRENDING:
                moduleSubtitle.setText(R.string.discover_module_reading_list_stories_subheading_trending);
                break;
        }
    }

    @Override
    protected void onChevronClick(Context context) {
        // Navigation needs the list plus the owner's username and avatar; if any of these is
        // missing or empty, the click does nothing.
        if (readingList != null && !TextUtils.isEmpty(getUsername()) && !TextUtils.isEmpty(getAvatarUrl())) {
            // Builds a full ReadingList from the simplified one and attaches an owner that carries
            // only a username and an avatar, since that is all this module stores.
            ReadingList readingList = new ReadingList(this.readingList.getId(), this.readingList.getName());
            readingList.setCoverUrl(this.readingList.getCoverUrl());
            readingList.setNumStories(this.readingList.getNumStories());

            WattpadUser promoter = new WattpadUser();
            promoter.setUsername(getUsername());
            promoter.setAvatarUrl(getAvatarUrl());
            readingList.setUser(promoter);

            context.startActivity(ReadingListStoriesActivity.newIntent(context, readingList));
        }
    }

    public DiscoverListsModuleConfiguration.SimpleReadingList getReadingList() {
        return readingList;
    }

    @Override
    public String getItemId() {
        // Null when no list was parsed, so analytics events from subclasses then carry a null item
        // id.
        return readingList == null ? null : readingList.getId();
    }

    @Override
    public String getItemType() {
        return "reading_list";
    }
}
