/*
 * Applies the outcome of a profile description update to the About screen. On success it hides the
 * activity's progress, closes the change-description dialog if it is still shown, and refreshes
 * only the description section. On failure it logs the error, hides progress and shows the
 * message. Both paths touch the UI only while the fragment is attached to its activity.
 */
package wp.wattpad.profile;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import wp.wattpad.profile.models.ProfileSection;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Reacts to description updates for AboutFragment. The host activity is cast to ProfileActivity.
 */
class ProfileDescriptionCallback implements ProfileStoriesFetcher.DescriptionListener {
    final AboutFragment profileActivity;

    ProfileDescriptionCallback(AboutFragment profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void onDescriptionUpdated() {
        FragmentActivity owner = this.profileActivity.getActivity();
        if (this.profileActivity.isFragmentAttached(owner)) {
            ((ProfileActivity) this.profileActivity.getActivity()).hideProgress();
            // The dialog is looked up by this tag in the child fragment manager, so it is found
            // only if it was shown with that tag from this fragment.
            DialogFragment profileDialog = (DialogFragment) this.profileActivity.getChildFragmentManager().findFragmentByTag("fragment_change_description_tag");
            if (profileDialog != null) {
                profileDialog.dismiss();
            }
            if (this.profileActivity.adapter != null) {
                this.profileActivity.adapter.refreshSection(ProfileSection.SectionType.DESCRIPTION);
            }
        }
    }

    @Override
    public void onDescriptionError(String errorMessage) {
        // Logging happens even when the fragment is detached; the null check guards the cast
        // activity before isFragmentAttached receives it.
        Logger.info(AboutFragment.LOG_TAG, LogCategory.OTHER, "Failed to update the user description on the server: " + errorMessage);
        ProfileActivity activity = (ProfileActivity) this.profileActivity.getActivity();
        if (activity != null && this.profileActivity.isFragmentAttached(activity)) {
            activity.hideProgress();
            SnackbarUtils.showLongSnackbar(activity, errorMessage);
        }
    }
}
