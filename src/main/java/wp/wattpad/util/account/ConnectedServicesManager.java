/*
 * Keeps the signed-in user's linked Facebook, Google and Twitter state in session preferences and
 * changes it on the server with PUT requests to that user's URL. initializeConnectedServices seeds
 * the flags and names from an account JSON object. Each public connect or disconnect call first
 * checks that a user is logged in with a non-empty name. It then runs a blocking remote helper on
 * ioScheduler and delivers exactly one listener callback on mainScheduler. Each helper reads the
 * "connectedServices" object from the response, writes preferences, and throws to route the
 * outcome to the error callback.
 */
package wp.wattpad.util.account;

import android.util.Log;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

import wp.wattpad.models.RequestParameter;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.converter.DefaultResponseConverter;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

import static wp.wattpad.util.PreferenceStore.Type.SESSION;

/**
 * Getters and initializeConnectedServices share the preference keys with the private setters, so a
 * key renamed in one place must be renamed in all of them.
 */
public class ConnectedServicesManager
{
	/**
	 * onError receives null when no user is logged in, and also when the failure carried no
	 * message.
	 */
	public interface ConnectListener
	{
		public void onSuccess();
		public void onError(String errorMessage);
	}
	
	/**
	 * onFailure carries no detail: logged-out, network and server rejections all look the same to
	 * the caller.
	 */
	public interface DisconnectListener
	{
		public void onSuccess();
		public void onFailure();
	}

	/**
	 * Tag passed to every Logger call in this class.
	 */
	private final static String logTag = "narrative";
	
	private final PreferenceStore preferences;
	private AccountManager session;
	private ConnectionUtils apiClient;
	private LoginUtils loginManager;
	/**
	 * Runs the blocking network helpers; it is the constructor's backgroundScheduler.
	 */
	private Scheduler ioScheduler;
	/**
	 * Receives every listener callback, including the logged-out ones.
	 */
	private Scheduler mainScheduler;

	public ConnectedServicesManager(AccountManager session, ConnectionUtils apiClient, LoginUtils loginManager, PreferenceStore preferences, Scheduler backgroundScheduler, Scheduler mainScheduler)
	{
		this.session = session;
		this.apiClient = apiClient;
		this.loginManager = loginManager;
		this.preferences = preferences;
		this.ioScheduler = backgroundScheduler;
		this.mainScheduler = mainScheduler;
	}
	
	/**
	 * Initialize all social account status data from the account info JSON.
	 * @param accountObject the account info JSON object for the logged-in user
	 */
	public void initializeConnectedServices(JSONObject accountObject)
	{
		final String accountName = session.getLoginUserName();
		// With no logged-in user or an empty name, nothing is written and the stored flags keep
		// their previous values.
		if(loginManager.isLoggedIn() && (accountName != null) && !accountName.isEmpty()) {
			JSONObject services = JsonUtils.getJsonObjectOrDefault(accountObject, "connectedServices", null);

			// Default: Assume the worst - that they have no connected accounts.
			// This also protects against case failure to get data.
			boolean hasFacebookConnected = JsonUtils.getBooleanOrDefault(services, "facebook", false);
			// The Facebook name is never read from the JSON; it is only cleared here, so a
			// connected account keeps the name stored by an earlier connectFacebookAccount.
			setFacebookConnected(hasFacebookConnected);
			if(!hasFacebookConnected) {
				setFacebookAccountName(null);
			}

			boolean hasGoogleConnected = JsonUtils.getBooleanOrDefault(services, "google", false);
			setGoogleConnected(hasGoogleConnected);
			if(!hasGoogleConnected) {
				// There is no Google name setter, so the key is removed directly.
				preferences.remove(SESSION, "cam_google_account_name");
			}

			boolean hasTwitterConnected = JsonUtils.getBooleanOrDefault(services, "twitter", false);
			setTwitterConnected(hasTwitterConnected);
			// The name comes from "twitterId" exactly as sent, while connectTwitterRemote stores
			// the handle with a leading "@" (for example "reader" here versus "@reader" there).
			setTwitterAccountName(hasTwitterConnected ? JsonUtils.getStringOrDefault(services, "twitterId", null) : null);
		}
		else {
			Logger.warn(logTag, "initializeConnectedServices", LogCategory.OTHER, "Not initializing for logged-out user.");
		}
	}
	
