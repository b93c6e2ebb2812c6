/*
 * Process-wide singleton around the Branch SDK. When enabled, it queues session starts, login,
 * registration and app-open tracking on a pausable executor, keeps the deferred deep link found at
 * session init, and later launches it through the app's deep link manager. It also builds invite
 * URLs, either returned directly or delivered to a callback, tagged with UTM parameters, and it
 * fetches story share metadata from the Branch HTTP API. InitFinishedRunnable moves deepLinkState
 * from UNKNOWN to NO_LINK, LINK_FOUND or LAUNCHED, and launchDeferredDeepLinkIfAvailable moves
 * LINK_FOUND to LAUNCHED.
 */
package wp.wattpad.linking.branch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.messenger.MessengerUtils;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.invite.channel.InviteChannel;
import wp.wattpad.linking.util.WattpadUriUtils;
import wp.wattpad.util.AppVersionUtils;
import wp.wattpad.util.BuildUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ExecutorFactory;
import wp.wattpad.util.threading.PausableExecutor;
import wp.wpbeta.R;

/**
 * Handles Branch initialization, parses Branch callback and general Branch triggers.
 */

public final class BranchManager {

    /**
     * Log tag that the other classes in this package reuse through BranchManager.TAG.
     */
    static final String TAG = "article";

    private static BranchManager instance;
    /**
     * Static and lazily created by getBranchWrapper, so every caller goes through the same
     * wrapper.
     */
    private static BranchWrapper branchWrapper;

    /**
     * Deferred deep link built from the Branch deep link path once Branch finished initializing.
     */
    String deepLink;

    // Keeps track of whether Branch deep link is available for launch and is launched.
    int deepLinkState;
    /**
     * Plain int constants held in deepLinkState. STATE_LAUNCHED also marks a link that
     * InitFinishedRunnable decided not to trust, so that link is never offered.
     */
    static final class DeepLinkState {
        public static final int STATE_UNKNOWN = 1;
        public static final int STATE_NO_LINK = 2;
        public static final int STATE_LINK_FOUND = 3;
        public static final int STATE_LAUNCHED = 4;
        private static final int[] STATE_VALUES = {
            STATE_UNKNOWN, STATE_NO_LINK, STATE_LINK_FOUND, STATE_LAUNCHED
        };

        public static int[] values()
        {
            // Returns a copy, so callers cannot change the shared array.
            return STATE_VALUES.clone();
        }

        protected DeepLinkState()
        {
        }
    }
    /**
     * Indicates whether Branch completed the initialization
     */
    boolean initDone;

    /**
     * Keeps track of whether Branch implementation is enabled
     */
    private boolean enabled;

    /**
     * Created only when Branch is enabled; the methods that submit tasks check enabled first.
     */
    private PausableExecutor executor;

    /**
     * Synchronized so that concurrent first calls create exactly one manager.
     */
    public static synchronized BranchManager getInstance() {
        if (instance == null) {
            instance = new BranchManager();
        }

        return instance;
    }

    private BranchManager() {
        // Read once here; a later change to the build flag has no effect on an existing manager.
        enabled = isBranchEnabled();
        if (!enabled) {
            return;
        }

        deepLinkState = DeepLinkState.STATE_UNKNOWN;
        executor = new PausableExecutor(ExecutorFactory.createExecutor(10, "Branch"));
        // The executor stays paused while the user listener is registered and the current identity
        // is set on this thread. It is resumed only afterwards.
        executor.pause();
        AccountManager.addUserListener(new IdentityChangeListener(this));
        setUserIdentity();
        executor.resume();
    }

    public void startSession(final Activity activity) {
        if (!enabled) {
            return;
        }

    	// Runs asynchronously; the init result comes back through BranchInitListener.
    	executor.execute(new StartSessionTask(this, activity));
    }

    public interface InviteUrlCallback {
        void onInviteUrlReady(String url);
    }

