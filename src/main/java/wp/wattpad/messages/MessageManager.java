package wp.wattpad.messages;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import wp.wattpad.AppState;
import wp.wattpad.messages.model.ChatMessage;
import wp.wattpad.messages.model.InboxMessage;
import wp.wattpad.messages.model.MessageItem;
import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.MessageFetcher;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.SocketClient;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.WeakReferenceSet;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.db.InboxCache;
import wp.wattpad.util.db.ChatMessageDbAdapter;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.cache.ResponseCacheManager;
import wp.wattpad.util.network.connection.error.ServerError;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.exceptions.RequestRejectedException;
import wp.wattpad.util.network.connection.exceptions.ServerSideErrorException;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

/**
 * Wrapper for the inbox, conversation listing and message list (i.e. a conversation).
 */
public class MessageManager implements NetworkUtils.NetworkListener, SocketClient.Listener {

    private static String TAG = "history";

    private Scheduler subscribeScheduler;
    Scheduler observeScheduler;

    private LoginUtils networkState;
    private NetworkUtils networkMonitor;
    private SocketClient realtimeClient;

    /**
     * Static, so every MessageManager instance adds to and notifies the same set of listeners.
     */
    private static WeakReferenceSet<MessageManager.MessageListener> listeners = new WeakReferenceSet<>();

    private MessageFetcher messageFetcher;
    private ConnectionUtils requestClient;
    private InboxCache conversationStore;
    private ResponseCacheManager deleteQueue;
    private ChatMessageDbAdapter messageCache;
    private String currentUser;
    private AccountManager userSession;

    public enum RequestType { INBOX_MESSAGES, CHAT_MESSAGES, CHAT_MESSAGE_SEND, INBOX_MESSAGE_DELETE }

    public MessageManager(AccountManager userSession, ChatMessageDbAdapter messageCache,
                   ConnectionUtils requestClient, LoginUtils networkState,
                   InboxCache conversationStore,
                   ResponseCacheManager deleteQueue,
                   NetworkUtils networkMonitor,
                   SocketClient realtimeClient,
                   Scheduler subscribeScheduler,
                   Scheduler observeScheduler) {

        this.userSession = userSession;
        this.messageCache = messageCache;
        this.requestClient = requestClient;
        this.networkState = networkState;
        this.conversationStore = conversationStore;
        this.deleteQueue = deleteQueue;
        this.networkMonitor = networkMonitor;
        this.realtimeClient = realtimeClient;
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;

        // Registration comes after every field is assigned, so callbacks from either source see
        // all fields set.
        this.realtimeClient.addListener(this);
        this.networkMonitor.addListener(this);
    }

    private MessageFetcher getMessageFetcher() {
        if (messageFetcher == null) {
            messageFetcher = new MessageFetcher();
        }

        return messageFetcher;
    }

    /**
     * The message is saved locally first; if that save fails nothing is sent and listeners get
     * onError with the message as data. The send runs on subscribeScheduler, so this returns
     * before it finishes.
     */
    public void sendMessage(final ChatMessage message) {

        // store the message locally before sending it
        boolean success = messageCache.saveMessage(message.getToUser().getUsername(), message);
        if (!success) {
            notifyListenersError(MessageManager.RequestType.CHAT_MESSAGE_SEND, null, message);
            return;
        }

        // try to send the message immediately
        Completable.fromAction(
                () -> sendMessageNow(message))
                .subscribeOn(subscribeScheduler)
                .subscribe();
    }