	// -----------------------------------------------------------
	// Facebook
	// -----------------------------------------------------------
	public boolean isFacebookConnected()
	{
		// Reads false when the key was never written or has been removed.
		return preferences.getBoolean(SESSION, "cam_has_connected_facebook_account", false);
	}
	
	private void setFacebookConnected(boolean hasFacebook)
	{
		preferences.putBoolean(SESSION, "cam_has_connected_facebook_account", hasFacebook);
	}
	
	public String getFacebookAccountName()
	{
		return preferences.getString(SESSION, "cam_facebook_account_name", null);
	}
	
	private void setFacebookAccountName(String accountName)
	{
		// A null or empty name removes the key, so the getter returns null rather than "".
		if ((accountName != null) && !accountName.isEmpty()) {
			preferences.putString(SESSION, "cam_facebook_account_name", accountName);
		}
		else {
			preferences.remove(SESSION, "cam_facebook_account_name");
		}
	}
	
	/**
	 * Connect a Facebook account as a secondary login.
	 * <p>
	 * Call from the main thread as it makes UI callbacks.
	 * @param accountName the Facebook account name
	 * @param accessToken the Facebook access token
	 * @param listener the callback to call on the main thread once the operation is complete
	 */
	public void connectFacebookAccount(final String accountName, final String accessToken, final ConnectListener listener)
	{
		final String userName = session.getLoginUserName();
		
		if (loginManager.isLoggedIn() && (userName != null) && !userName.isEmpty()) {
			
			// Exceptions thrown by connectFacebookRemote reach the error consumer, and observeOn
			// puts both callbacks on the main scheduler.
			Completable.fromAction(() -> connectFacebookRemote(accessToken, userName, accountName))
						 .subscribeOn(ioScheduler)
						 .observeOn(mainScheduler)
						 .subscribe(listener::onSuccess, e -> notifyFacebookConnectError(listener, e));
		}
		else {
			Logger.warn(logTag, "connectFacebookAccount", LogCategory.OTHER, "Not connecting account with logged-out user.");
			// Even when logged out the caller still gets one callback, onError(null), posted to
			// the main scheduler rather than run inline.
			Completable.fromAction(() -> notifyFacebookConnectResult(listener)).subscribeOn(mainScheduler).subscribe();
		}
	}
	
	private static void notifyFacebookConnectResult(ConnectListener listener)
	{	
		// Despite the name, this reports an error with a null message.
		listener.onError(null);
	}
	
	private void connectFacebookRemote(String accessToken, String userName, String accountName) throws Exception
	{
		List<RequestParameter> parameters = new ArrayList<>(2);
		parameters.add(new RequestParameter("fb_access_token", accessToken));
		// Limits the response to the facebook entry of connectedServices, which is the only part
		// read below.
		parameters.add(new RequestParameter("fields", "connectedServices(facebook)"));
		
		JSONObject resultObject = null;
		String errorMessage = null;
		try {
			resultObject = (JSONObject) apiClient.executeRequest(UrlManager.getUserByNameUrl(userName), parameters, HttpMethod.PUT, ResponseType.JSON_OBJECT);
		} catch (ConnectionException e) {
			Logger.warn(logTag, "connectFacebookAccount", LogCategory.OTHER, "Failed to connect due to connection exception: "+ Log.getStackTraceString(e));
			errorMessage = e.getMessage();
		}
		
		JSONObject services = JsonUtils.getJsonObjectOrDefault(resultObject, "connectedServices", null);
		boolean connected = JsonUtils.getBooleanOrDefault(services, "facebook", false);
		Logger.info(logTag, "connectFacebookAccount", LogCategory.OTHER, "Facebook account connection "+ (connected ? "success" : "failure"));

		// The flag is written before the check, so a failed attempt overwrites an earlier true
		// with false. For example, {"connectedServices":{"facebook":true}} stores true and the
		// name, while a reply without that flag stores false and throws.
		setFacebookConnected(connected);
		if (!connected) {
			// errorMessage is null unless a ConnectionException was caught, so onError may get
			// null.
			throw new Exception(errorMessage);
		}

		// The name is stored only after the server confirms the link.
		setFacebookAccountName(accountName);
	}
	
