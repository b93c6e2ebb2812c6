package wp.wattpad.util.social;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Set;

/**
 * The first step of a login that needs read and publish permissions: once the read permissions
 * are granted, asks for the publish ones, and the final callback hears the outcome.
 */
class PublishAfterReadLoginCallback implements FacebookCallback<LoginResult> {
    final FacebookHelper helper;
    final FacebookLoginCallback finalCallback;
    final Set<String> publishPermissions;

    PublishAfterReadLoginCallback(FacebookHelper helper, FacebookLoginCallback finalCallback, Set<String> publishPermissions) {
        this.helper = helper;
        this.finalCallback = finalCallback;
        this.publishPermissions = publishPermissions;
    }

    @Override
    public void onSuccess(LoginResult result) {
        LoginManager.getInstance().registerCallback(helper.callbackManager, finalCallback);
        LoginManager.getInstance().logInWithPublishPermissions(helper.getActivity(), publishPermissions);
    }

    @Override
    public void onCancel() {
        finalCallback.onCancel();
    }

    @Override
    public void onError(FacebookException error) {
        finalCallback.onError(error);
    }
}
