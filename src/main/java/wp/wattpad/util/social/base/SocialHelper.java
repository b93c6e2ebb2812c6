package wp.wattpad.util.social.base;

import android.app.Activity;

import wp.wattpad.util.social.models.SocialUserData;

/**
 * A social network's sign-in, bound to the activity that receives its results: log in, then the
 * network's access token and the user's profile.
 */
public abstract class SocialHelper {

    public interface LoginListener {
        void onLoginSuccess();

        void onLoginFailure();
    }

    public interface TokenListener {
        void onTokenRetrievalSuccess(String token);

        void onTokenRetrievalFailure();
    }

    public interface UserDataListener {
        void onUserDataRetrieved(SocialUserData userData);

        void onUserDataRetrievalFailure();
    }

    public interface ShareListener {
        void onShareSuccess();

        void onShareFailed();
    }

    private final Activity activity;

    protected SocialHelper(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Hands the signed-in user's access token to the listener, or a failure when there is none.
     */
    public abstract void fetchAccessToken(TokenListener listener);

    /**
     * Hands the signed-in user's profile to the listener.
     */
    public abstract void fetchUserData(UserDataListener listener);
}
