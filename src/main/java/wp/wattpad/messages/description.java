package wp.wattpad.messages;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.util.UrlManager;

/**
 * Posts a mute-related action for one thread to the ignore-user endpoint.
 */
public class description extends wp.wattpad.requests.history {

	private static final String TAG = description.class.getSimpleName();

	private adventure action;
	private String threadId;

	public description(adventure action, String threadId, wp.wattpad.requests.information callback) {
		// The request key combines the class name, action and thread id, so repeating the same
		// action on the same thread gives the same key.
		super(wp.wattpad.requests.fiction.adventure.LEVEL_3, false, description.class.getSimpleName()
				+ action.toString() + threadId, callback);

		this.action = action;
		this.threadId = threadId;
	}

	@Override
	public void run() {

		String url = UrlManager.getIgnoreUserUrl();
		List<wp.wattpad.models.adventure> params = new ArrayList<>();

		params.add(new wp.wattpad.models.adventure("id", threadId));
		params.add(new wp.wattpad.models.adventure("action", action.getValue()));


		try {
			// The response is cast to JSONObject. Only the connection exception is passed to
			// notifyFailure.
			JSONObject jsonObject = (JSONObject) AppState.getAppComponent().getConnectionUtils().executeRequest(url, params,
					wp.wattpad.util.network.connection.enums.HttpMethod.POST,
					wp.wattpad.util.network.connection.enums.ResponseType.JSON_OBJECT);
			notifySuccess(jsonObject);
		} catch (wp.wattpad.util.network.connection.exceptions.ConnectionException exception) {
			wp.wattpad.util.logger.article.error(TAG, wp.wattpad.util.logger.anecdote.OTHER, "Connection exception for: " + getKey());
			notifyFailure(exception);
		}
	}

	public enum adventure {
		/**
		 * These values are sent as the action parameter.
		 */
		ACTION_GET_MUTED_USER("get_ignored"),
		ACTION_MUTE_USER("ignore_user"),
		ACTION_UNMUTE_USER("unignore_user");

		private String value;

		adventure(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
