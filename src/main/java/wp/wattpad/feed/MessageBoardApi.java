/*
 * Adds message-board and paging requests on top of FeedApi. Each public method checks its input,
 * builds an ApiRequest or PaginatedFeedRequest, and enqueues it on the DownloadManager singleton
 * with a callback class from this package that later calls the matching listener. Posting and the
 * two deletes drop cached responses for the user's URLs before enqueueing, and their input checks
 * log and return without telling the listener. The listener interfaces at the end define what each
 * callback reports.
 */
package wp.wattpad.feed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.feed.items.MessageFeedItem;
import wp.wattpad.models.RequestParameter;
import wp.wattpad.models.Message;
import wp.wattpad.requests.BaseNetworkRequest;
import wp.wattpad.requests.ApiRequest;
import wp.wattpad.requests.PaginatedFeedRequest;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/**
 * This is for fetching message boards from the API.
 */
public class MessageBoardApi extends FeedApi {
    /**
     * Shared as the log tag by the page and replies callbacks in this package.
     */
    static String TAG = "adventure";

    /**
     * Fetches a message board page from a ready-made URL, used as is with no added parameters;
     * MessagesPageCallback builds the page.
     */
    public static void fetchMessagesByUrl(FeedListener callback, String nextUrl,
                                          FeedApi.RefreshPosition refreshPosition) {
        if (TextUtils.isEmpty(nextUrl)) {
            throw new IllegalArgumentException("nextUrl must be non-empty and non-null");
        }

        ApiRequest request = new ApiRequest(
                nextUrl, HttpMethod.GET, null, BaseNetworkRequest.Priority.LEVEL_3, false,
                null, ResponseType.JSON_OBJECT, new MessagesPageCallback(callback, refreshPosition)
        );

        DownloadManager.getInstance().enqueue(request);
    }

    /**
     * Fetches a feed page from a ready-made URL; the 30 matches the count fetchFeed sends as its
     * limit, and FeedsPageCallback expects the response as a JSON array.
     */
    public static void fetchFeedsByUrl(FeedListener callback, String nextUrl,
                                       FeedApi.RefreshPosition refreshPosition,
                                       ReturnType returnType) {
        if (TextUtils.isEmpty(nextUrl)) {
            throw new IllegalArgumentException("nextUrl must be non-empty and non-null");
        }

        PaginatedFeedRequest request = new PaginatedFeedRequest(
                nextUrl, 30, BaseNetworkRequest.Priority.LEVEL_3,
                new FeedsPageCallback(returnType, callback, refreshPosition)
        );

        DownloadManager.getInstance().enqueue(request);
    }

    /**
     * The fields parameter asks only for the message object, which MessageCallback needs in order
     * to report success.
     */
    public static void fetchMessage(String messageId, MessageListener callback) {
        String url = UrlManager.getMessageUrl(messageId) + "?fields=message";

        ApiRequest request = new ApiRequest(
                url,
                HttpMethod.GET,
                null,
                BaseNetworkRequest.Priority.LEVEL_3,
                false,
                null,
                ResponseType.JSON_OBJECT,
                new MessageCallback(callback)
        );

        DownloadManager.getInstance().enqueue(request);
    }

    public static void fetchReplies(String nextUrl, String parentMessageId,
                                    RepliesListener callback) {
        // A non-empty nextUrl takes precedence and parentMessageId is then ignored. Only when
        // nextUrl is empty is a replies URL built from the parent id, and with both empty the call
        // throws.
        if (TextUtils.isEmpty(nextUrl)) {
            if (TextUtils.isEmpty(parentMessageId)) {
                throw new IllegalArgumentException("nextUrl is not provided, so parentMessageId " +
                        "must be non-empty and non-null");
            } else {
                nextUrl = UrlManager.getMessageUrl(parentMessageId) + "?fields=replies(id," +
                        "body,createDate,from),nextUrl";
            }
        }

        ApiRequest request = new ApiRequest(
                nextUrl,
                HttpMethod.GET,
                null,
                BaseNetworkRequest.Priority.LEVEL_3,
                false,
                null,
                ResponseType.JSON_OBJECT,
                new RepliesCallback(callback)
        );

        DownloadManager.getInstance().enqueue(request);
    }

