package wp.wattpad.create.ui.dialogs;

import android.view.View;

/**
 * A tap on the tagged user's avatar opens their profile.
 */
class AvatarClickListener implements View.OnClickListener {
    final TagUserProfileDialog dialog;

    AvatarClickListener(TagUserProfileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.openProfile();
    }
}
