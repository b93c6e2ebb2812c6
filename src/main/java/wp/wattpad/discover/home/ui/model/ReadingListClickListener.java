/*
 * Handles taps on one reading list in a lists carousel. It logs the tap and sends a content click
 * event with the list id and the module's item data, then may open the list's stories screen.
 */
package wp.wattpad.discover.home.ui.model;

import android.text.TextUtils;
import android.view.View;

import wp.wattpad.models.EventParameter;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.ui.activities.ReadingListStoriesActivity;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class ReadingListClickListener implements View.OnClickListener {

    final DiscoverListsModuleConfiguration.SimpleReadingList readingList;
    final DiscoverListsModuleConfiguration.Adapter configuration;

    ReadingListClickListener(DiscoverListsModuleConfiguration.Adapter configuration, DiscoverListsModuleConfiguration.SimpleReadingList readingList) {
        this.configuration = configuration;
        this.readingList = readingList;
    }

    @Override
    public void onClick(View view) {
        Logger.log(DiscoverListsModuleConfiguration.TAG,
                LogCategory.USER_INTERACTION, "User tapped on reading list in module carousel with id: " + readingList.getId());
        AnalyticsManager.getInstance().sendEvent("home", "module", "content", "click",
                new EventParameter("module_type", configuration.getModule().getType().getKey()),
                new EventParameter("content_type", "reading_lists"),
                new EventParameter("contentid", readingList.getId()),
                new EventParameter("item_type", configuration.getModule().getItemType()),
                new EventParameter("itemid", configuration.getModule().getItemId()));
        // Navigation needs both the creator username and the avatar URL. If either is empty, the
        // tap is only logged and tracked. The creator display name is not checked and may be
        // empty.
        if (!TextUtils.isEmpty(readingList.creatorUsername) && !TextUtils.isEmpty(readingList.creatorAvatarUrl)) {
            // A ReadingList and a WattpadUser are built from the carousel's simple list, so the
            // stories screen receives the cover, story count and creator along with the id and
            // name.
            ReadingList list = new ReadingList(readingList.getId(), readingList.getName());
            list.setCoverUrl(readingList.getCoverUrl());
            list.setNumStories(readingList.getNumStories());

            WattpadUser creator = new WattpadUser();
            creator.setUsername(readingList.creatorUsername);
            creator.setDisplayName(readingList.creatorName);
            creator.setAvatarUrl(readingList.creatorAvatarUrl);

            list.setCreator(creator);

            configuration.context.startActivity(ReadingListStoriesActivity.newIntent(configuration.context, list));
        }
    }
}
