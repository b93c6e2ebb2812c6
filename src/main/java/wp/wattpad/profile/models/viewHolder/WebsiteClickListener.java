/*
 * Opens the user's website with the holder's context.
 */
package wp.wattpad.profile.models.viewHolder;

import android.view.View;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.UiHelper;

/**
 * Opens the profile user's website.
 */
class WebsiteClickListener implements View.OnClickListener {
    final DescriptionViewHolder holder;
    final WattpadUser user;

    WebsiteClickListener(DescriptionViewHolder holder, WattpadUser user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        String website = user.getWebsite();
        UiHelper.openUrl(holder.context, website.contains("://") ? website : "http://" + website);
    }
}
