package wp.wattpad.reader.comment.manager;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import wp.wattpad.models.Comment;
import wp.wattpad.reader.callbacks.ReaderCallback;
import wp.wattpad.reader.comment.data.CommentApi;
import wp.wattpad.reader.comment.data.CommentSpanRegistry;
import wp.wattpad.reader.comment.data.network.models.CommentsPage;
import wp.wattpad.reader.comment.data.network.models.ParagraphCommentCount;
import wp.wattpad.reader.comment.data.network.parsers.ParagraphCommentCountsParser;
import wp.wattpad.reader.comment.data.network.parsers.CommentRepliesParser;
import wp.wattpad.reader.comment.data.network.parsers.CommentsPageParser;
import wp.wattpad.reader.comment.data.sender.CommentSender;
import wp.wattpad.reader.comment.view.helpers.poster.CommentPostListener;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/**
 * The comments of parts for the screens that show them: pages of a part's comments and of a
 * comment's replies, posting (kept on the device while offline) and deleting, and the inline
 * comment spans of the text being read. Answers come on the UI scheduler.
 */
public class CommentManager {

    /** Told a page of comments, with the address of the next page (null on the last). */
    public interface CommentsListener {
        void onCommentsLoaded(List<Comment> comments, String nextUrl);

        void onCommentsFailed(String error);
    }

    /** Told how a deletion went. */
    public interface DeleteListener {
        void onCommentDeleted(Comment comment);

        void onCommentDeleteFailed(Comment comment, String error);
    }

    private final CommentApi api;
    private final CommentSender sender;
    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;
    private final CommentSpanRegistry spanNavigator = new CommentSpanRegistry();
    private final Map<String, Object> receivers = new ConcurrentHashMap<>();
    private final Map<String, Integer> commentCounts = new ConcurrentHashMap<>();

    public CommentManager(CommentApi api, CommentSender sender, Scheduler ioScheduler, Scheduler uiScheduler) {
        this.api = api;
        this.sender = sender;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
    }

    /** The first page of the part's comments. */
    public void loadComments(String partId, CommentsListener listener) {
        deliver(api.getPartComments(partId).map(new CommentsPageParser()::parse), listener);
    }

    /** The page of the part's comments at nextUrl, as the page before it gave. */
    public void loadComments(String partId, String nextUrl, CommentsListener listener) {
        deliver(api.getComment(nextUrl).map(new CommentsPageParser()::parse), listener);
    }

    /** A comment and its replies: the comment comes first. */
    public void loadReplies(String commentId, CommentsListener listener) {
        deliver(api.getCommentsPage(commentId).map(new CommentRepliesParser()::parse), listener);
    }

    private void deliver(Single<CommentsPage> page, CommentsListener listener) {
        page.subscribeOn(ioScheduler).observeOn(uiScheduler)
                .subscribe(result -> listener.onCommentsLoaded(result.getComments(), result.getNextUrl()),
                        error -> listener.onCommentsFailed(error.getMessage()));
    }

    /**
     * Sends the comment (a reply when it has a parent); offline it is kept and sent when the
     * network is back, which counts as posted.
     */
    public void postComment(Comment comment, boolean cacheOnError, CommentPostListener listener) {
        sender.sendComment(comment, cacheOnError).observeOn(uiScheduler)
                .subscribe(() -> listener.onPostSucceeded(comment),
                        error -> listener.onPostFailed(comment, error instanceof ConnectionException ? (ConnectionException) error : null));
    }

    /** Deletes the comment on the server; the replies given go with it. */
    public void deleteComment(Comment comment, List<Comment> replies, DeleteListener listener) {
        Single<JSONObject> request = api.deleteComment(comment.getCommentId());
        request.subscribeOn(ioScheduler).observeOn(uiScheduler)
                .subscribe(json -> listener.onCommentDeleted(comment), error -> listener.onCommentDeleteFailed(comment, error.getMessage()));
    }

    /** The inline comment spans of the parts being read, in text order. */
    public CommentSpanRegistry getSpanNavigator() {
        return spanNavigator;
    }

    /** Whether the part's paragraph comment counts were asked for. */
    public boolean isPartRegistered(String partId) {
        return receivers.containsKey(partId);
    }

    /**
     * Fetches the comment counts of the part's paragraphs; the receiver (the reader) is kept with
     * the part until clear(). Once the counts are in, the reader is told on the UI scheduler, and
     * lays its text out again around where it is, with the markers.
     */
    public void registerPart(String partId, Object receiver) {
        receivers.put(partId, receiver);
        api.getParagraphs(partId).map(new ParagraphCommentCountsParser()::parse).subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(counts -> {
                    for (ParagraphCommentCount count : counts) {
                        commentCounts.put(partId + "-" + count.getParagraphId(), count.getCount());
                    }
                    Object reader = receivers.get(partId);
                    if (reader instanceof ReaderCallback && !counts.isEmpty()) {
                        ((ReaderCallback) reader).refreshAroundCurrentPosition();
                    }
                }, error -> receivers.remove(partId));
    }

    /** The number of comments on the paragraph, 0 when none or not fetched. */
    public int getCommentCount(String partId, String paragraphId) {
        Integer count = commentCounts.get(partId + "-" + paragraphId);
        return count == null ? 0 : count;
    }

    /** Forgets the registered parts and their counts, as the reader starts over. */
    public void clear() {
        receivers.clear();
        commentCounts.clear();
    }
}