	private static void notifyFacebookConnectError(ConnectListener listener, Throwable e)
	{
		// getMessage() may be null, for instance from the message-less exception thrown on a plain
		// refusal.
		listener.onError(e.getMessage());
	}
	
	/**
	 * Disconnect a Facebook account as a secondary login.
	 * <p>
	 * Call from the main thread as it makes UI callbacks.
	 * @param listener the callback to call on the main thread once the operation is complete
	 */
	public void disconnectFacebookAccount(final DisconnectListener listener)
	{
		final String userName = session.getLoginUserName();
		
		if (loginManager.isLoggedIn() && (userName != null) && !userName.isEmpty()) {
			Completable.fromAction(() -> disconnectFacebookRemote(userName))
						 .subscribeOn(ioScheduler)
						 .observeOn(mainScheduler)
						 .subscribe(listener::onSuccess, e -> notifyFacebookDisconnectError(listener, e));
		}
		else {
			Logger.warn(logTag, "disconnectFacebookAccount", LogCategory.OTHER, "Not disconnecting account with logged-out user.");
			// The logged-out path reports failure on the main scheduler, matching the async path's
			// threading.
			Completable.fromAction(listener::onFailure).subscribeOn(mainScheduler).subscribe();
		}
	}
	
	private void disconnectFacebookRemote(String userName) throws Exception
	{
		List<RequestParameter> parameters = new ArrayList<>(2);
		parameters.add(new RequestParameter("disconnect_facebook", "true"));
		parameters.add(new RequestParameter("fields", "connectedServices(facebook)"));

		JSONObject resultObject = null;
		try {
			resultObject = (JSONObject) apiClient.executeRequest(UrlManager.getUserByNameUrl(userName), parameters, HttpMethod.PUT, ResponseType.JSON_OBJECT);
		} catch (ConnectionException e) {
			Logger.warn(logTag, "disconnectFacebookAccount", LogCategory.OTHER, "Failed to disconnect due to connection exception: "+ Log.getStackTraceString(e));
		}
		
		JSONObject services = JsonUtils.getJsonObjectOrDefault(resultObject, "connectedServices", null);
		// The default of true is inverted, so only an explicit "facebook": false counts as
		// success. When the flag is not read, the result is failure. For example,
		// {"connectedServices":{"facebook":false}} gives disconnected = true.
		boolean disconnected = !JsonUtils.getBooleanOrDefault(services, "facebook", true);
		Logger.info(logTag, "disconnectFacebookAccount", LogCategory.OTHER, "Facebook account disconnection "+ (disconnected ? "success" : "failure"));

		// On failure nothing is written, so the stored flag and name keep their old values, unlike
		// a failed connect.
		if (!disconnected) {
			throw new Exception();
		}
		
		setFacebookConnected(false);
		setFacebookAccountName(null);
	}
	
	private static void notifyFacebookDisconnectError(DisconnectListener listener, Throwable e)
	{
		// The throwable is ignored because DisconnectListener has no error detail.
		listener.onFailure();
	}

	// -----------------------------------------------------------
	// Google
	// -----------------------------------------------------------

	private void setGoogleConnected(boolean hasGoogle)
	{
		preferences.putBoolean(SESSION, "cam_has_connected_google_account", hasGoogle);
	}

	/**
	 * Follows the same login check, scheduler flow and logged-out onError(null) path as
	 * connectFacebookAccount.
	 */
	public void connectGoogleAccount(final String accountName, final String idToken, final ConnectListener listener)
	{
		final String userName = session.getLoginUserName();

		if (loginManager.isLoggedIn() && (userName != null) && !userName.isEmpty()) {
			Completable.fromAction(() -> connectGoogleRemote(idToken, userName, accountName))
						 .subscribeOn(ioScheduler)
						 .observeOn(mainScheduler)
						 .subscribe(listener::onSuccess, e -> notifyGoogleConnectError(listener, e));
		}
		else {
			Logger.warn(logTag, "connectGoogleAccount", LogCategory.OTHER, "Not connecting account with logged-out user.");
			Completable.fromAction(() -> notifyGoogleConnectResult(listener)).subscribeOn(mainScheduler).subscribe();
		}
	}

	private static void notifyGoogleConnectResult(ConnectListener listener)
	{
		listener.onError(null);
	}

