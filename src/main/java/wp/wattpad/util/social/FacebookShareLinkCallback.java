/*
 * Maps share-dialog results from FacebookHelper.shareLink and sharePhoto onto the ShareListener:
 * success reports completion, while cancel and error both report failure, so the listener cannot
 * tell them apart.
 */
package wp.wattpad.util.social;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import wp.wattpad.util.social.base.SocialNetwork;

class FacebookShareLinkCallback implements FacebookCallback<Sharer.Result> {
    final FacebookHelper helper;
    final SocialNetwork.ShareListener listener;

    FacebookShareLinkCallback(FacebookHelper social, SocialNetwork.ShareListener shareListener) {
        helper = social;
        listener = shareListener;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        listener.onShareComplete();
    }

    @Override
    public void onCancel() {
        listener.onShareFailed();
    }

    @Override
    public void onError(FacebookException error) {
        listener.onShareFailed();
    }
}