    /**
     * Runs on subscribeScheduler. An empty reply or a failed save reports onError with the
     * original message as data; a saved reply reaches onMessagesLoaded.
     */
    private void sendMessageNow(ChatMessage message) {

        List<MessageItem> messages = new Vector<>(1);
        try {
            // send the message to the server and wait for its reply
            ChatMessage updatedMessage = getMessageFetcher().fetchMessage(message);

            // an empty reply means the message was not accepted
            if (updatedMessage.getId() == null &&  updatedMessage.getToUser() == null && updatedMessage.getFrom() == null && updatedMessage.getBody() == null) {
                // This branch covers only a reply whose id, recipient, sender and body are all
                // null; a partly filled reply takes the success path.
                if (!message.isPending())
                    message.setPending();
                messageCache.deleteSentItem(message);
                notifyListenersError(MessageManager.RequestType.CHAT_MESSAGE_SEND, null, message);
            } else {

                // Only a local copy that is still failed, pending or sending is switched to sent
                // before deleteSentItem; any other state is left as is.
                if (message.isFailed() || message.isPending() || message.isSending()) {
                    message.setSent();
                    messageCache.deleteSentItem(message);
                }

                // store the result from the server
                boolean success = messageCache.saveMessage(message.getToUser().getUsername(), updatedMessage);
                // The reply is stored under the original message's recipient, and fetchExtras runs
                // only after that save succeeds.
                if (success) {
                    updatedMessage.fetchExtras();
                    messages.add(updatedMessage);
                    // The third argument carries the original message id, not a next-page URL, so
                    // listeners can match the reply to the local copy.
                    notifyListeners(MessageManager.RequestType.CHAT_MESSAGE_SEND, messages, message.getId());
                } else {
                    notifyListenersError(MessageManager.RequestType.CHAT_MESSAGE_SEND, null, message);
                }
            }

        } catch (ConnectionException e) {

            Logger.warning(TAG, LogCategory.OTHER, "sendChatMessage: " + Log.getStackTraceString(e));

            if (!message.isPending()) {
                message.setPending();
            }

            // Three outcomes: RequestRejectedException goes to onSendError with the server text, a
            // V3ServerError goes to onError with its text, and every other ConnectionException
            // goes to onError with a null message.
            boolean handled = false;
            if (e.getType() == ConnectionException.ErrorType.ServerSideError) {
                if (e instanceof RequestRejectedException) {

                    final MessageManager.RequestType type = MessageManager.RequestType.CHAT_MESSAGE_SEND;
                    final String errorMsg = e.getMessage();
                    // Listeners are looked up on this thread; only the delivery runs on
                    // observeScheduler.
                    final List<MessageManager.MessageListener> listeners = MessageManager.listeners.getItems();
                    Completable.fromAction(() -> dispatchFailureToListeners(listeners, type, errorMsg, message))
                            .subscribeOn(observeScheduler)
                            .subscribe();

                    handled = true;
                } else {

                    // Assumes every other ServerSideError is a ServerSideErrorException; any other
                    // subclass fails this cast.
                    final ServerSideErrorException authEx = (ServerSideErrorException) e;

                    if (authEx.getError().getType() == ServerError.ErrorType.V3ServerError) {
                        notifyListenersError(MessageManager.RequestType.CHAT_MESSAGE_SEND, e.getMessage(), message);
                        handled = true;
                    }
                }
            }

            // any other error is reported without a message
            if (handled) {
                return;
            }
            notifyListenersError(RequestType.CHAT_MESSAGE_SEND, null, message);
        }
    }

    /**
     * Main method for retrieving stuff from the server.
     */
    public void retrieveMessages(final MessageManager.RequestType type, final boolean fresh, final Object... params) {
        // Runs on subscribeScheduler; results arrive only through the listeners.
        Completable.fromAction(() -> retrieveMessagesFromServer(type, fresh, params))
                .subscribeOn(subscribeScheduler).subscribe();
    }