	/**
	 * Connects the Google account through the api and stores the account name.
	 * @param idToken The token for the Google Connection
	 * @param userName Name for the account
	 * @param accountName The account name to save
	 */
	private void connectGoogleRemote(String idToken, String userName, String accountName) throws Exception
	{
		// Builds an OkHttp form body directly and sends it through apiClient.execute, rather than
		// the RequestParameter list used by the other services.
		FormBody formBody = new FormBody.Builder()
				.add("google_token", idToken)
				.add("fields", "connectedServices(google)")
				.build();

		// PUT to the same per-user URL as the Facebook and Twitter calls.
		Request request = new Request.Builder()
				.url(UrlManager.getUserByNameUrl(userName))
				.put(formBody)
				.build();

		//Hit the api with the call
		String response = apiClient.execute(request, new DefaultResponseConverter());

		// No ConnectionException is caught here, so any failure from execute reaches onError with
		// its own message.
		JSONObject services = JsonUtils.getJsonObjectOrDefault(JsonUtils.jsonObjectFromString(response), "connectedServices", null);
		if (!JsonUtils.getBooleanOrDefault(services, "google", false)) {
			// A reply without google set to true ends in onError(null), and the stored flag is
			// left as it was.
			throw new Exception();
		}
		// The flag is only ever set to true here; a failed attempt does not clear an earlier true,
		// unlike Facebook and Twitter.
		setGoogleConnected(true);

		// A null or empty account name removes the stored name instead of saving "".
		if (accountName != null && !accountName.isEmpty()) {
			preferences.putString(SESSION, "cam_google_account_name", accountName);
		} else {
			preferences.remove(SESSION, "cam_google_account_name");
		}
	}

	private static void notifyGoogleConnectError(ConnectListener listener, Throwable e)
	{
		// The message may be null, for example after the refusal thrown above.
		listener.onError(e.getMessage());
	}

	// -----------------------------------------------------------
	// Twitter
	// -----------------------------------------------------------
	public boolean isTwitterConnected()
	{
		// Reads false when never written or removed.
		return preferences.getBoolean(SESSION, "cam_has_connected_twitter_account", false);
	}
	
	private void setTwitterConnected(boolean hasTwitter)
	{
		preferences.putBoolean(SESSION, "cam_has_connected_twitter_account", hasTwitter);
	}

	public String getTwitterAccountName()
	{
		// Holds "@handle" after a successful connectTwitterAccount, or the raw twitterId after
		// initializeConnectedServices.
		return preferences.getString(SESSION, "cam_twitter_account_name", null);
	}

	private void setTwitterAccountName(String accountName)
	{
		// A null or empty value removes the key, so the getter returns null.
		if( accountName != null && !accountName.isEmpty() ) {
			preferences.putString(SESSION, "cam_twitter_account_name", accountName);
		}
		else {
			preferences.remove( SESSION, "cam_twitter_account_name" );
		}
	}
	
	/**
	 * Connect a Twitter account as a secondary login.
	 * <p>
	 * Call from the main thread as it makes UI callbacks.
	 * @param twitterHandle the Twitter handle
	 * @param listener the callback to call on the main thread once the operation is complete
	 */
	public void connectTwitterAccount(String twitterHandle, final ConnectListener listener)
	{
		final String userName = session.getLoginUserName();
		
		if (loginManager.isLoggedIn() && (userName != null) && !userName.isEmpty()) {
			// twitterHandle must be non-null. Every "@" is stripped before sending, so "@reader"
			// is sent as "reader".
			final String finalHandle = twitterHandle.replace("@", "");
			
			Completable.fromAction(() -> connectTwitterRemote(finalHandle, userName))
						 .subscribeOn(ioScheduler)
						 .observeOn(mainScheduler)
						 .subscribe(listener::onSuccess, e -> notifyTwitterConnectError(listener, e));
		}
		else {
			Logger.warn(logTag, "connectTwitterAccount", LogCategory.OTHER, "Not connecting account with logged-out user.");
			Completable.fromAction(() -> notifyTwitterConnectResult(listener)).subscribeOn(mainScheduler).subscribe();
		}
	}
	
	private static void notifyTwitterConnectResult(ConnectListener listener)
	{	
		listener.onError(null);
	}
	
