/*
 * Models one conversation in the inbox. The constructor hands the nested "recentMessage" object to
 * MessageItem for id, body, date and sender, then reads the unread count, the other user, the
 * admin flag and any extras from the outer object. When no extras arrive, parseLinkExtras derives
 * a type and id from a story or reading-list URL in the body, and a later fetchExtras call
 * requests only the linked item's title. toJson writes back the same outer shape the constructor
 * reads, and toContentValues flattens it into database columns, keeping the full JSON in
 * json_data. Equality and hashCode use the other user's username.
 */
package wp.wattpad.messages.model;

import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.messaging.model.MessageUser;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;

public class InboxMessage extends MessageItem {

	/**
	 * Used only as the log tag when fetchExtras hits a connection error.
	 */
	private static final String TAG = "article";

	private MessageUser user;
	/**
	 * Count read from the outer "unread" key, defaulting to 0. isUnread derives the unread state
	 * from this count.
	 */
	private int unreadCount;
	private boolean admin = false;

	/**
	 * Extras
	 * Metadata about a story or reading list linked in the body of this message.
	 */
	private JSONObject extras = null;

	public InboxMessage(final JSONObject jsonData) {
		// The base fields come from the nested recentMessage object, so when that key is absent,
		// id, body, date and sender stay unset.
		super(JsonUtils.getJsonObjectOrDefault(jsonData, "recentMessage", null));

		if (jsonData != null) {
			// The outer "unread" is an integer count, unlike the boolean "unread" inside
			// recentMessage that MessageItem reads.
			unreadCount = JsonUtils.getIntOrDefault(jsonData, "unread", 0);

			final JSONObject userJson = JsonUtils.getJsonObjectOrDefault(jsonData, "user", null);

			if (userJson != null) {
				user = new MessageUser(userJson);
				// A user object without an "isActive" key is treated as active.
				user.setActive(userJson.optBoolean("isActive", true));
			}

			admin = JsonUtils.getBooleanOrDefault(jsonData, "admin", false);

			// Parse extras
			extras = JsonUtils.getJsonObjectOrDefault(jsonData, "extras", null);

			// This runs after extras is read, so extras supplied in the JSON are kept and only
			// missing ones are derived from the body.
			parseLinkExtras();
		}
	}

	/**
	 * Populates the link extras if the body contains a url pointing to a story or reading list.
	 */
	private void parseLinkExtras() {
		// If extras already exist or the body is not a valid url, return
		if (extras != null || !UiHelper.isValidUrl(getBody())) {
			// A plain-text body leaves extras null, so fetchExtras does nothing for it.
			return;
		}

		// The story check is a substring test against the story URL built with an empty id, and
		// the id is taken as the raw last path segment of the body.
		if (getBody().contains(UrlManager.getStoryUrl(""))) {
			final Uri bodyUri = Uri.parse(getBody());
			final String storyIdString = bodyUri.getLastPathSegment();
			extras = new JSONObject();
			JsonUtils.putString(extras, "extras_type_key", "extras_story_type");
			JsonUtils.putString(extras, "extras_id_key", storyIdString);
		} else if (getBody().matches(UrlManager.getListUrl("[0-9]*") + ".*")) {
			final Uri bodyUri = Uri.parse(getBody());
			final String storyIdString = bodyUri.getLastPathSegment();
			extras = new JSONObject();
			JsonUtils.putString(extras, "extras_type_key", "extras_reading_list_type");
			JsonUtils.putString(extras, "extras_id_key", storyIdString);
		}
	}

