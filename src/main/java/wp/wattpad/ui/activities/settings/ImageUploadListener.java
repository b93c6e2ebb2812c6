package wp.wattpad.ui.activities.settings;

import android.net.Uri;

import wp.wattpad.AppState;
import wp.wattpad.profile.ProfileStoriesFetcher;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wpbeta.R;

class ImageUploadListener implements ProfileStoriesFetcher.ImageUploadCallback {

    /**
     * Listens to the result of uploading a new profile image.
     */

    final AccountPreferencesActivity.AccountPreferencesFragment accountActivity; // The fragment that we're listening on
    final Uri imageUri; // The image we want to upload
    final int size;

    /**
     * Stays true until the first too-large response, which allows exactly one retry.
     */
    private boolean fullSize;

    ImageUploadListener(AccountPreferencesActivity.AccountPreferencesFragment a, Uri uri, int size) {
        accountActivity = a;
        imageUri = uri;
        this.size = size;
        fullSize = true;
    }

    @Override
    public void onSuccess() {
        AccountManager.fetchAccountDetails(AppState.getAppComponent().accountManager().getLoginUserName());
        AccountPreferencesActivity.AccountPreferencesFragment.hideProgressDialog(accountActivity);
    }

    @Override
    public void onImageTooLarge() {
        // A second too-large response shows the size error instead of retrying again.
        if (!fullSize) {
            if (accountActivity.getView() != null) {
                SnackbarUtils.showSnackbar(accountActivity.getView(), accountActivity.getString(R.string.image_upload_failure_size_too_big));
            }
            AccountPreferencesActivity.AccountPreferencesFragment.hideProgressDialog(accountActivity);
        } else {
            // Retry once with the dimensions halved
            accountActivity.avatarWidth /= 2;
            accountActivity.avatarHeight /= 2;
            accountActivity.backgroundWidth /= 2;
            accountActivity.backgroundHeight /= 2;
            fullSize = false;
            // The retry reuses the same image, size and listener; only the dimensions on the
            // fragment change. It shows its own progress dialog.
            AccountPreferencesActivity.AccountPreferencesFragment.hideProgressDialog(accountActivity);
            AccountPreferencesActivity.AccountPreferencesFragment.uploadImage(accountActivity, imageUri, size, this);
        }
    }

    @Override
    public void onFailure(String message) {
        if (accountActivity.getView() != null) {
            SnackbarUtils.showSnackbar(accountActivity.getView(), message);
        }

        AccountPreferencesActivity.AccountPreferencesFragment.hideProgressDialog(accountActivity);
    }

}