    public void buildInviteUrlAsync(final InviteUrlCallback callback, final InviteChannel channel) {
        Logger.verbose(TAG, LogCategory.MANAGER, "buildInviteUrlAsync() on " + channel + " ==> " + channel.getUtmMedium());

        // The invite type is recorded before either path, so the fallback URL is tracked too.
        AppState.getAppComponent().inviteTracker().setInviteType(channel.getType());
        // Facebook without Messenger skips Branch entirely. The callback fires right away on the
        // calling thread with a fixed page URL and utm_content "app_invites".
        if (channel.getType() == InviteChannel.Type.FACEBOOK && !MessengerUtils.hasMessengerInstalled(AppState.getContext())) {
            callback.onInviteUrlReady(appendUtmParams(
                    "https://a.acme.example/img/fb-app-invite/invite.html",
                    InviteChannel.FACEBOOK,
                    "app_invites"));
            return;
        }

        BranchWrapper branchWrapper = getBranchWrapper();
        BranchUniversalObject branchUniversalObject = branchWrapper.createUniversalObject();
        LinkProperties linkProperties = branchWrapper.createLinkProperties(channel);
        // Completion continues in InviteLinkCreateListener, which applies the fallback and UTM
        // rules shown in buildInviteUrl.
        branchUniversalObject.generateShortUrl(AppState.getContext(), linkProperties, new InviteLinkCreateListener(this, channel, callback));
    }

    /**
     * Synchronous counterpart of {@link #buildInviteUrlAsync}, used by external implementations
     * that still need synchronous invite URL requests.
     */
    public String buildInviteUrl(final InviteChannel channel) {
        Logger.verbose(TAG, LogCategory.MANAGER, "buildInviteUrl() on " + channel + " ==> " + channel.getUtmMedium());

        AppState.getAppComponent().inviteTracker().setInviteType(channel.getType());
        if (channel.getType() == InviteChannel.Type.FACEBOOK && !MessengerUtils.hasMessengerInstalled(AppState.getContext())) {
            return appendUtmParams(
                    "https://a.acme.example/img/fb-app-invite/invite.html",
                    InviteChannel.FACEBOOK,
                    "app_invites");
        }
        
        BranchWrapper branchWrapper = getBranchWrapper();
        BranchUniversalObject branchUniversalObject = branchWrapper.createUniversalObject();
        LinkProperties linkProperties = branchWrapper.createLinkProperties(channel);
        String inviteUrl = branchUniversalObject.getShortUrl(AppState.getContext(), linkProperties);
        // A null short URL is replaced with the site base URL before UTM parameters are added.
        if (inviteUrl == null) {
            Logger.error(TAG, LogCategory.MANAGER, "buildInviteUrl() error generating branch link. Falling back to legacy url ");
            inviteUrl = UrlManager.getBaseUrl();
        }

        // utm_content is "messenger" only for the Facebook channel with Messenger installed. Every
        // other case passes null, so no utm_content is added.
        inviteUrl = appendUtmParams(inviteUrl, channel, channel.getType() == InviteChannel.Type.FACEBOOK && MessengerUtils.hasMessengerInstalled(AppState.getContext()) ? "messenger" : null);
        Logger.verbose(TAG, LogCategory.MANAGER, "buildInviteUrl() returning " + inviteUrl);

        return inviteUrl;
    }

    /**
     * Adds utm_source=android, utm_medium from the channel and utm_campaign=invitefriends. For
     * example, a null or empty utmContent gives three parameters, while "messenger" adds a fourth.
     */
    static String appendUtmParams(final String inviteUrl, final InviteChannel channel, final String utmContent) {
        Map<String, String> params = new HashMap<>();
        params.put("utm_source", "android");
        params.put("utm_medium", channel.getUtmMedium());
        params.put("utm_campaign", "invitefriends");
        if (!TextUtils.isEmpty(utmContent)) {
            params.put("utm_content", utmContent);
        }
        return UrlUtils.addQueryParams(inviteUrl, params);
    }
    
    /**
     * Triggers deferred deep link once Branch is done initializing. Used in conjunction with
     * {@link #hasDeferredDeepLink}.
     * 
     * @param activity Activity used to launch the deep link
     * @param listener given to externally detect success or failure
     */
    public void launchDeferredDeepLinkIfAvailable(final Activity activity, final DeepLinkListener listener) {
        if (!enabled) {
            listener.onDeepLinkFailed();
            return;
        }

        // Launch happens at most once. The state becomes LAUNCHED before parsing, so a second call
        // fails even if this parse later reports an error.
        if (deepLinkState == DeepLinkState.STATE_LINK_FOUND && !TextUtils.isEmpty(deepLink)) {
            deepLinkState = DeepLinkState.STATE_LAUNCHED;

            Logger.info(TAG, LogCategory.MANAGER, "launchDeferredDeepLinkIfAvailable() available for " + deepLink);

            final Map<String, String> deepLinkParams = WattpadUriUtils.getQueryParameters(deepLink);
            String mergeTokensValue = deepLinkParams.get("wp_username");
            if (!TextUtils.isEmpty(mergeTokensValue)) {
                // wp_username holds comma-separated merge tokens; "a,b" becomes ["a", "b"]. They
                // go to the account merger before the link itself is parsed.
                List<String> mergeTokens = Arrays.asList(mergeTokensValue.split(","));

                AppState.getAppComponent().accountMerger().mergeAccounts(true, mergeTokens, null);
            }

            AppState.getAppComponent().deepLinkManager().parseDeepLinkUri(activity, deepLink, new DeferredDeepLinkCallback(this, activity, listener));

        } else {
            listener.onDeepLinkFailed();
        }
    }

