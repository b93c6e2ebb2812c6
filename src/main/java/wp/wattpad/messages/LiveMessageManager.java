/*
 * Runs one chat between the logged-in user and a single partner. It loads history through
 * MessageManager and a per-partner cache, sends messages, and keeps a socket connection for live
 * messages and typing events, reporting all results to one Listener. The partner and the listener
 * must each be set once, before startChat; stopChat undoes the registrations and leaves the socket
 * channels. Background work is posted to observeScheduler and results are delivered on
 * subscribeScheduler, while database saves go through a separate executor. The volatile loading
 * flag drops new page loads while one is in flight.
 */
package wp.wattpad.messages;

import android.text.TextUtils;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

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
import wp.wattpad.messaging.model.MessageUser;
import wp.wattpad.messages.model.ChatMessage;
import wp.wattpad.messages.model.InboxMessage;
import wp.wattpad.messages.model.MessageItem;
import wp.wattpad.messages.model.TimestampMessage;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.db.ChatMessageDbAdapter;
import wp.wattpad.util.db.InboxCache;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.notifications.push.PushNotificationManager;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * The class implements the message, delete, mute, socket and push callbacks itself, so it
 * registers itself with each of those sources.
 */
public class LiveMessageManager implements MessageManager.MessageListener, MessageManager.DeleteConversationListener, MessageManager.MuteListener,
		SocketClient.Listener, PushNotificationManager.PushNotificationListener {

	private static final String TAG = LiveMessageManager.class.getSimpleName();

	/**
	 * Per-partner store of the shown messages; it is read back to fill the screen before and after
	 * network loads.
	 */
	private ChatMessageDbAdapter messageCache;
	private LoginUtils userSession;
	/**
	 * Inbox store; saveVisibleMessages upserts the partner's conversation entry here.
	 */
	private InboxCache messageDb;
	private MessageManager chatHistory;
	private PushNotificationManager pushManager;
	private SocketClient socketClient;

	private Scheduler subscribeScheduler;
	private Scheduler observeScheduler;

	/**
	 * Fixed at construction and never null; it is used in every outgoing message and socket event.
	 */
	private String username;
	/**
	 * Set once through setPartner. Requests, channel names and push filtering all use it, so it
	 * must be set before startChat.
	 */
	private String partnerUsername;

	/**
	 * Runs SaveVisibleMessagesRunnable jobs away from the caller's thread.
	 */
	private ThreadPoolExecutor executor;

	private Listener listener;

	/**
	 * Starts as true and is refreshed from each first-page response in loadChatInfo.
	 */
	private boolean isActive = true;
	/**
	 * True when the last history response carried a non-empty next URL; loading older pages is
	 * gated on it.
	 */
	private boolean hasMore;

	/**
	 * Read on the caller's thread and written from scheduler threads.
	 */
	private volatile boolean loading;

	public LiveMessageManager(AccountManager accountManager, ChatMessageDbAdapter messageCache,
			LoginUtils userSession, InboxCache messageDb, MessageManager chatHistory, PushNotificationManager pushManager, SocketClient socketClient,
			Scheduler observeScheduler, Scheduler subscribeScheduler) {
		this.messageCache = messageCache;
		this.userSession = userSession;
		this.messageDb = messageDb;
		this.chatHistory = chatHistory;
		this.pushManager = pushManager;
		this.socketClient = socketClient;
		this.observeScheduler = observeScheduler;
		this.subscribeScheduler = subscribeScheduler;

		// Fail fast, because username goes into every socket event and outgoing message.
		String loggedInUsername = accountManager.getLoginUserName();
		if (loggedInUsername == null) {
			throw new IllegalStateException("The logged in username cannot be null!");
		}
		username = loggedInUsername;

		executor = ThreadUtils.newExecutor("Save Chat to DB");
	}

	/**
	 * Sets who is on the other end of the chat.
	 */
	public void setPartner(String partner) {
		// One partner per instance; a second call throws instead of switching the chat.
		if (partnerUsername != null) {
			throw new IllegalStateException("Partner is already set. Please create a new instance.");
		}
		partnerUsername = partner;
	}

	/**
	 * Set who this manager talks to.
	 */
	public void setListener(Listener listener) {
		if (this.listener != null) {
			throw new IllegalStateException("Partner is already set. Please create a new instance.");
		}
		this.listener = listener;
	}

	/**
	 * Registers for history and push callbacks. The socket is only used when logged in, and
	 * channel joins wait for onConnected.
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

		Logger.log(TAG, LogCategory.MANAGER, "Started chat from: " +
				username + " to: " + partnerUsername);
	}

	/**
	 * The registrations are removed right away. Leaving channels and disconnecting is posted to
	 * observeScheduler, so that part finishes after this method returns.
	 */
	public void stopChat() {
		chatHistory.setCurrentUser(null);
		chatHistory.removeListener(this);
		pushManager.removeListener(this);

		Completable.fromAction(this::leaveChannels)
				.subscribeOn(observeScheduler)
				.subscribe();

		Logger.log(TAG, LogCategory.MANAGER, "Stopped chat from: " +
				username + " to: " + partnerUsername);
	}

	/**
	 * Undoes the last two sends of initChannels, then disconnects and stops listening. Example:
	 * user ann chatting with bob leaves ann_inbox_bob and unsubscribes from bob_inbox_ann.typing.
	 */
	private void leaveChannels() {
		// Unsubscribe from channels.
		socketClient.send("[\"{\\\"event\\\":\\\"leave\\\",\\\"channel\\\":\\\"{from}_inbox_{to}\\\"}\"]"
				.replace("{from}", username).replace("{to}", partnerUsername));
		socketClient.send("[\"{\\\"event\\\":\\\"unsub\\\",\\\"channel\\\":\\\"{to}_inbox_{from}.typing\\\"}\"]"
				.replace("{from}", username).replace("{to}", partnerUsername));
		socketClient.disconnect();
		socketClient.removeListener(this);
	}

	public void cacheMessages(List<MessageItem> messages, boolean showUnreadIndicator,
			boolean showPartnerPresence, String lastSeen) {
		if (messages.isEmpty()) {
			return;
		}
		// The list is copied before queueing, so later changes to the caller's list do not reach
		// the save. An empty list saves nothing.
		List<MessageItem> saveMessages = new ArrayList<>(messages.size());
		saveMessages.addAll(messages);
		executor.execute(new SaveVisibleMessagesRunnable(this, saveMessages, showUnreadIndicator, showPartnerPresence, lastSeen));
	}

	public void saveVisibleMessages(List<MessageItem> fullList, boolean showUnreadIndicator,
			boolean showPartnerPresence, String lastSeen) {
		// fullList must be non-empty, because the newest-item lookup below throws on an empty
		// list; cacheMessages guarantees this. The loop walks from the newest item at the end
		// backwards, skipping TimestampMessage items, so the cache receives up to 20 messages in
		// newest-first order. Example: 30 items with 5 timestamps among the last 25 store exactly
		// those last 25 minus the 5 timestamps, which is 20 messages.
		List<MessageItem> visibleMessage = new ArrayList<>();
		// Keep at most the 20 most recent messages.
		for (int i = fullList.size() - 1; i >= 0; --i) {
			if (visibleMessage.size() == 20) {
				break;
			}
			MessageItem current = fullList.get(i);
			if (!(current instanceof TimestampMessage)) {
				visibleMessage.add(current);
			}
		}
		messageCache.cacheMessages(partnerUsername, visibleMessage);

		// The latest item can be a TimestampMessage even though those are left out of the cache.
		MessageItem latest = fullList.get(fullList.size() - 1);

		// Update the inbox entry with the latest message
		if (latest instanceof ChatMessage && !showUnreadIndicator) {

			// The inbox entry is rewritten only when the newest item is a ChatMessage and no
			// unread marker is shown. It is built from a fresh user record for the partner and the
			// current isActive value.
			MessageUser user = new MessageUser();
			user.setUsername(partnerUsername);
			user.setMuted(showPartnerPresence);
			user.setAvatarUrl(lastSeen);
			try {
				InboxMessage item = ((ChatMessage) latest)
						.toInboxMessage(user, 0, isActive());
				messageDb.upsert(item);
			} catch (JSONException e) {
				Logger.warn(TAG, LogCategory.OTHER,
						"Failed to convert to InboxMessageItem," + " not updating DB:.");
			}
		}

		Logger.log(TAG, LogCategory.MANAGER, "Saved visible messages to cache.");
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
	public void loadMessages(List<MessageItem> currentList, boolean getUpdated, boolean smothscroll) {
		// A request that arrives while another load runs is dropped, not queued.
		if (loading) {
			return;
		}
		// Refresh path: with an empty screen, cached messages are shown first. loadChatInfo then
		// fetches the first page, and its cached result replaces the list.
		if (getUpdated) {

			// First check and repace with what's in the cache.
			if (currentList.isEmpty()) {
				Single.fromCallable(this::getCachedMessages)
						.subscribeOn(observeScheduler)
						.observeOn(subscribeScheduler)
						.subscribe(messages -> showCachedMessages(smothscroll, messages));
				// The update request will override what's in the display.
			}

			// Set before posting, so a second call in between is ignored; showUpdatedMessages
			// clears it.
			loading = true;
			Single.fromCallable(this::loadChatInfo)
					.subscribeOn(observeScheduler)
					.observeOn(subscribeScheduler)
					.subscribe(list -> showUpdatedMessages(smothscroll, list));
		} else if (hasMore && currentList.size() > 1) {
			loading = true;
			Completable.fromAction(() -> loadOlderMessages(currentList))
					.subscribeOn(observeScheduler)
					.subscribe();
		}
	}

	private void showCachedMessages(boolean smoothScroll, List messages) {
		listener.onMessagesUpdated(messages, true, smoothScroll);
		Logger.log(TAG, LogCategory.MANAGER, "Fetched cache messages to display before network call.");
	}

	/**
	 * Fetches the first page, updates isActive (default true) and hasMore from it, and refreshes
	 * the unread count. It always returns the cache contents afterwards, so a null response still
	 * yields the cached list.
	 */
	private List loadChatInfo() {
		// Load back up messages:
		JSONObject response = chatHistory.loadMessagesPage(partnerUsername, false);

		if (response != null) {
			isActive = response.optBoolean("isActive", true);
			hasMore = !TextUtils.isEmpty(response.optString("nextUrl", null));
			// Update unread info
			chatHistory.updateUnreadCount();
		}
		return getCachedMessages();
	}

	private void showUpdatedMessages(boolean smoothScroll, List list) {
		listener.onMessagesUpdated(list, true, smoothScroll);
		Logger.log(TAG, LogCategory.MANAGER, "Displayed updated list of messages to the user.");
		loading = false;
	}

	private void loadOlderMessages(List currentList) {
		// The id of the item at index 1 is the anchor for requesting the next older page.
		MessageItem mostRecent = (MessageItem) currentList.get(1);
		String mostRecentId = mostRecent.getId();
		chatHistory.retrieveMessages(MessageManager.RequestType.CHAT_MESSAGES, false, partnerUsername, mostRecentId);
	}

	private List<MessageItem> getCachedMessages() {
		List messages = messageCache.getCachedMessages(partnerUsername);
		Logger.log(TAG, LogCategory.MANAGER, "Fetched " + messages.size() + " new messages from cache");
		return messages;
	}

	/**
	 * Hands the supplied message to the message manager for sending.
	 */
	public void saveMessage(ChatMessage message) {
		chatHistory.sendMessage(message);
	}

	/**
	 * Builds a message from the given text, addressed to the partner, and sends it.
	 */
	public void sendMessage(String message) {
		ChatMessage msgItm = new ChatMessage();
		MessageUser toUser = new MessageUser();
		toUser.setUsername(partnerUsername);
		MessageUser fromUser = new MessageUser();
		fromUser.setUsername(username);
		msgItm.setSending();
		msgItm.setToUser(toUser);
		msgItm.setFrom(fromUser);
		msgItm.setBody(message);
		saveMessage(msgItm);
	}

	/**
	 * Send a link with tracking parameters as a message.
	 * @param url  url to be shared
	 * @param type what is being shared, either a story or a reading list.
	 */
	public void shareLink(String url, int type) {
		// Example: SHARE_READING adds utm_source=android, utm_medium=pm and utm_content=story. A
		// type other than the two constants leaves utm_content out.
		Map<String, String> parameters = new HashMap<>();
		parameters.put("utm_source", "android");
		parameters.put("utm_medium", "pm");
		if (type == ShareType.SHARE_READING) {
			parameters.put("utm_content", "story");
		} else if (type == ShareType.SHARE_READING_LIST) {
			parameters.put("utm_content", "reading_list");
		}
		// insert the url queries into this message
		String message = UrlUtils.addQueryParams(url, parameters);
		sendMessage(message);
	}

	/**
	 * Sends a socket notification about what I'm doing on the current chat.
	 */
	public void setTypingStatus(TypingStatus sa) {
		// The socket send runs on observeScheduler, not on the calling thread.
		Completable.fromAction(() -> sendTypingEvent(sa))
				.subscribeOn(observeScheduler)
				.subscribe();
	}

	private void sendTypingEvent(TypingStatus sa) {
		// Each case sends the enum's text as the event name on the user's own {from}_inbox_{to}
		// channel.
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

	/**
	 * The outcome comes back through onMuteSuccess or onMuteError.
	 */
	public void setSubscribed(boolean subscribe) {
		chatHistory.muteConversation(partnerUsername, subscribe, this);
	}

	public void deleteChat() {
		// The outcome comes back through onDeleteSuccess or onDeleteError.
		chatHistory.deleteConversation(partnerUsername, this);
	}

	@Override
	public void onDeleteSuccess(String threadId) {
		Logger.log(TAG, "onMessageDeleted()", LogCategory.OTHER, "Successfully deleted message thread with: " + threadId);
		listener.onThreadDeleted(threadId);
	}

	@Override
	public void onDeleteError(String error, String threadId) {
		Logger.log(TAG, "onMessageDeleteFailed()", LogCategory.OTHER, "Failed to delete message thread with: " + threadId + ": " + error);
		// if thread cannot be deleted, remove thread from list
		chatHistory.queueConversationDelete(threadId);
		listener.onThreadDeleted(threadId);
	}

	@Override
	public void onMessagesLoaded(MessageManager.RequestType etype, List<MessageItem> messages, String nextUrl) {
		Logger.log(TAG, LogCategory.OTHER, "onMessageRetrieved() " + etype.name() + "," + messages.size() + " " + nextUrl);

		// Only CHAT_MESSAGES results update hasMore and reach onMessagesUpdated with replaceList
		// false. Send results go to onSendComplete, with nextUrl passed as its second argument.
		// Every request type clears loading.
		if (etype == MessageManager.RequestType.CHAT_MESSAGES) {
			hasMore = nextUrl != null && !nextUrl.isEmpty();
			listener.onMessagesUpdated(messages, false, false);
		} else if (etype == MessageManager.RequestType.CHAT_MESSAGE_SEND) {
			listener.onSendComplete(messages, nextUrl);
		}

		loading = false;
	}

	@Override
	public void onError(MessageManager.RequestType etype, String error, Object object) {
		Logger.warn(TAG, LogCategory.OTHER, "onMessageRetrievalFailed() " + etype.name() + "," + error);
		// isSending is true for every request type except CHAT_MESSAGES.
		listener.onActionError(etype != MessageManager.RequestType.CHAT_MESSAGES, error, object);
		loading = false;
	}

	@Override
	public void onSendError(MessageManager.RequestType etype, String error, Object object) {
		Logger.warn(TAG, LogCategory.OTHER, "onMessageActionPermissionDenied() " + etype.name() + "," + error);
		listener.onPermissionDenied();
		loading = false;
	}

	@Override
	public void onMuteSuccess(String threadId, boolean isMuted) {
		// The listener gets the muted flag with a null error on success, and with the error text
		// on failure.
		listener.onConnectionStatus(isMuted, null);
	}

	@Override
	public void onMuteError(String threadId, boolean isMuted, String error) {
		listener.onConnectionStatus(isMuted, error);
	}

	@Override
	public void onPushNotification(PushNotificationManager.NotificationType event, Object object) {
		// For private_message events the payload is the sender's username. Only a push from the
		// current partner reloads the cache and passes it on without replacing the list, with
		// smooth scrolling.
		if (event == PushNotificationManager.NotificationType.private_message) {
			String userName = (String) object;
			if (partnerUsername.equals(userName)) {
				Single.fromCallable(this::getCachedMessages)
						.subscribeOn(observeScheduler)
						.observeOn(subscribeScheduler)
						.subscribe(this::showPushedMessages);
			}
		}
	}

	private void showPushedMessages(List cacheMessages) {
		listener.onMessagesUpdated(cacheMessages, false, true);
	}

	@Override
	// Called on connection successful from socket client
	public void onConnected() {
		// Channel setup runs on observeScheduler.
		Completable.fromAction(this::initChannels)
				.subscribeOn(observeScheduler)
				.subscribe();
	}

	private void initChannels() {
		// Sends connect with the username and session token first, then joins the own inbox
		// channel and subscribes to the partner's typing channel.
		socketClient.send("[\"{\\\"event\\\":\\\"connect\\\",\\\"username\\\":\\\"{from}\\\", \\\"wp_token\\\":\\\"{wp_token}\\\"}\"]"
				.replace("{from}", username).replace("{wp_token}", userSession.getToken()));
		socketClient.send("[\"{\\\"event\\\":\\\"join\\\",\\\"channel\\\":\\\"{from}_inbox_{to}\\\"}\"]"
				.replace("{from}", username).replace("{to}", partnerUsername));
		socketClient.send("[\"{\\\"event\\\":\\\"sub\\\",\\\"channel\\\":\\\"{to}_inbox_{from}.typing\\\"}\"]"
				.replace("{from}", username).replace("{to}", partnerUsername));
	}

	@Override
	public void onMessage(JSONObject rawMessage) {
		// Typing events are recognised through TypingStatus.fromText and passed on via
		// subscribeScheduler. A new_message event becomes a ChatMessage: its extras are fetched
		// and a read receipt is sent on observeScheduler, then it is shown on subscribeScheduler.
		// Any other event, or a null message, is ignored.
		if (rawMessage != null) {
			String event = JsonUtils.getStringOrDefault(rawMessage, "event", null);
			TypingStatus type = TypingStatus.fromText(event);
			if (type != null) {
				Completable.fromAction(() -> notifyTypingChanged(type))
						.subscribeOn(subscribeScheduler)
						.subscribe();
			} else if ("new_message".equals(event)) {
				JSONObject message = JsonUtils.getJsonObjectOrDefault(rawMessage, "message", null);
				if (message != null) {
					MessageItem fullItem = new ChatMessage(message);
					Completable.fromAction(() -> processNewMessage(fullItem))
							.subscribeOn(observeScheduler)
							.observeOn(subscribeScheduler)
							.subscribe(() -> showNewMessage(fullItem));
				}
			}
		}
	}

	private void notifyTypingChanged(TypingStatus type) {
		listener.onTypingChanged(type);
	}

	/**
	 * The read receipt names the partner as the sender, not a field taken from the message.
	 */
	private void processNewMessage(MessageItem fullItem) {
		((ChatMessage) fullItem).fetchExtras();

		// Let the server know that we've read the message.
		socketClient.send("[\"{\\\"event\\\":\\\"read_message\\\", \\\"from\\\":\\\"{from}\\\"}\"]"
				.replace("{from}", partnerUsername));
	}

	private void showNewMessage(MessageItem fullItem) {
		listener.onMessagesUpdated(Collections.singletonList(fullItem), false, true);
	}

	/**
	 * Typing status.
	 */
	public enum TypingStatus {
		NONE("not_typing"),
		TYPING("typing"),
		ENTERED_TEXT("entered_text");

		private String text;

		TypingStatus(String text) {
			this.text = text;
		}

		public String getText() {
			return this.text;
		}

		/**
		 * Returns null for unknown or null text, which is how onMessage tells typing events apart
		 * from other events.
		 */
		public static TypingStatus fromText(String text) {
			for (TypingStatus e : values()) {
				if (e.getText().equals(text)) {
					return e;
				}
			}
			return null;
		}
	}

	public interface Listener {

		void onThreadDeleted(String thread);

		void onPermissionDenied();

		void onSendComplete(List<MessageItem> list, String id);

		/**
		 * Within this class, replaceList is true for cache and refresh results and false for older
		 * pages, pushes and live messages.
		 */
		void onMessagesUpdated(List<MessageItem> fullItems, boolean replaceList, boolean smoothScrollToEnd);

		void onTypingChanged(TypingStatus updated);

		void onConnectionStatus(boolean needsMuting, String error);

		void onActionError(boolean isSending, String error, Object object);
	}

	/**
	 * Int constants rather than an enum, with 0 meaning no known type.
	 */
	public static final class ShareType {
		public static final int SHARE_READING = 1;
		public static final int SHARE_READING_LIST = 2;

		private static final int[] VALUES = {
				SHARE_READING, SHARE_READING_LIST
		};

		protected ShareType() {
			// do nothing
		}

		/**
		 * Returns a copy, so callers cannot change the shared array.
		 */
		public static int[] values() {
			return VALUES.clone();
		}

		/**
		 * Any unrecognised name maps to 0. A null name throws NullPointerException from the string
		 * switch.
		 */
		public static int fromActionType(String actionType) {
			switch (actionType) {
				case "share_reading":
					return SHARE_READING;
				case "share_reading_list":
					return SHARE_READING_LIST;
				default:
					return 0;
			}
		}
	}
}
