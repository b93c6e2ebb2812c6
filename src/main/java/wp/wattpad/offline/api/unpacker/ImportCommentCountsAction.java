/*
 * Reads a comment counts JSON file, parses it into paragraph counts and stores them in the counts
 * database under the part ID.
 */
package wp.wattpad.offline.api.unpacker;

import io.reactivex.functions.Action;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import wp.wattpad.reader.comment.data.network.models.ParagraphCommentCount;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.db.CommentsCountDbAdapter;

/**
 * Stores the comment counts read from [file] for the part
 */
final class ImportCommentCountsAction implements Action {
    final OfflineCommentsUnpacker unpacker;
    final File file;
    final String partId;

    ImportCommentCountsAction(OfflineCommentsUnpacker unpacker, File file, String str) {
        this.unpacker = unpacker;
        this.file = file;
        this.partId = str;
    }

    @Override
    public final void run() {
        // Reads the whole file into a string first; if no JSON object comes back, nothing is
        // stored and the action still completes normally.
        JSONObject jSONObjectFromString = JsonUtils.jsonObjectFromString(OfflineCommentsUnpacker.getFileUtils(unpacker).readFileContents(file));
        if (jSONObjectFromString != null) {
            CommentsCountDbAdapter commentsCountDbAdapter = OfflineCommentsUnpacker.getCommentsCountDbAdapter(this.unpacker);
            String str = partId;

            List<ParagraphCommentCount> commentCounts = OfflineCommentsUnpacker.getParagraphCommentCountMapper(unpacker).parse(jSONObjectFromString);
            // A null parse result throws here, which fails the Completable wrapping this action.
            Intrinsics.checkExpressionValueIsNotNull(commentCounts, "paragraphCommentCountMapper.apply(json)");
            // The write happens only after parsing succeeds, so a failed parse leaves the database
            // untouched by this import.
            commentsCountDbAdapter.insertCommentCounts(str, commentCounts);
        }
    }
}