	private void connectTwitterRemote(String twitterHandle, String userName) throws Exception
	{
		List<RequestParameter> parameters = new ArrayList<>(2);
		parameters.add(new RequestParameter("twitter_id", twitterHandle));
		// Limits the response to the twitter entry of connectedServices, the only value checked
		// below.
		parameters.add(new RequestParameter("fields", "connectedServices(twitter)"));
		
		JSONObject resultObject = null;
		String errorMessage = null;
		try {
			resultObject = (JSONObject) apiClient.executeRequest(UrlManager.getUserByNameUrl(userName), parameters, HttpMethod.PUT, ResponseType.JSON_OBJECT);
		} catch (ConnectionException e) {
			Logger.warn(logTag, "connectTwitterAccount", LogCategory.OTHER, "Failed to connect due to connection exception: "+ Log.getStackTraceString(e));
			errorMessage = e.getMessage();
		}
		
		JSONObject services = JsonUtils.getJsonObjectOrDefault(resultObject, "connectedServices", null);
		boolean connected = JsonUtils.getBooleanOrDefault(services, "twitter", false);
		Logger.info(logTag, "connectTwitterAccount", LogCategory.OTHER, "Twitter account connection "+ (connected ? "success" : "failure"));

		// Written before the check, so a failed attempt stores false even if Twitter was linked
		// before.
		setTwitterConnected(connected);
		if (!connected) {
			throw new Exception(errorMessage);
		}

		// Adds one "@" back, so "@reader" from the caller is sent as "reader" and stored as
		// "@reader".
		setTwitterAccountName("@" + twitterHandle);
	}
	
	private static void notifyTwitterConnectError(ConnectListener listener, Throwable e)
	{
		// Delivers the ConnectionException message or null, as with Facebook.
		listener.onError(e.getMessage());
	}
	
	/**
	 * Disconnect a Twitter account as a secondary login.
	 * <p>
	 * Call from the main thread as it makes UI callbacks.
	 * @param listener the callback to call on the main thread once the operation is complete
	 */
	public void disconnectTwitterAccount(final DisconnectListener listener)
	{
		final String userName = session.getLoginUserName();
		
		if (loginManager.isLoggedIn() && (userName != null) && !userName.isEmpty()) {
			Completable.fromAction(() -> disconnectTwitterRemote(userName))
						 .subscribeOn(ioScheduler)
						 .observeOn(mainScheduler)
						 .subscribe(listener::onSuccess, e -> notifyTwitterDisconnectError(listener, e));
		}
		else {
			Logger.warn(logTag, "disconnectTwitterAccount", LogCategory.OTHER, "Not disconnecting account with logged-out user.");
			// The logged-out path reports failure on the main scheduler.
			Completable.fromAction(listener::onFailure).subscribeOn(mainScheduler).subscribe();
		}
	}
	
	private void disconnectTwitterRemote(String userName) throws Exception
	{
		List<RequestParameter> parameters = new ArrayList<>(2);
		parameters.add(new RequestParameter("disconnect_twitter", "true"));
		parameters.add(new RequestParameter("fields", "connectedServices(twitter)"));
		
		JSONObject resultObject = null;
		try {
			resultObject = (JSONObject) apiClient.executeRequest(UrlManager.getUserByNameUrl(userName), parameters, HttpMethod.PUT, ResponseType.JSON_OBJECT);
		} catch (ConnectionException e) {
			Logger.warn(logTag, "disconnectTwitterAccount", LogCategory.OTHER, "Failed to disconnect due to connection exception: "+ Log.getStackTraceString(e));
		}
		
		JSONObject services = JsonUtils.getJsonObjectOrDefault(resultObject, "connectedServices", null);
		// Only an explicit "twitter": false counts as success; when the flag is not read, the
		// default of true makes this a failure.
		boolean disconnected = !JsonUtils.getBooleanOrDefault(services, "twitter", true);
		Logger.info(logTag, "disconnectTwitterAccount", LogCategory.OTHER, "Twitter account disconnection "+ (disconnected ? "success" : "failure"));

		if (!disconnected) {
			throw new Exception();
		}
		
		// Preferences change only after the server confirms, so a failed disconnect leaves the old
		// flag and name.
		setTwitterConnected(false);
		setTwitterAccountName(null);
	}
	
	private static void notifyTwitterDisconnectError(DisconnectListener listener, Throwable e)
	{
		// The throwable is dropped; the caller only learns that the disconnect did not succeed.
		listener.onFailure();
	}

}
