package wp.wattpad.util.social.base;

import android.app.Activity;

import wp.wattpad.util.social.models.SocialUserData;

/**
 * A social network reached through OAuth, bound to the activity that receives its results: log
 * in, then the network's access token and the user's profile.
 */
public abstract class SocialNetwork {

    public interface LoginListener {
        void onLoginSuccess();

        void onLoginFailure();
    }

    public interface TokenRetrievalListener {
        void onTokenRetrieved(String token);

        void onTokenRetrievalFailed();
    }

    public interface UserDataRetrievalListener {
        void onUserDataRetrieved(SocialUserData userData);

        void onUserDataRetrievalFailed();
    }

    public interface ShareListener {
        void onShareComplete();

        void onShareFailed();
    }

    public interface AuthUrlRetrievalListener {
        void onAuthUrlRetrieved(String authUrl);

        void onAuthUrlRetrievalFailed();
    }

    private final Activity activity;

    protected SocialNetwork(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Hands the logged-in user's access token to the listener, or a failure when there is none.
     */
    public abstract void retrieveAccessToken(TokenRetrievalListener listener);

    /**
     * Hands the logged-in user's profile to the listener.
     */
    public abstract void retrieveUserData(UserDataRetrievalListener listener);
}
