package wp.wattpad.messages;

import android.text.TextUtils;

import io.b.record_;
import io.b.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.SocketClient;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.notifications.push.book;
import wp.wattpad.util.f.InboxCache;
import wp.wattpad.util.threading.feature;

/**
 * Manages one chat between the logged-in user and a single partner. Partner and listener can each
 * be set once, so a new conversation needs a new instance.
 */
public class autobiography implements history.adventure, history.article, history.biography, SocketClient.adventure,
		book.anecdote {

	private static final String TAG = autobiography.class.getSimpleName();

	private wp.wattpad.util.storage.anecdote messageCache;
	private LoginUtils userSession;
	private InboxCache messageDb;
	private history chatHistory;
	private book pushManager;
	private SocketClient socketClient;

	private record_ subscribeScheduler;
	private record_ observeScheduler;

	private String username;
	private String partnerUsername;

	private ThreadPoolExecutor executor;

	private adventure listener;

	private boolean isActive = true;
	private boolean hasMore;

	private volatile boolean loading;

	public autobiography(wp.wattpad.util.account.adventure accountManager, wp.wattpad.util.storage.anecdote messageCache,
			LoginUtils userSession, InboxCache messageDb, history chatHistory, book pushManager, SocketClient socketClient,
			record_ observeScheduler, record_ subscribeScheduler) {
		this.messageCache = messageCache;
		this.userSession = userSession;
		this.messageDb = messageDb;
		this.chatHistory = chatHistory;
		this.pushManager = pushManager;
		this.socketClient = socketClient;
		this.observeScheduler = observeScheduler;
		this.subscribeScheduler = subscribeScheduler;

		// A missing username fails here because every socket channel name and outgoing message is
		// built from it.
		String loggedInUsername = accountManager.getUsername();
		if (loggedInUsername == null) {
			throw new IllegalStateException("The logged in username cannot be null!");
		}
		username = loggedInUsername;

		// A dedicated executor writes cached messages, keeping database saves off the caller's
		// thread.
		executor = feature.createExecutor("Save Chat to DB");
	}

	/**
	 * Sets who is on the other end of the chat.
	 */
	public void setPartner(String partner) {
		// Any second call throws, even with the same name. A null partner does not count as set.
		if (partnerUsername != null) {
			throw new IllegalStateException("Partner is already set. Please create a new instance.");
		}
		partnerUsername = partner;
	}

	/**
	 * Set who this manager talks to.
	 */
	public void setListener(adventure listener) {
		if (this.listener != null) {
			throw new IllegalStateException("Partner is already set. Please create a new instance.");
		}
		this.listener = listener;
	}

	/**
	 * setPartner must run first, because the partner name is handed to the history and used in
	 * every channel name. The socket is only connected for logged-in users.
	 */
	public void startChat() {
		chatHistory.setCurrentUser(partnerUsername);
		chatHistory.addListener(this);
		pushManager.addListener(this);

		// If the user is logged in, connect to the socket server.
		if (userSession.isLoggedIn()) {
			socketClient.addListener(this);
			socketClient.connect();
		}

		wp.wattpad.util.logger.article.log(TAG, wp.wattpad.util.logger.anecdote.MANAGER, "Started chat from: " +
				username + " to: " + partnerUsername);
	}

	public void stopChat() {
		chatHistory.setCurrentUser(null);
		chatHistory.removeListener(this);
		pushManager.removeListener(this);

		// Leaving channels is socket work, so it runs on observeScheduler instead of the caller's
		// thread.
		io.b.anecdote.a(this::leaveChannels)
				.b(observeScheduler)
				.c();

		wp.wattpad.util.logger.article.log(TAG, wp.wattpad.util.logger.anecdote.MANAGER, "Stopped chat from: " +
				username + " to: " + partnerUsername);
	}

	/**
	 * The leave and unsub events are sent before disconnecting so they can still go out. The
	 * listener is removed last.
	 */
	private void leaveChannels() {
		// Unsubscribe from channels.
		socketClient.send("[\"{\\\"event\\\":\\\"leave\\\",\\\"channel\\\":\\\"{from}_inbox_{to}\\\"}\"]"
				.replace("{from}", username).replace("{to}", partnerUsername));
		socketClient.send("[\"{\\\"event\\\":\\\"unsub\\\",\\\"channel\\\":\\\"{to}.typing\\\"}\"]"
				.replace("{to}", partnerUsername));
		socketClient.disconnect();
		socketClient.removeListener(this);
	}

	public void cacheMessages(List<wp.wattpad.messages.model.autobiography> messages, boolean showUnreadIndicator,
			boolean showPartnerPresence, String lastSeen) {
		// An empty list queues no work.
		if (messages.isEmpty()) {
			return;
		}
		// The list is copied so the caller can change its own list while the executor is still
		// saving.
		List<wp.wattpad.messages.model.autobiography> saveMessages = new ArrayList<>(messages.size());
		saveMessages.addAll(messages);
		executor.execute(new biography(this, saveMessages, showUnreadIndicator, showPartnerPresence, lastSeen));
	}

	/**
	 * fullList must be non-empty, because the latest element is read below.
	 */
	public void saveVisibleMessages(List<wp.wattpad.messages.model.autobiography> fullList, boolean showUnreadIndicator,
			boolean showPartnerPresence, String lastSeen) {
		List<wp.wattpad.messages.model.autobiography> visibleMessage = new ArrayList<>();
		// Keep at most the 20 most recent messages.
		for (int i = fullList.size() - 1; i >= 0; --i) {
			if (visibleMessage.size() == 20) {
				break;
			}
			wp.wattpad.messages.model.autobiography current = fullList.get(i);
			if (!(current instanceof wp.wattpad.messages.model.biography)) {
				visibleMessage.add(current);
			}
		}
		messageCache.cacheMessages(partnerUsername, visibleMessage);

		// The latest item can be a biography even though those are left out of the cache.
		wp.wattpad.messages.model.autobiography latest = fullList.get(fullList.size() - 1);

		// Update the inbox entry with the latest message
		if (latest instanceof wp.wattpad.messages.model.anecdote && !showUnreadIndicator) {

			wp.wattpad.user.model.adventure user = new wp.wattpad.user.model.adventure();
			user.setName(partnerUsername);
			user.setMuted(showPartnerPresence);
			user.setAvatar(lastSeen);
			// A conversion failure only skips the inbox update. The cache write above has already
			// happened.
			try {
				wp.wattpad.messages.model.article item = ((wp.wattpad.messages.model.anecdote) latest)
						.toInboxMessage(user, 0, isActive());
				messageDb.upsert(item);
			} catch (JSONException e) {
				wp.wattpad.util.logger.article.warn(TAG, wp.wattpad.util.logger.anecdote.OTHER,
						"Failed to convert to InboxMessageItem," + " not updating DB:.");
			}
		}

		wp.wattpad.util.logger.article.log(TAG, wp.wattpad.util.logger.anecdote.MANAGER, "Saved visible messages to cache.");
	}

	/**
	 * Returns whether the chat is active.
	 */
	public boolean isActive() {
		return isActive;
	}

	/**
	 * Checks whether there are more messages.
	 */
	public boolean hasMore() {
		return hasMore;
	}

	/**
	 * Check if a call is in progress and if not start one to load the messages.
	 *
	 * @param currentList Current list of messages if any.
	 * @param getUpdated  TRUE will get the updated messages plus the first page of messages.
	 *                    FALSE will only get the next set of pages.
	 * @param smothscroll Whether to use a smooth scroll or not.
	 */
	public void loadMessages(List<wp.wattpad.messages.model.autobiography> currentList, boolean getUpdated, boolean smothscroll) {
		// Calls made while a load is in flight are dropped, not queued.
		if (loading) {
			return;
		}
		if (getUpdated) {

			// First check and repace with what's in the cache.
			if (currentList.isEmpty()) {
				report.a(this::getCachedMessages)
						.b(observeScheduler)
						.a(subscribeScheduler)
						.d(messages -> showCachedMessages(smothscroll, messages));
				// The update request will override what's in the display.
			}

			// Cleared in showUpdatedMessages once the refreshed list is displayed.
			loading = true;
			report.a(this::loadChatInfo)
					.b(observeScheduler)
					.a(subscribeScheduler)
					.d(list -> showUpdatedMessages(smothscroll, list));
		} else if (hasMore && currentList.size() > 1) {
			loading = true;
			io.b.anecdote.a(() -> loadOlderMessages(currentList))
					.b(observeScheduler)
					.c();
		}
	}

	private void showCachedMessages(boolean smoothScroll, List messages) {
		listener.onMessagesUpdated(messages, true, smoothScroll);
		wp.wattpad.util.logger.article.log(TAG, wp.wattpad.util.logger.anecdote.MANAGER, "Fetched cache messages to display before network call.");
	}

	private List loadChatInfo() {
		// Load back up messages:
		JSONObject response = chatHistory.loadMessagesPage(partnerUsername, false);

		// With no response, isActive and hasMore keep their previous values. A missing isActive
		// counts as true, and hasMore is true only for a non-empty nextUrl.
		if (response != null) {
			isActive = response.optBoolean("isActive", true);
			hasMore = !TextUtils.isEmpty(response.optString("nextUrl", null));
			// Update unread info
			chatHistory.updateUnreadCount();
		}
		// The cache is read after the page load, whether or not the load succeeded.
		return getCachedMessages();
	}

	private void showUpdatedMessages(boolean smoothScroll, List list) {
		listener.onMessagesUpdated(list, true, smoothScroll);
		wp.wattpad.util.logger.article.log(TAG, wp.wattpad.util.logger.anecdote.MANAGER, "Displayed updated list of messages to the user.");
		loading = false;
	}

	private void loadOlderMessages(List currentList) {
		// The anchor is the second element, not the first.
		wp.wattpad.messages.model.autobiography mostRecent = (wp.wattpad.messages.model.autobiography) currentList.get(1);
		String mostRecentId = mostRecent.getId();
		chatHistory.fetchMessages(history.autobiography.CHAT_MESSAGES, false, partnerUsername, mostRecentId);
	}

	private List<wp.wattpad.messages.model.autobiography> getCachedMessages() {
		List messages = messageCache.getCachedMessages(partnerUsername);
		wp.wattpad.util.logger.article.log(TAG, wp.wattpad.util.logger.anecdote.MANAGER, "Fetched " + messages.size() + " new messages from cache");
		return messages;
	}

	/**
	 * Hands the supplied message to the message manager for sending.
	 */
	public void saveMessage(wp.wattpad.messages.model.anecdote message) {
		chatHistory.sendMessage(message);
	}

	/**
	 * Builds a message from the given text, addressed to the partner, and sends it.
	 */
	public void sendMessage(String message) {
		wp.wattpad.messages.model.anecdote msgItm = new wp.wattpad.messages.model.anecdote();
		wp.wattpad.user.model.adventure toUser = new wp.wattpad.user.model.adventure();
		toUser.setName(partnerUsername);
		wp.wattpad.user.model.adventure fromUser = new wp.wattpad.user.model.adventure();
		fromUser.setName(username);
		msgItm.setSending();
		msgItm.setToUser(toUser);
		msgItm.setFromUser(fromUser);
		msgItm.setBody(message);
		saveMessage(msgItm);
	}

	/**
	 * Send a link with tracking parameters as a message.
	 * @param url  url to be shared
	 * @param type what is being shared, either a story or a reading list.
	 */
	public void shareLink(String url, int type) {
		Map<String, String> parameters = new HashMap<>();
		parameters.put("utm_source", "android");
		parameters.put("utm_medium", "pm");
		// Any other type, such as the 0 returned by fromActionType, sends the link with only
		// utm_source and utm_medium.
		if (type == article.SHARE_READING) {
			parameters.put("utm_content", "story");
		} else if (type == article.SHARE_READING_LIST) {
			parameters.put("utm_content", "reading_list");
		}
		// insert the url queries into this message
		String message = UrlUtils.addQueryParams(url, parameters);
		sendMessage(message);
	}

	/**
	 * Sends a socket notification about what I'm doing on the current chat.
	 */
	public void setTypingStatus(anecdote sa) {
		io.b.anecdote.a(() -> sendTypingEvent(sa))
				.b(observeScheduler)
				.c();
	}

	private void sendTypingEvent(anecdote sa) {
		// A null status throws here. Any other value sends nothing.
		switch (sa) {
			case NONE:
				socketClient.send("[\"{\\\"event\\\":\\\"not_typing\\\",\\\"channel\\\":\\\"{from}_inbox_{to}\\\"}\"]"
						.replace("{from}", username).replace("{to}", partnerUsername));
				break;

			case TYPING:
				socketClient.send("[\"{\\\"event\\\":\\\"typing\\\",\\\"channel\\\":\\\"{from}_inbox_{to}\\\"}\"]"
						.replace("{from}", username).replace("{to}", partnerUsername));
				break;

			case ENTERED_TEXT:
				socketClient.send("[\"{\\\"event\\\":\\\"entered_text\\\",\\\"channel\\\":\\\"{from}_inbox_{to}\\\"}\"]"
						.replace("{from}", username).replace("{to}", partnerUsername));
				break;
			default:
				break;
		}
	}

	public void setSubscribed(boolean subscribe) {
		chatHistory.muteConversation(partnerUsername, subscribe, this);
	}

	public void deleteChat() {
		chatHistory.deleteConversation(partnerUsername, this);
	}

	@Override
	public void onDeleteSuccess(String threadId) {
		wp.wattpad.util.logger.article.log(TAG, "onMessageDeleted()", wp.wattpad.util.logger.anecdote.OTHER, "Successfully deleted message thread with: " + threadId);
		listener.onThreadDeleted(threadId);
	}

	@Override
	public void onDeleteError(String error, String threadId) {
		wp.wattpad.util.logger.article.log(TAG, "onMessageDeleteFailed()", wp.wattpad.util.logger.anecdote.OTHER, "Failed to delete message thread with: " + threadId + ": " + error);
		// if thread cannot be deleted, remove thread from list
		chatHistory.queueConversationDelete(threadId);
		listener.onThreadDeleted(threadId);
	}

	@Override
	public void onMessagesLoaded(history.autobiography etype, List<wp.wattpad.messages.model.autobiography> messages, String nextUrl) {
		wp.wattpad.util.logger.article.log(TAG, wp.wattpad.util.logger.anecdote.OTHER, "onMessageRetrieved() " + etype.name() + "," + messages.size() + " " + nextUrl);

		// Only CHAT_MESSAGES updates hasMore, but every result type clears the loading flag.
		if (etype == history.autobiography.CHAT_MESSAGES) {
			hasMore = nextUrl != null && !nextUrl.isEmpty();
			listener.onMessagesUpdated(messages, false, false);
		} else if (etype == history.autobiography.CHAT_MESSAGE_SEND) {
			listener.onSendComplete(messages, nextUrl);
		}

		loading = false;
	}

	@Override
	public void onError(history.autobiography etype, String error, Object object) {
		wp.wattpad.util.logger.article.warn(TAG, wp.wattpad.util.logger.anecdote.OTHER, "onMessageRetrievalFailed() " + etype.name() + "," + error);
		// Any type other than CHAT_MESSAGES is reported to the listener as a send error.
		listener.onActionError(etype != history.autobiography.CHAT_MESSAGES, error, object);
		loading = false;
	}

	@Override
	public void onPermissionDenied(history.autobiography etype, String error, Object object) {
		wp.wattpad.util.logger.article.warn(TAG, wp.wattpad.util.logger.anecdote.OTHER, "onMessageActionPermissionDenied() " + etype.name() + "," + error);
		listener.onPermissionDenied();
		loading = false;
	}

	@Override
	public void onMuteSuccess(String threadId, boolean isMuted) {
		listener.onConnectionStatus(isMuted, null);
	}

	@Override
	public void onMuteError(String threadId, boolean isMuted, String error) {
		listener.onConnectionStatus(isMuted, error);
	}

	@Override
	public void onNotificationEvent(book.article event, Object object) {
		if (event == book.article.private_message) {
			String userName = (String) object;
			// Only private-message pushes from the current partner reload the cache. The event
			// object must be a String, and a null partner throws here.
			if (partnerUsername.equals(userName)) {
				report.a(this::getCachedMessages)
						.b(observeScheduler)
						.a(subscribeScheduler)
						.d(this::showPushedMessages);
			}
		}
	}

	private void showPushedMessages(List cacheMessages) {
		listener.onMessagesUpdated(cacheMessages, false, true);
	}

	@Override
	// Called on connection successful from socket client
	public void onConnected() {
		io.b.anecdote.a(this::initChannels)
				.b(observeScheduler)
				.c();
	}

	/**
	 * The connect event carrying the token goes first, so join and sub are sent on an
	 * authenticated connection.
	 */
	private void initChannels() {
		socketClient.send("[\"{\\\"event\\\":\\\"connect\\\",\\\"username\\\":\\\"{from}\\\", \\\"wp_token\\\":\\\"{wp_token}\\\"}\"]"
				.replace("{from}", username).replace("{wp_token}", userSession.getToken()));
		socketClient.send("[\"{\\\"event\\\":\\\"join\\\",\\\"channel\\\":\\\"{from}_inbox_{to}\\\"}\"]"
				.replace("{from}", username).replace("{to}", partnerUsername));
		socketClient.send("[\"{\\\"event\\\":\\\"sub\\\",\\\"channel\\\":\\\"{to}_inbox_{from}.typing\\\"}\"]"
				.replace("{from}", username).replace("{to}", partnerUsername));
	}

	@Override
	public void onMessageReceived(JSONObject rawMessage) {
		if (rawMessage != null) {
			String event = JsonUtils.getStringOrDefault(rawMessage, "event", null);
			anecdote type = anecdote.fromText(event);
			// Typing events are delivered on subscribeScheduler. Events other than typing states
			// and new_message, including a missing event, are ignored.
			if (type != null) {
				io.b.anecdote.a(() -> notifyTypingChanged(type))
						.b(subscribeScheduler)
						.c();
			} else if ("new_message".equals(event)) {
				JSONObject message = JsonUtils.getJsonObjectOrDefault(rawMessage, "message", null);
				if (message != null) {
					wp.wattpad.messages.model.autobiography fullItem = new wp.wattpad.messages.model.anecdote(message);
					// Extras are fetched and the read notice sent before the message is handed to
					// the listener.
					io.b.anecdote.a(() -> processNewMessage(fullItem))
							.b(observeScheduler)
							.a(subscribeScheduler)
							.d(() -> showNewMessage(fullItem));
				}
			}
		}
	}

	private void notifyTypingChanged(anecdote type) {
		listener.onTypingChanged(type);
	}

	private void processNewMessage(wp.wattpad.messages.model.autobiography fullItem) {
		((wp.wattpad.messages.model.anecdote) fullItem).fetchExtras();

		// Let the server know that we've read the message.
		socketClient.send("[\"{\\\"event\\\":\\\"read_message\\\", \\\"from\\\":\\\"{from}\\\"}\"]"
				.replace("{from}", partnerUsername));
	}

	private void showNewMessage(wp.wattpad.messages.model.autobiography fullItem) {
		listener.onMessagesUpdated(Collections.singletonList(fullItem), false, true);
	}

	/**
	 * Typing status.
	 */
	public enum anecdote {
		NONE("not_typing"),
		TYPING("typing"),
		ENTERED_TEXT("entered_text");

		private String text;

		anecdote(String text) {
			this.text = text;
		}

		public String getText() {
			return this.text;
		}

		/**
		 * Returns null for unknown or null text, which callers use to tell typing events apart
		 * from other events.
		 */
		public static anecdote fromText(String text) {
			for (anecdote e : values()) {
				if (e.getText().equals(text)) {
					return e;
				}
			}
			return null;
		}
	}

	public interface adventure {

		void onThreadDeleted(String thread);

		void onPermissionDenied();

		void onSendComplete(List<wp.wattpad.messages.model.autobiography> list, String id);

		/**
		 * replaceList is true when the list should replace what is shown, and false when items are
		 * added.
		 */
		void onMessagesUpdated(List<wp.wattpad.messages.model.autobiography> fullItems, boolean replaceList, boolean smoothScrollToEnd);

		void onTypingChanged(anecdote updated);

		void onConnectionStatus(boolean needsMuting, String error);

		void onActionError(boolean isSending, String error, Object object);
	}

	/**
	 * Share-type codes used by shareLink.
	 */
	public static final class article {
		public static final int SHARE_READING = 1;
		public static final int SHARE_READING_LIST = 2;

		private static final int[] VALUES = {
				SHARE_READING, SHARE_READING_LIST
		};

		protected article() {
			// do nothing
		}

		public static int[] values() {
			// A copy is returned so callers cannot alter VALUES.
			return VALUES.clone();
		}

		public static int fromActionType(wp.wattpad.share.model.adventure action) {
			switch (action.getActionType()) {
				case "share_reading":
					return SHARE_READING;
				case "share_reading_list":
					return SHARE_READING_LIST;
				default:
					// Unknown action types map to 0, which matches no share type.
					return 0;
			}
		}
	}
}
