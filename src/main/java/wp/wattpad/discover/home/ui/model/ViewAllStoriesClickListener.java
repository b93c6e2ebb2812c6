/*
 * Handles the "View All" tap of a stories carousel. It logs the tap and sends a "more" event built
 * from the adapter's module, then hands navigation to that module's chevron action.
 */
package wp.wattpad.discover.home.ui.model;

import android.view.View;

import wp.wattpad.models.EventParameter;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class ViewAllStoriesClickListener implements View.OnClickListener {

    final StoriesModule.StoryCarouselAdapter adapter;

    ViewAllStoriesClickListener(StoriesModule.StoryCarouselAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Logger.log( StoriesModule.TAG,
                LogCategory.USER_INTERACTION, "User tapped on \"View All\".");
        AnalyticsManager.getInstance().sendEvent("home", "module", null, "more",
                new EventParameter("module_type", adapter.getModule().getType().getKey()),
                new EventParameter("item_type", adapter.getModule().getItemType()),
                new EventParameter("itemid", adapter.getModule().getItemId()),
                new EventParameter("page_number", adapter.getModule().getPageNumber()));
        // Tracking runs before navigation, so the event is sent even when the chevron action opens
        // nothing.
        adapter.module.onChevronClick(adapter.context);
    }
}
