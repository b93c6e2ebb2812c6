/*
 * Action that gets the unpacker's comment service, local response store and count table through
 * static accessors. It deletes each paragraph's stored response, then the part's own comment
 * response, and lastly the counts.
 */
package wp.wattpad.offline.api.unpacker;

import io.reactivex.functions.Action;

import wp.wattpad.reader.comment.data.CommentApi;
import wp.wattpad.util.db.CommentsCountDbAdapter;

/**
 * Removes what a part's offline comments left: the stored comment responses and the counts.
 */
final class DeleteCommentsAction implements Action {
    private final OfflineCommentsUnpacker unpacker;
    private final String partId;

    DeleteCommentsAction(OfflineCommentsUnpacker unpacker, String partId) {
        this.unpacker = unpacker;
        this.partId = partId;
    }

    @Override
    public void run() {
        CommentApi api = OfflineCommentsUnpacker.getCommentManagerService(unpacker);
        LocalResponseCaller responses = OfflineCommentsUnpacker.getLocalResponseCaller(unpacker);
        CommentsCountDbAdapter counts = OfflineCommentsUnpacker.getCommentsCountDbAdapter(unpacker);
        // The paragraph ids are read from the count rows, so this loop must run before
        // deleteCommentCounts removes those rows at the end.
        for (String paragraphId : counts.getParagraphIds(partId)) {
            responses.removeResponse(api.buildParagraphCommentsUrl(partId, paragraphId));
        }
        responses.removeResponse(api.buildCommentsUrl(partId));
        counts.deleteCommentCounts(partId);
    }
}