    /**
     * Determines if incoming deep link should be handled as deferred (Branch) or regular link.
     *
     * @return {@code true} if Branch found a deferred deep link that wasn't launched yet and the
     * last app update was at most 3 hours ago.
     */
    public boolean hasDeferredDeepLink() {
        if (!enabled) {
            return false;
        }

    	// requires Branch start session to be called before
    	final String TAG_SRC = "hasDeferredDeepLink";

    	// The limit is 3 × 60 × 60 × 1000 = 10,800,000 ms.
    	final long MAX_DELAY_TO_TRY_APPLINKS = 3 * 60 * 60 * 1000; // 3 hours
		long timeSinceLastUpdate = AppVersionUtils.getLastUpdateTime();
		// An unknown update time (-1) is replaced with now, so the elapsed time is 0 and the age
		// check passes.
		if (timeSinceLastUpdate == -1)
		    timeSinceLastUpdate = AppState.getAppComponent().clock().currentTimeMillis();

		// For example, an update 4 hours ago gives 14,400,000 ms, which exceeds the limit, so the
		// result is false whatever the state.
		if (AppState.getAppComponent().clock().currentTimeMillis() - timeSinceLastUpdate > MAX_DELAY_TO_TRY_APPLINKS) {
	        return false;
	    }

        // Only LINK_FOUND returns true. UNKNOWN means init has not been applied yet, so it only
        // logs a warning. NO_LINK and LAUNCHED fall through to false.
        switch (deepLinkState) {
        case DeepLinkState.STATE_LINK_FOUND:
            return true;
        case DeepLinkState.STATE_UNKNOWN:
            Logger.warn(TAG, TAG_SRC, LogCategory.OTHER, "Link checked while Branch was still initializing.");
            break;
        default:
            break;
    	}

        return false;
    }

    public interface DeepLinkListener {
    	void onDeepLinkLaunched(final Intent intent);
    	void onDeepLinkFailed();
    }

    /**
     * Called from the constructor and after the login and register tasks. It sets the Branch
     * identity only for a logged-in user with a non-empty id and never clears it.
     */
    final void setUserIdentity() {

        final String TAG_SRC = "setAcmeIdentity";

        Logger.verbose(TAG, TAG_SRC + "() setting..." + AccountManager.isLoggedIn() + " ==> " + AccountManager.getUserId());

        if (AccountManager.isLoggedIn()) {
            final String identifier = AccountManager.getUserId();
            if (!TextUtils.isEmpty(identifier)) {
                Logger.verbose(TAG, TAG_SRC + "() Branch setting id " + identifier);
                getBranchWrapper().setIdentity(identifier);
            }
        }
    }

    /**
     * <p>
     * Tells branch that the provided platform has already been logged in.
     * </p>
     *
     * @param platform The platform logged into.
     */
    public void onUserLogin(final String platform) {
        if (!enabled) {
            return;
        }

    	// Queued behind any earlier tasks; UserLoginTask reports the action and then refreshes
    	// identity.
    	executor.execute(new UserLoginTask(this, platform));
    }

    public void onUserRegister(final String platform) {
        if (!enabled) {
            return;
        }

    	executor.execute(new UserRegisterTask(this, platform));
    }

    public void trackAppOpen() {
        if (!enabled) {
            return;
        }

    	executor.execute(new TrackAppOpenTask(this));
    }

    public static boolean isBranchEnabled() {
        return !BuildUtils.isBranchDisabled();
    }

    /**
     * Returns true unconditionally, so buildBranchApiUrl always reads the live key entry.
     */
    public static boolean isLiveBranchKey() {
        return true;
    }

