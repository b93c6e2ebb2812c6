/*
 * Opens a Twitter page by appending the user's Twitter handle to the site's base address, using
 * the holder's context. The user is fixed when the listener is made.
 */
package wp.wattpad.profile.models.viewHolder;

import android.view.View;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.UiHelper;

/**
 * Opens the profile user's Twitter page.
 */
class TwitterClickListener implements View.OnClickListener {
    final DescriptionViewHolder holder;
    final WattpadUser user;

    TwitterClickListener(DescriptionViewHolder holder, WattpadUser user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        UiHelper.openUrl(holder.context, "https://twitter.com/" + user.getTwitterHandle());
    }
}
