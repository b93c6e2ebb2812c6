package wp.wattpad.reader.comment.data.sender;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.Random;

import org.json.JSONObject;

import wp.wattpad.models.Comment;
import wp.wattpad.models.InlineComment;
import wp.wattpad.reader.comment.data.CommentApi;
import wp.wattpad.reader.comment.data.offline.OfflineCommentCommand;
import wp.wattpad.reader.comment.data.offline.OfflineCommentManager;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Sends comments to the API, storing them offline when there is no network connection, and sends
 * those stored again when the network comes back.
 */
public class CommentSender implements NetworkUtils.NetworkChangeListener {
    private static final String TAG = "adventure";

    private final Scheduler scheduler;
    private final CommentApi api;
    private OfflineCommentManager offlineStore;

    public CommentSender(CommentApi api, OfflineCommentManager offlineStore, Scheduler scheduler) {
        this.api = api;
        this.offlineStore = offlineStore;
        this.scheduler = scheduler;
        NetworkUtils.getInstance().addListener(this);
    }

    @Override
    public void onNetworkChanged(NetworkUtils.ConnectionState oldState, NetworkUtils.ConnectionState newState) {
        if (newState == NetworkUtils.ConnectionState.CONNECTED) {
            sendOfflineComments();
        }
    }

    /**
     * Carries out what the offline store still holds: pending comments are sent (kept again if
     * that fails), pending deletions are made and then dropped from the store.
     */
    public void sendOfflineComments() {
        offlineStore.getOfflineCommentCommands().subscribe(command -> {
            Comment comment = command.getComment();
            if (command.getAction() == OfflineCommentCommand.Action.SEND) {
                sendComment(comment, true).onErrorComplete().subscribe();
            } else {
                api.deleteComment(comment.getCommentId()).subscribeOn(scheduler)
                        .subscribe(json -> offlineStore.removeFromOfflineComments(comment),
                                e -> Logger.warn(TAG, LogCategory.OTHER, "delete offline comment: " + e.getMessage()));
            }
        });
    }

    /**
     * Sends the comment to the server and sends an error if there is a problem finding
     * the part or an error on server side.
     *
     * @param comment         Comment to send to server
     * @param shouldCacheError Indicates whether or not comment should be cached locally if error occurs
     * @return The completable for this send
     */
    public Completable sendComment(Comment comment, boolean shouldCacheError) {
        // Part id, text and author are required even when offline. If any is missing, the returned
        // completable fails and nothing is stored.
        if (comment.getPartId() == null || comment.getText() == null || comment.getAuthor() == null) {
            Logger.error(TAG, LogCategory.OTHER, "sendComment " +
                    "Comment element is null with comment Id: " + comment.getCommentId());
            return Completable.error(new Exception("sendComment Comment element is null with comment Id: " + comment.getCommentId()));
        }

        // Offline, no request is made. The comment is queued in the offline store instead.
        if (!NetworkUtils.getInstance().isConnected()) {
            Logger.warn(TAG, LogCategory.OTHER, "sendComment the network is not " +
                    "CONNECTED");

            // Set the id of comment
            if (comment.getCommentId() == null) {
                // The id takes the form "<partId>-temp-<random int>", e.g. "12-temp-345". The int
                // may be negative, as in "12-temp--7". With an id set, queuing the comment again
                // replaces its stored entry instead of adding a copy.
                String id = comment.getPartId() + "-temp-" + new Random().nextInt();
                comment.setCommentId(id);
                Logger.info(TAG, LogCategory.OTHER, "Setting temp comment id: " + comment.getCommentId());
            }

            // Setting the sent status of comment after setting the comment id.
            comment.setSendState(Comment.SendState.SEND_PENDING);

            //store this comment in the pending list.
            offlineStore.addToOfflineComments(comment);

            // Return an empty completable
            return Completable.complete();
        }

        Single<JSONObject> request;
        if (comment.getParentCommentId() != null) {
            request = api.likeComment(comment.getParentCommentId(), comment.getText());
        } else if (comment instanceof InlineComment) {
            String partId = comment.getPartId();
            String paragraphId = ((InlineComment) comment).getParagraphId();
            // partId was already checked above, so in practice only paragraphId can be null here.
            if (partId == null || paragraphId == null) {
                return Completable.error(new Exception("Could not find part id or paragraph id for inline comment"));
            }
            request = api.submitParagraphComment(partId, paragraphId, comment.getText(), ((InlineComment) comment).getStartPosition(), ((InlineComment) comment).getEndPosition());
        } else {
            request = api.submitComment(comment.getPartId(), comment.getText());
        }

        // On success the comment is updated from the response. On error it is marked SEND_FAILED
        // and, if requested, stored offline.
        return request.subscribeOn(scheduler)
            .doOnSuccess((JSONObject response) -> CommentSender.this.onSendSuccess(comment, response))
            .doOnError((Throwable e) -> CommentSender.this.onSendError(comment, shouldCacheError, e))
            .ignoreElement();
    }

    /**
     * Removal from the offline store matches on the current id, possibly a temp id. It must run
     * before the id is replaced from the response.
     */
    private void onSendSuccess(Comment comment, JSONObject response) {
        if (response == null) {
            throw new NullPointerException("Returned response is empty");
        }
        // The comment was sent, so it no longer needs to be stored offline.
        offlineStore.removeFromOfflineComments(comment);

        Logger.info(TAG, LogCategory.OTHER, "doSendComment: " + response.toString());

        // A response without "id" leaves the comment with a null id. createDate and avatar keep
        // their previous values when absent.
        comment.setCommentId(JsonUtils.getStringOrDefault(response, "id", (String) null));
        comment.setCreateDate(JsonUtils.getStringOrDefault(response, "createDate", comment.getCreateDate()));
        comment.setAvatar(JsonUtils.getStringOrDefault(response, "avatar", comment.getAvatar()));
        comment.setSendState(Comment.SendState.SENT);

        if (comment instanceof InlineComment) {
            String partId = comment.getPartId();
            String paragraphId = ((InlineComment) comment).getParagraphId();
            Logger.verbose(TAG, LogCategory.OTHER, "sendComment SUCCESS and update cache # " +
                    "key = " + partId + "-" + paragraphId);
        }
    }

    private void onSendError(Comment comment, boolean shouldCacheError, Throwable e) {
        // The stored state is SEND_FAILED, which the offline command scan logs as invalid instead
        // of turning it into a send. The entry replaces any stored one with the same id.
        comment.setSendState(Comment.SendState.SEND_FAILED);
        if (shouldCacheError) {
            offlineStore.addToOfflineComments(comment);
        }
    }
}
