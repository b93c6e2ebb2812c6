package wp.wattpad.profile.models.viewHolder;

import android.content.Intent;
import android.view.View;

import wp.wattpad.profile.ProfileAboutAdapter;
import wp.wattpad.ui.activities.settings.AccountPreferencesActivity;

/**
 * A tap on one's own description opens the account settings, where the description is edited.
 */
class DescriptionClickListener implements View.OnClickListener {
    final DescriptionViewHolder holder;
    final ProfileAboutAdapter adapter;

    DescriptionClickListener(DescriptionViewHolder holder, ProfileAboutAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        holder.context.startActivity(new Intent(holder.context, AccountPreferencesActivity.class));
    }
}
