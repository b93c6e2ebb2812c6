/*
 * Handles the "View All" tap of a reading lists carousel. It logs the tap and sends a "more" event
 * with the module type, item data and page number, then runs the module's chevron action with the
 * carousel's context.
 */
package wp.wattpad.discover.home.ui.model;

import android.view.View;

import wp.wattpad.models.EventParameter;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class ViewAllListsClickListener implements View.OnClickListener {

    final DiscoverListsModuleConfiguration.Adapter configuration;

    ViewAllListsClickListener(DiscoverListsModuleConfiguration.Adapter configuration) {
        this.configuration = configuration;
    }

    @Override
    public void onClick(View view) {
        Logger.log(DiscoverListsModuleConfiguration.TAG,
                LogCategory.USER_INTERACTION, "User tapped on \"View All\".");
        AnalyticsManager.getInstance().sendEvent("home", "module", null, "more",
                new EventParameter("module_type", configuration.getModule().getType().getKey()),
                new EventParameter("item_type", configuration.getModule().getItemType()),
                new EventParameter("itemid", configuration.getModule().getItemId()),
                new EventParameter("page_number", configuration.getModule().getPageNumber()));
        // Analytics read the module through getModule(), while navigation uses the module field
        // directly.
        configuration.module.onChevronClick(configuration.context);
    }
}
