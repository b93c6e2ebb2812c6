/*
 * Registers an account with a Facebook token and email, optionally passing along a profile picture
 * loaded from a URL. The picture is loaded synchronously inside authenticate(). Any load error,
 * including OutOfMemoryError, is logged, and registration goes on with a null avatar. The task
 * always attempts registration once the constructor's checks have passed.
 */
package wp.wattpad.authenticate.tasks.registration;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import wp.wattpad.AppState;
import wp.wattpad.authenticate.enums.AuthenticationPlatform;
import wp.wattpad.authenticate.tasks.base.AuthenticationTask;
import wp.wattpad.authenticate.tasks.base.RegistrationTask;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

public class FacebookRegistrationTask extends RegistrationTask {

    private static final String TAG = "adventure";
    private String email;
    private String token;
    private ImageLoader imageLoader;
    /**
     * Stays null when the five-argument constructor is used, which skips the avatar step.
     */
    private String avatarUrl;

    /**
     * A null or empty token or email throws IllegalArgumentException here. The image loader is not
     * checked.
     */
    public FacebookRegistrationTask(Activity activity, ImageLoader imageLoader, AuthenticationTask.ResultListener listener, String token, String email) {
        super(activity, listener, AuthenticationPlatform.FACEBOOK);
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("Facebook token must be non-empty to register.");
        }
        if (TextUtils.isEmpty(email)) {
            throw new IllegalArgumentException("Email must be non-empty to register with Facebook.");
        }
        this.token = token;
        this.email = email;
        this.imageLoader = imageLoader;
    }

    public FacebookRegistrationTask(Activity activity, ImageLoader imageLoader, AuthenticationTask.ResultListener listener, String token, String email, String avatarUrl) {
        // Delegates so the token and email checks apply to both constructors.
        this(activity, imageLoader, listener, token, email);
        this.avatarUrl = avatarUrl;
    }

    @Override
    protected boolean authenticate() throws ConnectionException {
        Bitmap avatar = null;
        // A null or empty URL leaves avatar null and skips loading.
        if (!TextUtils.isEmpty(this.avatarUrl)) {
            try {
                avatar = this.imageLoader.url(this.avatarUrl).loadBitmap(128, 128);
            } catch (OutOfMemoryError e) {
                Logger.error(TAG, LogCategory.OTHER,
                        "OutOfMemoryError when loading user avatar for registration.", e, true);
            } catch (Exception e2) {
                Logger.error(TAG, LogCategory.OTHER,
                        "Unknown error occurred when loading user avatar for registration", e2, true);
            }
        }
        // The avatar may be null here, so registration does not depend on the image having loaded.
        return AppState.getInstance().getAuthenticationManager().registerWithFacebook(this.token, this.email, avatar);
    }
}
