/*
 * Base for inbox and chat items. It parses id, creation date, body, unread flag and sender from a
 * JSON object and writes them back in the same keys through toJson. Subclasses supply
 * getMessageType and may override isUnread or setBody, which toJson and other callers then pick
 * up. Equality and hashCode use only the id.
 */
package wp.wattpad.messages.model;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONObject;

import wp.wattpad.messaging.model.MessageUser;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.HashUtils;
import wp.wattpad.util.JsonUtils;

public abstract class MessageItem {

	private String id;
	private String createDate;
	private boolean unread;
	private String body;

	private MessageUser from;

	/**
	 * A null jsonData leaves every field unset. The dummy ChatMessage constructor relies on this
	 * before assigning a random id.
	 */
	public MessageItem(final JSONObject jsonData) {
		if (jsonData != null) {
			id = JsonUtils.getStringOrDefault(jsonData, "id", null);
			createDate = JsonUtils.getStringOrDefault(jsonData, "createDate", null);
			body = JsonUtils.getStringOrDefault(jsonData, "body", null);
			unread = JsonUtils.getBooleanOrDefault(jsonData, "unread", false);

			final JSONObject fromJson = JsonUtils.getJsonObjectOrDefault(jsonData, "from", null);

			if (fromJson != null) {
				from = new MessageUser(fromJson);
			}
		}
	}

	/**
	 * Get the from value.
	 *
	 * @return from
	 */
	public MessageUser getFrom() {
		return from;
	}

	/**
	 * Sets the from value.
	 *
	 * @param from The from value.
	 */
	public void setFrom(final MessageUser from) {
		this.from = from;
	}

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getCreateDate() {
		// The first call with no date stores the current time, formatted in the PST8PDT zone, so
		// later calls and toJson return that same string.
		if (createDate == null) {
			final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			dateFormat.setTimeZone(TimeZone.getTimeZone("PST8PDT"));
			createDate = dateFormat.format(DateHelper.currentDate());
		}

		return createDate;
	}

	public void setCreateDate(final String createDate) {
		this.createDate = createDate;
	}

	public boolean isUnread() {
		return unread;
	}

	public String getBody() {
		return body;
	}

	public void setBody(final String body) {
		this.body = body;
	}

	public void setUnread(final boolean unread) {
		this.unread = unread;
	}

	/**
	 * Items are equal by id only. A null id throws inside the try, so the result is false unless
	 * o is this same item.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		try {
			if (o instanceof MessageItem) {
				final MessageItem chatItem = (MessageItem) o;

				if (chatItem.getId().equals(getId())) {
					return true;
				}
			}
		} catch (Exception e) {
		}

		return false;
	}

	@Override
	public int hashCode() {
		if (getId() != null) {
			// The hash follows the id so it agrees with equals. With a null id it falls back to
			// the identity hash, matching equals treating such items as equal only to themselves.
			return HashUtils.hashObject(23, getId());
		} else {
			return super.hashCode();
		}
	}

	public JSONObject toJson() {
		final JSONObject json = new JSONObject();

		try {
			// isUnread is virtual, so a subclass override, such as InboxMessage's count-based one,
			// decides this value.
			json.put("unread", isUnread());
			json.put("id", getId());
			json.put("body", getBody());
			json.put("createDate", getCreateDate());

			// With a null sender this line throws, and the exception is swallowed. Since it is the
			// last put, the earlier keys are still returned without "from".
			json.put("from", from.toJson());
		} catch (final Exception ignored) {
		}

		return json;

	}
	/**
	 * Each subclass returns its own constant from MessageType.
	 */
	public abstract MessageType getMessageType();

	public enum MessageType {
		INBOX,
		CHAT_OUTGOING,
		CHAT_OUTGOING_STORY,
		CHAT_INCOMING,
		CHAT_INCOMING_STORY,
		TIMESTAMP
	}
}
