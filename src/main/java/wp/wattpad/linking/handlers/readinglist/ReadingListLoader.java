package wp.wattpad.linking.handlers.readinglist;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

/**
 * Helper class for fetching ReadingList data from the server.
 */
public class ReadingListLoader {
	private static final String TAG = "adventure";

	/**
	 * Helper function for retrieving ReadingList objects by ID.
	 * @param listId The ID of the Reading List to be fetched from the server.
	 */
	public static ReadingList getReadingList(String listId) {
		Map<String, String> params = new HashMap<>();
		// Limits the response to these fields; user must be among them for the owner check below
		// to pass.
		params.put("fields", "id,name,user,numStories,cover,featured,promoted");

		String url = UrlUtils.addQueryParams(UrlManager.getListByIdUrl(listId), params);
		JSONObject result;

		try {
			result = (JSONObject) AppState.getAppComponent().getConnectionUtils()
					.executeRequest(url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
		} catch (ConnectionException outEx) {
			// Unlike the part lookup, a failure here is only logged; the caller decides how to
			// report it.
			Logger.warn(TAG, LogCategory.OTHER, "getReadingList: Could not retrieve Reading List for ID " + listId + " from server.");
			result = null;
		}

		// The list is built even when the request failed; the checks below turn a failed or
		// partial response into null.
		ReadingList list = new ReadingList(result);
		// Callers get null unless the list has an ID and an owner with a username.
		if (list.getId() == null || list.getOwner() == null || list.getOwner().getUsername() == null) {
			return null;
		} else {
			return list;
		}
	}
}
