/*
 * Receives the result of the user fetch for the tag-user profile dialog and writes to that
 * dialog's package-visible progress bar and user field. Both callbacks first check that the dialog
 * is still attached, because the answer can arrive after it has closed.
 */
package wp.wattpad.create.ui.dialogs;

import android.view.View;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.profile.UserManager;
import wp.wattpad.util.ToastUtils;

/**
 * Shows the fetched tagged user in the dialog; a failed fetch closes it with the reason.
 */
class TaggedUserFetchCallback implements UserManager.UserLoadListener {
    final TagUserProfileDialog dialog;

    TaggedUserFetchCallback(TagUserProfileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onUserLoaded(WattpadUser user) {
        if (dialog.getActivity() == null) {
            return;
        }
        dialog.progressBar.setVisibility(View.GONE);
        // Stored on the dialog before it is bound.
        dialog.user = user;
        dialog.bindUser(user);
    }

    @Override
    public void onUserLoadFailed(String message) {
        if (dialog.getActivity() == null) {
            return;
        }
        ToastUtils.showToast(message);
        // Allows state loss because the result can arrive after the activity has saved its state,
        // and a plain dismiss() would then throw.
        dialog.dismissAllowingStateLoss();
    }
}
