/*
 * Keeps a queue of comments awaiting sending or deletion as a single JSON array string under the
 * "offlineComments" preference key, and replays it as commands. Each add or remove reads the whole
 * array, edits it and writes it back; both are synchronized on the manager so two edits through
 * this instance cannot interleave and drop one. getOfflineCommentCommands reads the array when
 * subscribed, rebuilds each entry that has a partId as a Comment or InlineComment, emits SEND for
 * SEND_PENDING and DELETE for DELETE_PENDING, then completes.
 */
package wp.wattpad.reader.comment.data.offline;

import android.content.SharedPreferences;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.models.Comment;
import wp.wattpad.models.InlineComment;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Stores offline comments in the shared preferences and reads them back
 * as commands for how they should be processed.
 */
public class OfflineCommentManager {
    private static final String TAG = "adventure";

    private final SharedPreferences prefs;
    /**
     * Consumers of the command stream receive items on this scheduler.
     */
    private final Scheduler observeScheduler;
    /**
     * Reading the preferences and emitting commands run on this scheduler.
     */
    private final Scheduler subscribeScheduler;

    public OfflineCommentManager(SharedPreferences prefs, Scheduler subscribeScheduler, Scheduler observeScheduler) {
        this.prefs = prefs;
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
    }

    private JSONArray getOfflineComments() {
        // When nothing parsable is stored, the fallback below means callers always get an array
        // and need no null check.
        JSONArray parsedJSONArray = JsonUtils.jsonArrayFromString(prefs.getString("offlineComments", ""));

        if (parsedJSONArray == null) {
            Logger.warn(TAG, LogCategory.OTHER, "getOfflineComments: Could not create " +
                    "comment JSONArray from stored string. Falling back on new JSONArray.");
            parsedJSONArray = new JSONArray();
        }

        return parsedJSONArray;
    }

    /**
     * Stores the comment locally, replacing a stored comment with the same id.
     *
     * @param comment Comment to model offline comment
     */
    public synchronized void addToOfflineComments(Comment comment) {
        JSONArray offlineComments = getOfflineComments();
        try {
            // Defaulting to the current length makes put append when no stored entry matches.
            int index = offlineComments.length();
            String commentId = comment.getCommentId();
            // find the comment if it is here
            if (commentId != null) {
                for (int i = 0; i < offlineComments.length(); i++) {
                    JSONObject offlineComment = offlineComments.getJSONObject(i);
                    String offlineCommentId = JsonUtils.getStringOrDefault(offlineComment, "id", (String) null);
                    if (offlineCommentId != null && offlineCommentId.equals(commentId)) {
                        index = i;
                        break;
                    }
                }
            }

            // Putting at a matched index overwrites in place, keeping queue order: with [a, b]
            // stored, re-adding b in a new state gives [a, b'].
            offlineComments.put(index, comment.toJson());

            saveOfflineComments(offlineComments);
        } catch (JSONException e) {
            Logger.logException(TAG, LogCategory.OTHER, "addToOfflineComments", e, false);
        }
    }

    /**
     * Removes a comment from those saved locally.  This will happen on successful
     * save of comments to the server.
     *
     * @param comment Comment that should be removed
     */
    public synchronized void removeFromOfflineComments(Comment comment) {
        JSONArray offlineComments = getOfflineComments();
        // The kept entries are copied into a new array, and every entry with a matching id is
        // skipped, so [a, b, a] minus a becomes [b].
        JSONArray singleOfflineCommentMap = new JSONArray();
        boolean found = false;
        try {
            for (int i = 0; i < offlineComments.length(); i++) {
                JSONObject offlineComment = offlineComments.getJSONObject(i);
                String offlineCommentId = JsonUtils.getStringOrDefault(offlineComment, "id", (String) null);
                if (offlineCommentId != null && offlineCommentId.equals(comment.getCommentId())) {
                    found = true;
                    continue;
                }
                singleOfflineCommentMap.put(offlineComment);
            }

            // When no entry matched, the stored string is left untouched and no write happens.
            if (found) {
                saveOfflineComments(singleOfflineCommentMap);
            }
        } catch (JSONException e) {
            Logger.logException(TAG, LogCategory.OTHER, "addToOfflineComments", e, false);
        }
    }

    private void saveOfflineComments(JSONArray comments) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("offlineComments", comments.toString());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next read already sees this array.
        editor.apply();
    }


    /**
     * Creates a command with what should be done next based on the comments stored offline
     * and the state they are in.
     */
    public Observable<OfflineCommentCommand> getOfflineCommentCommands() {
        // Observable that emits the commands for the stored comments
        ObservableOnSubscribe<OfflineCommentCommand> source = (ObservableEmitter<OfflineCommentCommand> emitter) -> OfflineCommentManager.this.emitOfflineCommentCommands(emitter);
        // Observable.create defers the read until subscription, so each subscriber gets commands
        // for the store as it is at that moment.
        return Observable.create(source)
                .observeOn(observeScheduler)
                .subscribeOn(subscribeScheduler);
    }

    /**
     * The store is read once, so comments added while commands are being emitted are only picked
     * up by a later subscription.
     */
    private void emitOfflineCommentCommands(ObservableEmitter<OfflineCommentCommand> emitter) {
        JSONArray offlineComments = getOfflineComments();

        List<Comment> commentList = new ArrayList<>(offlineComments.length());

        for (int i = 0; i < offlineComments.length(); i++) {
            JSONObject offlineComment = JsonUtils.getJsonObjectOrDefault(offlineComments, i, (JSONObject) null);
            // Entries without a partId are skipped, and comment_type decides whether an entry is
            // rebuilt as an InlineComment or a plain Comment.
            if (offlineComment != null &&
                JsonUtils.getStringOrDefault(offlineComment, "partId", (String) null) != null) {
                Comment comment = JsonUtils.getStringOrDefault(offlineComment, "comment_type", "")
                        .equals("comment_type_inline") ? new InlineComment(offlineComment) :
                        new Comment(offlineComment);
                commentList.add(comment);
            }
        }

        // Generate the list of commands needed to process these
        for (Comment comment : commentList) {
            Logger.verbose(TAG, LogCategory.OTHER, "Processing offline comments in list: " + comment.getCommentId() + " remaining: " + commentList.size());
            Comment.SendState sendState = comment.getSendState();
            if (sendState == Comment.SendState.SEND_PENDING) {
                emitter.onNext(new OfflineCommentCommand(comment, OfflineCommentCommand.Action.SEND));
            } else if (sendState == Comment.SendState.DELETE_PENDING) {
                emitter.onNext(new OfflineCommentCommand(comment, OfflineCommentCommand.Action.DELETE));
            } else {
                // Stored comments are expected to be queued for either sending or deleting.
                Logger.error(TAG, LogCategory.OTHER, "Offline comment with id " + comment.getCommentId() + " has invalid send state: " + sendState);
            }
        }

        // Completion follows the last command, which lets subscribers know the whole stored queue
        // has been handed out.
        emitter.onComplete();

    }
}
