package wp.wattpad.profile.models.viewHolder;

import android.view.View;

import wp.wattpad.profile.ProfileAboutAdapter;
import wp.wattpad.profile.models.ProfileSection;

/**
 * The loading row shown at the end of the about feed while more rows load.
 */
public class LoadingProgressViewHolder extends ProfileViewHolder {

    public LoadingProgressViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(ProfileAboutAdapter profileAdapter, ProfileSection section) {
    }
}