    public static void deleteActivityFeedEvent(String username, FeedItem feedItem,
                                               DeleteEventListener callback) {
        // Invalid input only logs and returns, so the listener is never called.
        if (TextUtils.isEmpty(username) || feedItem == null || TextUtils.isEmpty(feedItem.getId())) {
            Logger.error(TAG, "deleteActivityFeedEvent()", LogCategory.OTHER, "username and eventId should not be empty. Returning...");
            return;
        }

        String url = null;
        // A message item whose message has an id is deleted through the user's messages URL plus
        // "/" plus that id. In every other case, including a message item without an id, the
        // activity URL plus the feed item's id is used.
        if (feedItem instanceof MessageFeedItem) {
            Message message = ((MessageFeedItem) feedItem).getMessage();
            if (message != null && !TextUtils.isEmpty(message.getId())) {
                url = UrlManager.getUserMessagesUrl(username) + "/" + message.getId();
            }
        }

        if (url == null) {
            url = UrlManager.getUserActivityUrl(username) + "/" + feedItem.getId();
        }

        ApiRequest request = new ApiRequest(
                url,
                HttpMethod.DELETE,
                null,
                BaseNetworkRequest.Priority.LEVEL_3,
                false,
                null,
                ResponseType.JSON_OBJECT,
                new DeleteEventCallback(callback, feedItem)
        );

        // Only the activity URL is invalidated here, even when the delete goes to the messages
        // URL, and this happens when the request is enqueued rather than when it succeeds.
        AppState.getAppComponent().getResponseCache().invalidate(UrlManager.getUserActivityUrl(username));

        DownloadManager.getInstance().enqueue(request);
    }

    public static void postUserPublicMessage(String username, String messageBody,
                                             String parentId, boolean broadcast, PostMessageListener callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(messageBody)) {
            Logger.error(TAG, "postUserPublicMessage()", LogCategory.OTHER, "username and messageBody should not be empty. Returning...");
            return;
        }

        // broadcast is sent as "1" or "0", and parent_id is added only when parentId is non-empty.
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("name", username));
        params.add(new RequestParameter("body", messageBody));
        params.add(new RequestParameter("broadcast", broadcast ? "1" : "0"));

        if (!TextUtils.isEmpty(parentId)) {
            params.add(new RequestParameter("parent_id", parentId));
        }

        ApiRequest request = new ApiRequest(
                UrlManager.getUserMessagesUrl(username),
                HttpMethod.POST,
                params,
                BaseNetworkRequest.Priority.LEVEL_3,
                false,
                null,
                ResponseType.JSON_OBJECT,
                new PostMessageCallback(callback)
        );

        // Both the activity and the messages responses for this user are dropped from the response
        // cache before the post is sent.
        AppState.getAppComponent().getResponseCache().invalidate(UrlManager.getUserActivityUrl(username));
        AppState.getAppComponent().getResponseCache().invalidate(UrlManager.getUserMessagesUrl(username));

        DownloadManager.getInstance().enqueue(request);
    }

    public static void deleteUserPublicMessage(String username, Message message,
                                               DeleteMessageListener callback) {
        // As with the other mutating calls, bad input is logged and the listener hears nothing.
        if (TextUtils.isEmpty(username) || message == null || TextUtils.isEmpty(message.getId())) {
            Logger.error(TAG, "deleteUserPublicMessage()", LogCategory.OTHER, "username and messageId should not be empty. Returning...");
            return;
        }

        String url = UrlManager.getUserMessagesUrl(username) + "/" + message.getId();

        ApiRequest request = new ApiRequest(
                url,
                HttpMethod.DELETE,
                null,
                BaseNetworkRequest.Priority.LEVEL_3,
                false,
                null,
                ResponseType.JSON_OBJECT,
                new DeleteMessageCallback(callback, message)
        );

        // Cache entries are dropped at enqueue time, so they are gone even if the delete later
        // fails.
        AppState.getAppComponent().getResponseCache().invalidate(UrlManager.getUserActivityUrl(username));
        AppState.getAppComponent().getResponseCache().invalidate(UrlManager.getUserMessagesUrl(username));

        DownloadManager.getInstance().enqueue(request);
    }

    /**
     * This listener, the replies listener and both delete listeners take ready-made user-facing
     * strings in onError.
     */
    public interface MessageListener {
        /**
         * Called upon successful return of a message with the given message ID.
         *
         * @param message Message of the given ID, fetched from the API
         */
        void onMessageLoaded(Message message);

        /**
         * Called when an error occurred while fetching the message.
         *
         * @param errorMessage Error message to show to the user.
         */
        void onError(String errorMessage);
    }

    public interface RepliesListener {
        /**
         * Called upon successful return of child replies of a parent message.
         *
         * @param childReplies List of messages that are replies to a parent message
         * @param nextUrl URL to retrieve for subsequent replies; could be null
         */
        void onRepliesLoaded(List<Message> childReplies, String nextUrl);

        /**
         * Called when an error occurred while fetching the child replies.
         *
         * @param errorMessage Error message to show to the user.
         */
        void onError(String errorMessage);
    }

    public interface PostMessageListener {
        void onPosted(Message result);

        /**
         * Posting reports errors as an exception instead of a string; PostMessageCallback passes
         * null here for any error that is not a ConnectionException, including a null success
         * result.
         */
        void onError(ConnectionException exception);
    }

    public interface DeleteMessageListener {
        void onDeleted(Message message);

        void onError(String errorMessage);
    }

    public interface DeleteEventListener {
        void onDeleted(FeedItem eventItem);

        void onError(String errorMessage);
    }
}
