/*
 * Handles the Graph response of the me/photos upload that FacebookHelper.sharePhoto falls back to.
 * For either outcome it tells the share listener and shows a long snackbar on the activity's
 * content view.
 */
package wp.wattpad.util.social;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wpbeta.R;

class FacebookPhotoPostCallback implements GraphRequest.Callback {
    final FacebookHelper helper;
    final SocialNetwork.ShareListener listener;

    FacebookPhotoPostCallback(FacebookHelper social, SocialNetwork.ShareListener shareListener) {
        helper = social;
        listener = shareListener;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        // Any Graph error counts as failure, and its message is logged under FacebookHelper.TAG.
        if (response.getError() != null) {
            Logger.logError(FacebookHelper.TAG, LogCategory.OTHER,
                "postToUserTimeline(IMG): " + response.getError().getErrorMessage());
            listener.onShareFailed();
            SnackbarUtils.showLongSnackbar(helper.getActivity().findViewById(android.R.id.content),
                    R.string.facebook_internal_share_failure);
        } else {
            listener.onShareComplete();
            SnackbarUtils.showLongSnackbar(helper.getActivity().findViewById(android.R.id.content),
                    R.string.facebook_image_share_success);
        }
    }
}
