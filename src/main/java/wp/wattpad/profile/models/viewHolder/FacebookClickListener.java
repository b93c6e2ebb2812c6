/*
 * Opens a Facebook page by appending the user's Facebook value to the site's base address, using
 * the holder's context. The user is fixed when the listener is made.
 */
package wp.wattpad.profile.models.viewHolder;

import android.view.View;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.UiHelper;

/**
 * Opens the profile user's Facebook page.
 */
class FacebookClickListener implements View.OnClickListener {
    final DescriptionViewHolder holder;
    final WattpadUser user;

    FacebookClickListener(DescriptionViewHolder holder, WattpadUser user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        UiHelper.openUrl(holder.context, "https://www.facebook.com/" + user.getFacebook());
    }
}