	/**
	 * Fetch the extras for this message based on the "type" key.
	 */
	public void fetchExtras() {
		// Without extras or a type there is nothing to look up, so no request is made.
		if (extras == null || !JsonUtils.hasKey(extras, "extras_type_key")) {
			return;
		}

		final String extrasType = JsonUtils.getStringOrDefault(extras, "extras_type_key", null);

		try {
			if ("extras_story_type".equals(extrasType)) {
				final Map<String, String> params = new HashMap<>();
				params.put("fields", "title");
				final String storyUrl = UrlUtils.addQueryParams(UrlManager.getStoryDetailsUrl(JsonUtils.getStringOrDefault(extras, "extras_id_key", null)),
						params);
				// The response is cast to JSONObject as requested with ResponseType.JSON_OBJECT. A
				// null response leaves extras with only its type and id.
				final JSONObject storyJson = (JSONObject) AppState.getAppComponent().connectionUtils().execute(storyUrl, null, HttpMethod.GET, ResponseType.JSON_OBJECT);

				// Populate extras fields with story details
				if (storyJson != null) {
					JsonUtils.putString(extras, "extras_title_key", JsonUtils.getStringOrDefault(storyJson, "title", null));
				}
			} else if ("extras_reading_list_type".equals(extrasType)) {
				final Map<String, String> params = new HashMap<>();
				params.put("fields", "name");
				// The reading-list lookup uses getListStoriesUrl and asks only for "name", which
				// becomes the extras title.
				final String readingListUrl = UrlUtils.addQueryParams(UrlManager.getListStoriesUrl(JsonUtils.getStringOrDefault(extras, "extras_id_key", null)),
						params);
				final JSONObject readingListJson = (JSONObject) AppState.getAppComponent().connectionUtils().execute(readingListUrl, null, HttpMethod.GET, ResponseType.JSON_OBJECT);

				// Populate extras fields with reading list details
				if (readingListJson != null) {
					JsonUtils.putString(extras, "extras_title_key", JsonUtils.getStringOrDefault(readingListJson, "name", null));
				}
			}
		} catch (final ConnectionUtilsException exception) {
			// A failed request is only logged. Extras keep their type and id but get no title, so
			// getExtrasTitle returns null.
			Logger.error(TAG, LogCategory.OTHER, Log.getStackTraceString(exception));
		}
	}

	@Override
	public void setBody(final String body) {
		super.setBody(body);

		// Extras are re-derived after a body change only while they are still null. A new body
		// never replaces extras that already exist.
		parseLinkExtras();
	}

	public String getExtrasTitle() {
		return JsonUtils.getStringOrDefault(extras, "extras_title_key", null);
	}

	void setExtrasTitle(final String extrasTitle) {
		// Package-private. ChatMessage.toInboxMessage calls it only with a non-null title.
		JsonUtils.putString(extras, "extras_title_key", extrasTitle);
	}

	public MessageUser getUser() {
		return user;
	}

	public void setUser(final MessageUser user) {
		this.user = user;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(final int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public boolean isAdmin() {
		return admin;
	}

	@Override
	public boolean isUnread() {
		// A positive count also sets the base unread flag as a side effect. Because
		// MessageItem.toJson calls isUnread, recentMessage.unread is written as count > 0: a count
		// of 3 gives true, and 0 gives false.
		if (unreadCount > 0) {
			setUnread(true);
			return true;
		}

		return false;
	}

	@Override
	public MessageItem.MessageType getMessageType() {
		return MessageType.INBOX;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		try {
			if (o instanceof InboxMessage) {
				final InboxMessage inboxObject = (InboxMessage) o;

				// A null user or username on either side throws here, and the catch turns that
				// into false.
				if (inboxObject.getUser().getUsername().equals(getUser().getUsername())) {
					return true;
				}
			}
		} catch (Exception e) {
		}

		return false;
	}

	@Override
	public int hashCode() {
		// Returns 0 for a missing user or username, so every such message lands in one hash
		// bucket. Equal messages share a username and so share a hash.
		if (user == null || user.getUsername() == null) {
			return 0;
		}
		return user.getUsername().hashCode();
	}

	@Override
	public JSONObject toJson() {
		final JSONObject json = new JSONObject();

		try {
			// The base fields are nested under recentMessage, the same shape the constructor
			// reads.
			final JSONObject chatJson = super.toJson();

			if (chatJson != null) {
				json.put("recentMessage", chatJson);
			}

			if (user != null) {
				json.put("user", user.toJson());
			}

			JsonUtils.putBoolean(json, "admin", admin);
			JsonUtils.putJsonObject(json, "extras", extras);

			// If an earlier put throws JSONException, the remaining keys, including "unread", are
			// skipped and a partial object is returned.
			json.put("unread", getUnreadCount());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	public ContentValues toContentValues() {
		final ContentValues contentValues = new ContentValues();

		contentValues.put("id", getId());
		// getUser() must be non-null here, or this throws a NullPointerException.
		contentValues.put("username", getUser().getUsername());
		contentValues.put("json_data", toJson().toString());
		contentValues.put("num_unread", getUnreadCount());
		// The stored date is epoch milliseconds parsed from getCreateDate, which fills in the
		// current time when no date was parsed.
		contentValues.put("message_date", DateHelper.parseDate(getCreateDate()).getTime());
		contentValues.put("message_body", getBody());

		return contentValues;
	}
}
