/*
 * Handles a tap on one user in a users carousel. It logs the tap, sends a home module content
 * click analytics event describing the carousel's module and the tapped user, then opens that
 * user's profile. The adapter supplies the module configuration used for the event parameters and
 * the context used to start the profile activity.
 */
package wp.wattpad.discover.home.ui.model;

import android.view.View;

import wp.wattpad.models.EventParameter;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class UserCarouselClickListener implements View.OnClickListener {

    final DiscoverUsersModuleConfiguration.UsersCarouselAdapter host;
    final DiscoverUsersModuleConfiguration.SimpleWattpadUser user;

    UserCarouselClickListener(DiscoverUsersModuleConfiguration.UsersCarouselAdapter host, DiscoverUsersModuleConfiguration.SimpleWattpadUser user) {
        this.host = host;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Logger.log(DiscoverUsersModuleConfiguration.TAG, LogCategory.USER_INTERACTION,
                "User tapped on user in module carousel with username: " + user.getUsername());

        // The tapped user's username is the content id; the module type key, item type, item id
        // and page number all come from the adapter's configuration.
        AnalyticsManager.getInstance().sendEvent("home", "module", "content", "click",
                new EventParameter("module_type", host.getConfiguration().getType().getKey()),
                new EventParameter("content_type", "users"),
                new EventParameter("contentid", user.getUsername()),
                new EventParameter("item_type", host.getConfiguration().getItemType()),
                new EventParameter("itemid", host.getConfiguration().getItemId()),
                new EventParameter("page_number", host.getConfiguration().getPageNumber()));

        // The profile is opened by username, only after the event has been sent.
        host.context.startActivity(ProfileActivity.newIntent(host.context, user.getUsername()));
    }
}