    private void retrieveMessagesFromServer(final MessageManager.RequestType type, final boolean fresh, final Object[] params) {

        // don't retrieve from network if we are offline
        if (!networkMonitor.isConnected()) {
            Logger.warning(TAG, LogCategory.OTHER, "retrieveMessageList() returning early - no network connection.");
            notifyListenersError(type, (String) null, null);
            return;
        }

        // Queued deletions are sent before the fetch, on this same thread, so they reach the
        // server before the inbox is requested.
        sendPendingDeletes();

        Logger.info(TAG, LogCategory.OTHER, "doRetrieval() on type " + type.name());

        final String username = userSession.getLoginUserName();
        // The literal string "null" counts as logged out. Unlike the offline case, listeners are
        // not notified here.
        if (username == null || "null".equals(username)) {
            Logger.warning(TAG, LogCategory.OTHER, "We are trying to hit the server in doRetrieval, but the user is logged out. Doing nothing.");
            return;
        }

        String url = null;
        // For CHAT_MESSAGE_SEND and INBOX_MESSAGE_DELETE without a URL in params, no request is
        // made below and no listener is notified.
        if (type == RequestType.INBOX_MESSAGES) {
            url = UrlManager.getUserInboxUrl(username) + "?limit=20";
        } else if (type == MessageManager.RequestType.CHAT_MESSAGES) {
            // CHAT_MESSAGES needs at least two params; only a null array or a null first entry is
            // reported as "null params".
            if (params == null || params[0] == null) {
                notifyListenersError(type, "null params", null);
                return;
            }

            // For CHAT_MESSAGES, params {"abc", 99} give the inbox URL followed by
            // "/abc?limit=20&newest_id=99"; without a second param the newest page is asked for.
            url = UrlManager.getUserInboxUrl(username) + "/" + params[0].toString();
            url += "?limit=20";
            if (params.length > 1 && params[1] != null) {
                url += "&newest_id=" + params[1];
            }
        }

        // if a URL is supplied in the parameters, then it replaces the generated URL.
        if (params != null && params.length > 0 && params[0] != null && params[0].toString().matches("https?://.*+")) {
            url = params[0].toString() + "&limit=20";
        }

        Logger.info(TAG, LogCategory.OTHER, "doRetrieval() loading from url " + url);

        try {
            if (type == RequestType.INBOX_MESSAGES) {
                CachePolicy cachePolicy = fresh ? CachePolicy.USE_HTTP_CACHE : CachePolicy.NO_HTTP_CACHE;
                final JSONObject resp = (JSONObject) requestClient.request(cachePolicy, url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
                parseInboxThreads(type, resp);

            } else if (type == MessageManager.RequestType.CHAT_MESSAGES) {
                // Chat pages never use the HTTP cache, whatever the value of fresh.
                final JSONObject resp = (JSONObject) requestClient.request(CachePolicy.NO_HTTP_CACHE, url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
                parseChatMessages(type, resp);
            }
        } catch (Exception e) {
            // catch generic to avoid crash
            Logger.error(TAG, LogCategory.OTHER, "doRetrieval() error " + e.toString());
            // Any failure, including a parse or cast error, reaches listeners through onError with
            // null data.
            notifyListenersError(type, e.getMessage(), null);
        }
    }

    /**
     * Sends any queued conversation deletions to the server.
     */
    private synchronized void sendPendingDeletes() {
        // fetch any queued actions
        ArrayList<OfflineDbActions.OfflineDbAction> actions = OfflineDbActions.getInstance().fetchActions(MessageManager.class.getSimpleName(), OfflineDbActions.ActionType.CONVERSATION_DELETION);
        // The method is synchronized because retrieval and sendUnsentMessages both call it from
        // scheduler threads; only one caller works through the queue at a time.
        if (actions.isEmpty()) {
            return;
        }

        /*
         * We may have some duplicate actions recorded which would create an invalid request. To handle this,
         * we'll just use a set to ignore any later (and likely duplicate) attempts to enqueue a
         * delete operation for the same conversation.
         */
        Set<OfflineDbActions.OfflineDbAction> actionSet = new HashSet<>();
        for (final OfflineDbActions.OfflineDbAction action : actions) {
            try {
                // Duplicates are detected with OfflineAction equality. A duplicate is only logged;
                // deleteAction is not called for it here.
                if (actionSet.add(action)) {
                    JSONObject data = new JSONObject(action.getData());
                    final String sender = data.getString("SENDER");
                    final String recipient = data.getString("RECIPIENT");
                    // A JSONException or ConnectionException leaves the action queued for a later
                    // call, and the loop moves on to the next one.
                    requestClient.request(UrlManager.getInboxMessageUrl(sender, recipient), null, HttpMethod.DELETE, ResponseType.NONE);
                    // ...and remove it from the database once the request was made
                    OfflineDbActions.getInstance().deleteAction(action);
                    // One unread-count request follows each sent deletion.
                    updateUnreadCount();
                } else {
                    Logger.info(TAG, LogCategory.OTHER, "Duplicate call to delete inbox conversation will create invalid request.");
                }
            } catch (JSONException e) {
                Logger.error(TAG, LogCategory.OTHER, "Failed to recreate delete conversation offline action from JSONObject.");
                Logger.error(TAG, LogCategory.OTHER, Log.getStackTraceString(e));
            } catch (ConnectionException e) {
                Logger.warning(TAG, LogCategory.OTHER, "retrieveMessageList: " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Loads the newest page of a conversation.
     *
     * @param url      - the other user of the conversation; the page is cached under this name.
     * @param validate - passed on to the message fetcher.
     * @return the {@link JSONObject} returned by the request, or null on failure.
     */
    public JSONObject loadMessagesPage(String url, boolean validate) {
        try {
            // Synchronous on the caller's thread, with a page size of 20. res[0], when a Vector,
            // holds the ChatMessages cached under url; res[1] is the page JSON.
            final Object[] res = getMessageFetcher().fetchMessagesPage(url, 20, validate);
            if (res == null) return null;

            if (res[0] instanceof Vector) {
                // cache messages locally
                messageCache.cacheMessages(url, (List<MessageItem>) res[0]);
            }

            return (JSONObject) res[1];
        } catch (ConnectionException e) {
            Logger.warning(TAG, LogCategory.OTHER, Log.getStackTraceString(e));
        }

        return null;
    }

    /**
     * Loads the inbox from the server and replaces the local inbox cache with that loaded.
     */
    public void loadInbox() {

        // The inbox is the logged-in user's, so nothing is loaded when logged out.
        if (!networkState.isLoggedIn()) {
            return;
        }

        // Runs synchronously; on a ConnectionException the existing cache is left unchanged.
        try {
            // fetch the new inbox
            Vector<MessageItem> messages = getMessageFetcher().fetchInbox(20);

            // replace the inbox in the store with the newly fetched inbox
            conversationStore.replaceCache(messages);

        } catch (ConnectionException e) {
            Logger.warning(TAG, LogCategory.OTHER, Log.getStackTraceString(e));
        }

    }

    private void parseChatMessages(final MessageManager.RequestType type, final JSONObject resp) {

        final JSONArray messages = JsonUtils.getJsonArrayOrDefault(resp, "messages", (JSONArray) null);

        ChatMessage message = null;

        List<MessageItem> messageVector = new Vector<>();
        if (messages != null) {
            // Walks the array from the end, so a response [a, b, c] reaches listeners as [c, b,
            // a]. Inbox threads keep the server order.
            for (int i = messages.length() - 1; i >= 0; i--) {
                final JSONObject o = JsonUtils.getJsonObjectOrDefault(messages, i, (JSONObject) null);

                if (type == RequestType.CHAT_MESSAGES) {
                    message = new ChatMessage(o);
                    message.fetchExtras();
                }
                if (message != null) {
                    messageVector.add(message);
                }
            }
        }

        // A missing "messages" array still notifies listeners, with an empty list; nextUrl is null
        // when absent.
        final String nextUrl = JsonUtils.getStringOrDefault(resp, "nextUrl", (String) null);
        notifyListeners(type, messageVector, nextUrl);
    }

    private void parseInboxThreads(final MessageManager.RequestType type, final JSONObject resp) {

        final JSONArray messages = JsonUtils.getJsonArrayOrDefault(resp, "threads", (JSONArray) null);

        InboxMessage inbox = null;

        List<MessageItem> messageVector = new Vector<>();
        if (messages != null) {
            for (int i = 0; i < messages.length(); i++) {

                final JSONObject o = JsonUtils.getJsonObjectOrDefault(messages, i, (JSONObject) null);

                if (type == RequestType.INBOX_MESSAGES) {
                    inbox = new InboxMessage(o);
                    inbox.fetchExtras();
                }
                if (inbox != null) {
                    messageVector.add(inbox);
                }
            }
        }

        final String nextUrl = JsonUtils.getStringOrDefault(resp, "nextUrl", (String) null);
        notifyListeners(type, messageVector, nextUrl);
    }

    /**
     * The listener set is read on the calling thread; delivery happens on observeScheduler, after
     * this method returns.
     */
    private void notifyListeners(final MessageManager.RequestType type, final List<MessageItem> messages, final String nextUrl) {
        final List<MessageManager.MessageListener> listeners = MessageManager.listeners.getItems();
        Completable.fromAction(() -> dispatchMessagesToListeners(listeners, type, messages, nextUrl))
                .subscribeOn(observeScheduler).subscribe();
    }

    private static void dispatchMessagesToListeners(final List<MessageManager.MessageListener> listeners, final MessageManager.RequestType type, final List<MessageItem> messages, final String nextUrl) {
        for (final MessageManager.MessageListener listener : listeners) {
            listener.onMessagesLoaded(type, messages, nextUrl);
        }
    }

    private void notifyListenersError(final MessageManager.RequestType type, final String errorMsg, final Object data) {
        final List<MessageManager.MessageListener> listeners = MessageManager.listeners.getItems();
        Completable.fromAction(() -> dispatchErrorToListeners(listeners, type, errorMsg, data))
                .subscribeOn(observeScheduler)
                .subscribe();
    }

    private static void dispatchErrorToListeners(final List<MessageManager.MessageListener> listeners, final MessageManager.RequestType type, final String errorMsg, final Object data) {
        for (final MessageManager.MessageListener listener : listeners) {
            listener.onError(type, errorMsg, data);
        }
    }

    private static void dispatchFailureToListeners(final List<MessageManager.MessageListener> listeners, final MessageManager.RequestType type, final String errorMsg, final Object data) {
        for (final MessageManager.MessageListener listener : listeners) {
            listener.onSendError(type, errorMsg, data);
        }
    }

    /**
     * Fetches the list of muted users and returns them to the given callback.
     */
    public void requestMutedUsers(MutedUsersListener cb) {
        Set<String> users = getMutedUsers();
        if (cb != null) {
            cb.onMutedUsersLoaded(users);
        }
    }

    /**
     * Mutes the specific conversation.
     *
     * @param username - the user to mute.
     * @param setMuted - truth to set the user to be muted.
     * @param callback - the callback to notify as to the status of the mute operation.
     */
    public void muteConversation(String username, boolean setMuted, final MuteListener callback) {

        // A null or empty username, or a logged-out session, is only logged; the callback is never
        // called in these cases.
        if (username == null || username.isEmpty()) {
            Logger.error(TAG, LogCategory.OTHER, "Cannot mute a null conversation.");
            return;
        }

        if (userSession.getLoginUserName() == null) {
            Logger.error(TAG, LogCategory.OTHER, "Cannot mute inbox conversation with " + username + " - cannot find logged in user");
            return;
        }

        // if we get call back on a success, we then update the locally stored set
        final MuteUserCallback downloaderCallback = new MuteUserCallback(this, username, setMuted, callback);

        // The stored mute set changes only after the server call succeeds.
        MuteUserRequest muteCall = new MuteUserRequest(
                setMuted ? MuteUserRequest.Action.ACTION_MUTE_USER : MuteUserRequest.Action.ACTION_UNMUTE_USER,
                username,
                downloaderCallback
        );

        DownloadManager.getInstance().enqueue(muteCall);
    }

    /**
     * Retrieves muted users from preference storage.
     *
     * @return a {@link Set<String> } of the muted users.
     */
    public synchronized Set<String> getMutedUsers() {
        // Stored as one comma-joined string: "a,b" reads back as {a, b}, and an empty value gives
        // an empty set. A username containing a comma would split into two entries. A new HashSet
        // is returned, so callers may change it.
        SharedPreferences prefs = AppState.getContext().getSharedPreferences("messagePreferencesFile", Activity.MODE_PRIVATE);
        String muteUsers = prefs.getString("muteUsers", "");
        String[] users = TextUtils.split(muteUsers, ",");
        return new HashSet<String>(Arrays.asList(users));
    }

    private synchronized void saveMutedUsers(final Set<String> users) {
        if (users != null) {
            // store user names locally and update users list
            SharedPreferences.Editor editor = AppState.getContext().getSharedPreferences("messagePreferencesFile", Activity.MODE_PRIVATE).edit();
            editor.putString("muteUsers", TextUtils.join(",", users));
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a following getMutedUsers already sees the change. A null set is
            // ignored.
            editor.apply();
        }
    }

    /**
     * Updates local persisted storage for whether the user is muted or not.
     *
     * @param username - user to mute in the stored string of mutes.
     * @param setMuted - truth to actually mute the user.
     */
    synchronized void updateMutedUser(String username, boolean setMuted) {
        // Read-modify-write of the stored set. It is synchronized with getMutedUsers and
        // saveMutedUsers, so concurrent updates through this instance do not lose each other's
        // changes.
        Set<String> users = getMutedUsers();
        if (setMuted) {
            users.add(username);
        } else {
            users.remove(username);
        }

        saveMutedUsers(users);
    }

    /**
     * Deletes the conversation with the given user.
     *
     * @param username the conversation to delete.
     */
    public void deleteConversation(final String username, final DeleteConversationListener callback) {

        // Only null is rejected here, while muteConversation also rejects an empty username.
        // callback must be non-null, since both outcomes call it.
        if (username == null) {
            Logger.error(TAG, LogCategory.OTHER, "Cannot delete a null conversation.");
            return;
        }

        if (userSession.getLoginUserName() == null) {
            Logger.error(TAG, LogCategory.OTHER, "Cannot delete inbox conversation with " + username + " - cannot find logged in user");
            return;
        }

        // removeConversation runs on subscribeScheduler and the callback on observeScheduler; any
        // exception from it, including from the DELETE request, becomes onDeleteError.
        final String currentUsername = userSession.getLoginUserName();

        // remove the conversation, then dispatch any callbacks
        Completable.fromAction(() -> removeConversation(username, currentUsername))
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(() -> notifyDeleteSuccess(callback, username), e -> notifyDeleteFailure(callback, username, e));
    }

    /**
     * The local store is updated before the request, so the conversation is marked deleted locally
     * even when the DELETE throws; the unread count and cache invalidation run only after a
     * successful request.
     */
    private void removeConversation(String username, String currentUsername) {
        // tell the conversation store to mark the conversation item as deleted
        conversationStore.deleteInboxItem(username);

        // send the request to delete the conversation from the server
        requestClient.request(UrlManager.getInboxMessageUrl(currentUsername, username), null, HttpMethod.DELETE, ResponseType.NONE);

        // attempt to update the number of unread messages
        updateUnreadCount();

        // invalidate the request queue cached response for the inbox
        if (userSession.getLoginUserName() != null) {
            // Reads the session again, so invalidation is skipped if the user logged out
            // meanwhile. The invalidated key is the inbox URL followed by "?".
            deleteQueue.invalidate(UrlManager.getUserInboxUrl(userSession.getLoginUserName()) + "?");
        }
    }

    private static void notifyDeleteSuccess(final DeleteConversationListener callback, final String username) {
        callback.onDeleteSuccess(username);
    }

    private static void notifyDeleteFailure(final DeleteConversationListener callback, final String username, final Throwable e) {
        // Nothing is queued here; retrying is done through queueConversationDelete.
        Logger.warning(TAG, LogCategory.OTHER, "Failed to delete inbox conversation from server, " +
                "scheduling the request to be made when the network connection is restored.");
        callback.onDeleteError(e.getMessage(), username);
    }

    public void addListener(final MessageManager.MessageListener listener) {
        // Adds to the static set shared by all instances.
        listeners.add(listener);
    }

    public void removeListener(final MessageManager.MessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Updates the unread message count in {@link AppPreferences}
     */
    public boolean updateUnreadCount() {
        // Synchronous network call; any exception leaves the stored count unchanged and returns
        // false.
        try {
            Logger.info(TAG, LogCategory.OTHER, "update count");
            AppPreferences.setUnreadMessageCount(getMessageFetcher().fetchUnreadCount("all"));
        } catch (Exception e) {
            Logger.error(TAG, LogCategory.OTHER, Log.getStackTraceString(e));
            return false;
        }

        return true;
    }

    @Override
    public void onNetworkChanged(NetworkUtils.NetworkState priorNetworkState, final NetworkUtils.NetworkState currentNetworkState) {

        // Runs on every network state change, in either direction; no connectivity check is made
        // before sending.
        Completable.fromAction(this::sendUnsentMessages)
                .subscribeOn(subscribeScheduler).subscribe();
    }


    /**
     * Queues a request to delete a conversation for posting to the server at a later time as
     * soon as a connection becomes available.
     *
     * @param recipient - the conversation to mark for deletion.
     */
    public void queueConversationDelete(String recipient) {
        Completable.fromAction(() -> recordConversationDelete(recipient))
                .subscribeOn(subscribeScheduler).subscribe();
    }

    /**
     * SENDER is the user logged in when the delete is queued; sendPendingDeletes uses that stored
     * value even if the session changes later.
     */
    private void recordConversationDelete(String recipient) {
        JSONObject data = new JSONObject();
        JsonUtils.putString(data, "SENDER", userSession.getLoginUserName());
        JsonUtils.putString(data, "RECIPIENT", recipient);

        // just record the JSON object as a string in the database
        OfflineDbActions.getInstance()
                .insertAction(
                        MessageManager.class.getSimpleName(),
                        OfflineDbActions.ActionType.CONVERSATION_DELETION,
                        data.toString());
    }

    /**
     * Send any unsent messages to their recipients.
     */
    private void sendUnsentMessages() {
        // The loop stops at the first ConnectionException: later messages are not tried and queued
        // deletes are not sent. A missing sender with no logged-in user ends the whole method the
        // same way.
        List<ChatMessage> unsentMessages = messageCache.getUnsentMessages();
        if (unsentMessages == null || unsentMessages.isEmpty())
            return;

        try {
            for (final ChatMessage message : unsentMessages) {

                // can we do anything with this message?
                if (message.getFrom().getUsername() == null) {
                    Logger.info(TAG, "onNetworkConnected()", LogCategory.OTHER, "UnsentMessageCrash Offline message has null fromUser: " + message.toJson(), true);

                    // fill in the logged in user as the sender
                    String fromUser = userSession.getLoginUserName();
                    if (fromUser == null) {
                        return; // no user session so there is nothing we can do
                    }

                    // set from user then try to send the message
                    message.getFrom().setUsername(fromUser);
                }

                // Unlike sendMessageNow, the reply is not checked for emptiness, and saveMessage's
                // result is not checked before listeners are notified.
                ChatMessage sentMessage = getMessageFetcher().fetchMessage(message);

                if (message.isFailed() || message.isPending() || message.isSending()) {
                    message.setSent();
                    messageCache.deleteSentItem(message);
                }

                // store the message returned by the server
                messageCache.saveMessage(message.getToUser().getUsername(), sentMessage);

                List<MessageItem> list = new Vector<>(1);
                list.add(sentMessage);

                // notify listeners so the pending message is replaced with the sent message
                notifyListeners(MessageManager.RequestType.CHAT_MESSAGE_SEND, list, message.getId());
            }

            // Reached only after every unsent message was sent without a ConnectionException.
            sendPendingDeletes();

        } catch (ConnectionException e) {
            Logger.warning(TAG, "onNetworkConnected()", LogCategory.OTHER, "Failed to send chat messages successfully: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Marks the cached inbox conversation with the given user as read or unread.
     */
    public void setConversationUnread(String username, boolean unread) {
        for (MessageItem item : conversationStore.loadAll()) {
            InboxMessage conversation = (InboxMessage) item;
            if (username.equals(conversation.getUser().getUsername())) {
                conversation.setUnreadCount(unread ? Math.max(1, conversation.getUnreadCount()) : 0);
                conversationStore.upsert(conversation);
            }
        }
    }

    /**
     * Marks the kept inbox as out of date: it is loaded from the server again, off the caller's
     * thread.
     */
    public void setSynced(RequestType type, boolean synced) {
        if (!synced && type == RequestType.INBOX_MESSAGES) {
            Completable.fromAction(this::loadInbox).subscribeOn(subscribeScheduler).subscribe();
        }
    }

    public String getCurrentUser() {
        // currentUser is only stored and returned here.
        return currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * After we connect, immediately send the request to join the realtime event channel.
     */
    @Override
    public void onConnected() {

        // the join event is sent as a JSON string nested in a JSON array; the channel is the logged in user
        String msg = "[\"{\\\"event\\\":\\\"join\\\",\\\"channel\\\":\\\"{from}\\\"}\"]";
        // The username is inserted without JSON escaping. For "abc" the sent text is
        // ["{\"event\":\"join\",\"channel\":\"abc\"}"]. A logged-in user is required, since
        // replace throws on a null replacement.
        msg = msg.replace("{from}", userSession.getLoginUserName());

        realtimeClient.send(msg);
    }

    @Override
    public void onMessage(JSONObject message) {

        try {
            if (message == null)
                return;

            // only unread count updates are handled
            if (!message.getString("event").equals("unread_count_update"))
                return;

            // getInt also accepts a numeric string. A missing key, a non-numeric value or a
            // missing "event" throws and is ignored below.
            AppPreferences.setUnreadMessageCount(message.getInt("unread_count"));

        } catch (Exception ex) {
            // unexpected messages are ignored
            return;
        }
    }

    /**
     * All methods are called on observeScheduler. For CHAT_MESSAGE_SEND, next holds the original
     * message id, and onSendError is used only for a rejected send.
     */
    public interface MessageListener {
        void onMessagesLoaded(RequestType type, List<MessageItem> messages, String next);

        void onError(MessageManager.RequestType type, String error, Object data);

        void onSendError(MessageManager.RequestType type, String error, Object data);
    }

    public interface DeleteConversationListener {
        void onDeleteSuccess(String username);

        void onDeleteError(String error, String username);
    }

    public interface MuteListener {
        void onMuteSuccess(String username, boolean muted);

        void onMuteError(String username, boolean muted, String error);
    }

    public interface MutedUsersListener {
        void onMutedUsersLoaded(Set<String> users);
    }
}
