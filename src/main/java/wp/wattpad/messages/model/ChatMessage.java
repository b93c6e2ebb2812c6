package wp.wattpad.messages.model;

import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.messaging.model.MessageUser;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;

/**
 * One message in a conversation. Adds an optional recipient, link metadata ("extras") and a local
 * delivery status to MessageItem.
 */
public class ChatMessage extends MessageItem {

	private static final String TAG = "anecdote";

	/**
	 * Extras
	 * Metadata about a story or reading list linked in the body of this message.
	 */
	private JSONObject extras = null;

	/**
	 * To User
	 * Provided if this message was sent to a specified recipient
	 */
	private MessageUser toUser = null;

	/**
	 * Send Status
	 * The delivery status of this message.
	 */
	private enum SendStatus {
		/**
		 * The codes are what the chat table stores in is_sent, so each status keeps its own.
		 */
		FAILED(0),
		SENT(1),
		SENDING(3),
		PENDING(2);

		private final int code;

		SendStatus(final int code) {
			this.code = code;
		}
	}

	private SendStatus sendStatus;

	/**
	 * Messages parsed from JSON start as SENT. With null JSON, toUser and extras stay null and the
	 * body is not inspected.
	 */
	public ChatMessage(final JSONObject jsonData) {
		super(jsonData);

		sendStatus = SendStatus.SENT;

		if (jsonData != null) {
			// Parse to user
			final JSONObject toUser = JsonUtils.getJsonObjectOrDefault(jsonData, "toUser", null);

			if (toUser != null) {
				this.toUser = new MessageUser(toUser);
			}

			// Parse extras
			extras = JsonUtils.getJsonObjectOrDefault(jsonData, "extras", null);

			// Runs after "extras" is read, so extras sent with the message take priority and the
			// body URL is examined only when none came.
			parseLinkExtras();
		}
	}

	/**
	 * Utility constructor that creates a "dummy" message with a random ID.
	 */
	public ChatMessage() {
		// Produces an id in the range 0 to 2147483646, as a decimal string. The id is not checked
		// against other messages.
		super(null);

		final Random randomGenerator = new Random();
		setId(String.valueOf(randomGenerator.nextInt(Integer.MAX_VALUE)));
	}

