/*
 * Posts one action on a message thread's user to the ignore-user endpoint, with form parameters id
 * and action. It then passes the JSON reply or the connection error to the callback through the
 * base class's notify methods.
 */
package wp.wattpad.messages;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.requests.BaseNetworkRequest;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

public class MuteUserRequest extends BaseNetworkRequest {

	private static final String TAG = MuteUserRequest.class.getSimpleName();

	private Action action;
	private String threadId;

	public MuteUserRequest(Action action, String threadId, NetworkRequestCallback callback) {
		// The key joins the class name, the action name and the thread id, for example
		// MuteUserRequestACTION_MUTE_USER123; a null action throws here.
		super(BaseNetworkRequest.Priority.LEVEL_3, false, MuteUserRequest.class.getSimpleName()
				+ action.toString() + threadId, callback);

		this.action = action;
		this.threadId = threadId;
	}

	@Override
	public void run() {

		String url = UrlManager.getIgnoreUserUrl();
		List<KeyValuePair> params = new ArrayList<>();

		params.add(new KeyValuePair("id", threadId));
		// The wire value is sent rather than the constant's name: ACTION_MUTE_USER sends
		// ignore_user.
		params.add(new KeyValuePair("action", action.getValue()));


		try {
			// Only ConnectionException is caught, so any other exception, including a failed cast,
			// leaves run.
			JSONObject jsonObject = (JSONObject) AppState.getAppComponent().getConnectionUtils().executeRequest(url, params,
					HttpMethod.POST, ResponseType.JSON_OBJECT);
			notifySuccess(jsonObject);
		} catch (ConnectionException exception) {
			Logger.error(TAG, LogCategory.OTHER, "Connection exception for: " + getKey());
			notifyFailure(exception);
		}
	}

	public enum Action {
		ACTION_GET_MUTED_USER("get_ignored"),
		ACTION_MUTE_USER("ignore_user"),
		ACTION_UNMUTE_USER("unignore_user");

		private String value;

		Action(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