    /**
     * The lock is this singleton instance; creating the wrapper calls disableTracking(false) on
     * the Branch instance.
     */
    final synchronized BranchWrapper getBranchWrapper() {
        if (branchWrapper == null) {
            branchWrapper = new BranchWrapper();
        }

        return branchWrapper;
    }

    /**
     * Called to obtain app deep link parameters, swallowing IllegalArgumentException.
     *
     * @param deepLinkUri Incoming app deep link
     * @return Map containing incoming deep link parameters or null if error occurred
     */
    public Map<String, String> parseDeepLinkParams(final String deepLinkUri) {
        // Returns null instead of throwing; InitFinishedRunnable checks for this and still sends
        // its event with null fields.
        try {
            return WattpadUriUtils.getQueryParameters(deepLinkUri);
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "getParametersFromAcmeDeepLink", LogCategory.MANAGER, "Exception while getting link parameters" + e.getMessage());
            return null;
        }
    }

    /**
     * Thin pass-through to Branch.getInstance(). It gives the manager and its tasks a single point
     * of access to the SDK.
     */
    public static class BranchWrapper {
        BranchWrapper() {
            Branch.getInstance().disableTracking(false);
        }

        public BranchUniversalObject createUniversalObject() {
            return new BranchUniversalObject().setTitle(AppState.getContext().getString(R.string.invite_copy_title));
        }

        public LinkProperties createLinkProperties(InviteChannel channel) {
            String siteLink = UrlManager.getBaseUrl();
            siteLink = appendUtmParams(siteLink, channel, null);

            // The desktop URL is the site base URL with the three UTM parameters and no
            // utm_content. The link channel is the channel's UTM medium, and the feature is
            // "invite".
            return new LinkProperties().addControlParameter("$desktop_url", siteLink).setChannel(channel.getUtmMedium()).setFeature("invite");
        }

        JSONObject getFirstReferringParams() {
            return Branch.getInstance().getFirstReferringParams();
        }

        void initSession(Branch.BranchReferralInitListener listener, Uri uri, Activity activity) {
            Branch.getInstance().initSession(listener, uri, activity);
        }

        void setIdentity(String identity) {
            Branch.getInstance().setIdentity(identity);
        }

        void userCompletedAction(String action, JSONObject data) {
            Branch.getInstance().userCompletedAction(action, data);
        }
    }

    /**
     * Value holder filled by ShareMetadataParser.
     */
    public static class ShareMetadata {
        public String title, description, imageUrl, fallbackUrl;
        ShareMetadata(String title, String description, String imageUrl, String fallbackUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
            this.fallbackUrl = fallbackUrl;
        }
    }

    /**
     * <p>
     * Fetches the share metadata of a story link from the Branch API.
     * </p>
     *
     * @param storyUrl          which story to share.
     * @return                  The metadata, or null if the request failed
     */
    public ShareMetadata fetchShareMetadata(final String storyUrl) {
        // Returns null on a ConnectionException. The parser also returns null for malformed
        // bodies, so null covers both cases.
        try {
            Request request =
                    new Request.Builder()
                            .url(buildBranchApiUrl(storyUrl))
                            .build();
            return AppState.getAppComponent().connectionUtils().execute(request, new ShareMetadataParser(this));
        } catch (ConnectionException exception) {
            Logger.error(TAG, LogCategory.NETWORK, "Failed to get metadata for story share from branch");
        }
        return null;
    }

    private static String buildBranchApiUrl(final String storyUrl) {

        // Read from the app manifest's meta-data. It keeps its initial value when the package
        // lookup fails or there is no meta-data bundle.
        String branchKey = "";
        try {
            ApplicationInfo ai = AppState.getContext().getPackageManager().getApplicationInfo(AppState.getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                branchKey = bundle.getString(isLiveBranchKey() ? "io.branch.sdk.BranchKey" : "io.branch.sdk.BranchKey.test");
            }
        } catch (final PackageManager.NameNotFoundException e) {
        }

        // The story URL is encoded with Uri.encode so that its own query characters stay inside
        // the url parameter; the key is appended unencoded.
        final StringBuilder urlBuilder = new StringBuilder("https://api.branch.io/v1/url?")
                                    .append("url=")
                                    .append(Uri.encode(storyUrl))
                                    .append("&")
                                    .append("branch_key=")
                                    .append(branchKey);
        return urlBuilder.toString();
    }
}