	/**
	 * Populates the link extras if the body contains a url pointing to a story or reading list.
	 */
	private void parseLinkExtras() {
		// If extras already exist or the body is not a valid url, return
		if (extras != null || !UiHelper.isValidUrl(getBody())) {
			return;
		}

		// Story links must fully match STORY_URL_PATTERN. Reading-list links are matched by the
		// regex built below.
		if (UiHelper.STORY_URL_PATTERN.matcher(getBody()).matches()) {
			final Uri bodyUri = Uri.parse(getBody());
			// Strips everything from the first non-digit, including a query, keeping the leading
			// numeric id. Example: "12345-my-story" becomes "12345".
			final String storyIdString = bodyUri.getLastPathSegment().replaceAll("\\D([%\\p{L}\\p{Nd}-])*(\\?.*)?", "");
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
		// Nothing to fetch without a type. Extras stored without "extras_type_key" are left as
		// they are.
		if (extras == null || !JsonUtils.hasKey(extras, "extras_type_key")) {
			return;
		}

		final String extrasType = JsonUtils.getStringOrDefault(extras, "extras_type_key", null);

		// The request runs synchronously and its result is used directly, so this method blocks
		// until the response arrives.
		try {
			if ("extras_story_type".equals(extrasType)) {
				final Map<String, String> params = new HashMap<>();
				// Limits the response to the fields copied below. A field added here also needs a
				// matching put.
				params.put("fields", "title,user(name),cover");
				final String storyUrl = UrlUtils.addQueryParams(UrlManager.getStoryDetailsUrl(JsonUtils.getStringOrDefault(extras, "extras_id_key", null)),
						params);
				final JSONObject storyJson = (JSONObject) AppState.getAppComponent().connectionUtils().execute(storyUrl, null, HttpMethod.GET, ResponseType.JSON_OBJECT);

				// Populate extras fields with story details
				if (storyJson != null) {
					JsonUtils.putString(extras, "extras_title_key", JsonUtils.getStringOrDefault(storyJson, "title", null));
					JsonUtils.putString(extras, "extras_image_url_key", JsonUtils.getStringOrDefault(storyJson, "cover", null));

					final JSONObject userJson = JsonUtils.getJsonObjectOrDefault(storyJson, "user", null);

					if (userJson != null) {
						JsonUtils.putString(extras, "extras_metadata_key", JsonUtils.getStringOrDefault(userJson, "name", null));
					}
				}
			} else if ("extras_reading_list_type".equals(extrasType)) {
				final Map<String, String> params = new HashMap<>();
				params.put("fields", "name,cover,numStories,promoted,description,user");
				final String readingListUrl = UrlUtils.addQueryParams(UrlManager.getListByIdUrl(JsonUtils.getStringOrDefault(extras, "extras_id_key", null)),
						params);
				final JSONObject readingListJson = (JSONObject) AppState.getAppComponent().connectionUtils().execute(readingListUrl, null, HttpMethod.GET, ResponseType.JSON_OBJECT);

				// Populate extras fields with reading list details
				if (readingListJson != null) {
					JsonUtils.putString(extras, "extras_title_key", JsonUtils.getStringOrDefault(readingListJson, "name", null));
					JsonUtils.putString(extras, "extras_image_url_key", JsonUtils.getStringOrDefault(readingListJson, "cover", null));
					JsonUtils.putString(extras, "extras_metadata_key", JsonUtils.getStringOrDefault(readingListJson, "numStories", null));
					JsonUtils.putJsonObject(extras, "extras_author_key", JsonUtils.getJsonObjectOrDefault(readingListJson, "user", null));
					JsonUtils.putBoolean(extras, "extras_promoted_key", JsonUtils.getBooleanOrDefault(readingListJson, "promoted", false));
					JsonUtils.putString(extras, "extras_description_key", JsonUtils.getStringOrDefault(readingListJson, "description", null));
				}
			}
		} catch (final ConnectionUtilsException exception) {
			Logger.error(TAG, LogCategory.OTHER, Log.getStackTraceString(exception));
		}
	}

	public String getExtrasType() {
		return JsonUtils.getStringOrDefault(extras, "extras_type_key", null);
	}

	public String getExtrasId() {
		return JsonUtils.getStringOrDefault(extras, "extras_id_key", null);
	}

	public String getExtrasTitle() {
		return JsonUtils.getStringOrDefault(extras, "extras_title_key", null);
	}

	public String getExtrasMetadata() {
		return JsonUtils.getStringOrDefault(extras, "extras_metadata_key", null);
	}

	public String getExtrasImageUrl() {
		return JsonUtils.getStringOrDefault(extras, "extras_image_url_key", null);
	}

	public String getExtrasDescription() {
		return JsonUtils.getStringOrDefault(extras, "extras_description_key", null);
	}

	public WattpadUser getExtrasAuthor() {
		final JSONObject extrasAuthorJson = JsonUtils.getJsonObjectOrDefault(extras, "extras_author_key", null);

		if (extrasAuthorJson != null) {
			return new WattpadUser(extrasAuthorJson);
		} else {
			return null;
		}
	}

	public boolean isPromoted() {
		return JsonUtils.getBooleanOrDefault(extras, "extras_promoted_key", false);
	}

	/**
	 * Re-parses the body for links. Because parseLinkExtras exits when extras already exist,
	 * changing the body never replaces existing extras.
	 */
	@Override
	public void setBody(final String body) {
		super.setBody(body);

		parseLinkExtras();
	}

	/**
	 * Any non-null extras, whether for a story or a reading list, select the *_STORY types.
	 */
	@Override
	public MessageItem.MessageType getMessageType() {
		if (isFromCurrentUser()) {
			if (extras != null) {
				return MessageType.CHAT_OUTGOING_STORY;
			} else {
				return MessageType.CHAT_OUTGOING;
			}
		} else {
			if (extras != null) {
				return MessageType.CHAT_INCOMING_STORY;
			} else {
				return MessageType.CHAT_INCOMING;
			}
		}
	}

	/**
	 * True only when logged in and the sender's name equals the login username. A message without
	 * a sender counts as incoming.
	 */
	public boolean isFromCurrentUser() {
		return getFrom() != null && AppState.getAppComponent().loginState().isLoggedIn()
				&& getFrom().getUsername().equals(AppState.getAppComponent().accountManager().getLoginUserName());
	}

	@Override
	public JSONObject toJson() {
		final JSONObject jsonObject = super.toJson();

		// Encode toUser
		if (toUser != null) {
			// A failure to encode the recipient is printed and skipped. The rest of the JSON is
			// still returned.
			try {
				jsonObject.put("toUser", toUser.toJson());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (extras != null) {
			JsonUtils.putJsonObject(jsonObject, "extras", extras);
		}

		return jsonObject;
	}

	/**
	 * Get the toUser value.
	 *
	 * @return toUser
	 */
	public MessageUser getToUser() {
		return toUser;
	}

	/**
	 * Sets the toUser value.
	 *
	 * @param toUser The toUser value.
	 */
	public void setToUser(final MessageUser toUser) {
		this.toUser = toUser;
	}

	/**
	 * Gets the send status for this message.
	 *
	 * @return The send status in the form of an integer.
	 */
	public int getStatusCode() {
		return sendStatus.code;
	}

	/**
	 * Gets the send status integer value of a sent message.
	 *
	 * @return The send status in the form of an integer.
	 */
	public static int getSentStatusCode() {
		return SendStatus.SENT.code;
	}

	/**
	 * Sets the send status for this message.
	 *
	 * @param statusCode The new status in the form of an integer.
	 */
	public void setStatusCode(final int statusCode) {
		// Maps 0 to FAILED, 1 to SENT, 2 to PENDING and 3 to SENDING. Any other value falls back
		// to FAILED.
		sendStatus = SendStatus.FAILED.code == statusCode ? SendStatus.FAILED : SendStatus.SENT.code == statusCode ? SendStatus.SENT :
				SendStatus.PENDING.code == statusCode ? SendStatus.PENDING : SendStatus.SENDING.code == statusCode ? SendStatus.SENDING : SendStatus.FAILED;
	}

	public boolean isSent() {
		return sendStatus == SendStatus.SENT;
	}

	public void setSent() {
		sendStatus = SendStatus.SENT;
	}

	public boolean isSending() {
		return sendStatus == SendStatus.SENDING;
	}

	public void setSending() {
		sendStatus = SendStatus.SENDING;
	}

	public boolean isPending() {
		return sendStatus == SendStatus.PENDING;
	}

	public void setPending() {
		sendStatus = SendStatus.PENDING;
	}

	public boolean isFailed() {
		return sendStatus == SendStatus.FAILED;
	}

	/**
	 * Convert this chat message into an inbox message.
	 *
	 * @param otherUser The other user that is in the conversation.
	 * @param unread    The number of unread messages.
	 * @param myTurn    The active flag to set on the other user.
	 * @return Inbox message with the given data.
	 * @throws JSONException If there is an error creating inbox message JSON.
	 */
	public InboxMessage toInboxMessage(final MessageUser otherUser, final int unread, final boolean myTurn) throws JSONException {
		// The chat JSON is nested under "recentMessage" because InboxMessage reads its MessageItem
		// fields from that key.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("recentMessage", this.toJson());

		InboxMessage inboxMessage = new InboxMessage(jsonObject);
		inboxMessage.setUnreadCount(unread);
		// Changes the caller's MessageUser in place, not a copy.
		otherUser.setActive(myTurn);
		inboxMessage.setUser(otherUser);

		// Only the fetched title is carried over from this message's extras. The inbox message
		// otherwise derives its extras from the body.
		String extrasTitle = this.getExtrasTitle();
		if (extrasTitle != null) {
			inboxMessage.setExtrasTitle(extrasTitle);
		}

		return inboxMessage;
	}
}
