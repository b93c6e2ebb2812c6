/*
 * Turns a reply-thread JSON object into a CommentsPage holding the parent comment first at depth
 * 0, then each reply object in array order, along with the nextUrl link to further replies. Every
 * entry becomes an InlineComment when it carries a paragraph id and a plain Comment otherwise.
 * apply casts its input to JSONObject so the parser can serve as an RxJava mapping step.
 */
package wp.wattpad.reader.comment.data.network.parsers;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.models.Comment;
import wp.wattpad.models.InlineComment;
import wp.wattpad.reader.comment.data.network.models.CommentsPage;
import wp.wattpad.util.JsonUtils;

public class CommentRepliesParser implements Function {
    @Override
    public Object apply(Object json) {
        return parse((JSONObject) json);
    }

    public CommentsPage parse(JSONObject json) {
        ArrayList comments = new ArrayList();
        String paragraphId = JsonUtils.getStringOrDefault(json, "paragraphId", (String) null);
        // A paragraphId that is missing or is the literal string "null" counts as no paragraph, so
        // the root becomes a plain Comment.
        Comment rootComment = (paragraphId == null || paragraphId.equals("null")) ? new Comment(json) : new InlineComment(json);
        // Only the root gets an explicit depth here, which marks it as the top of the thread;
        // replies keep whatever depth their constructors give them.
        rootComment.setDepth(0);
        comments.add(rootComment);
        String nextUrl = JsonUtils.getStringOrDefault(json, "nextUrl", (String) null);
        JSONArray repliesJson = JsonUtils.getJsonArrayOrDefault(json, "replies", (JSONArray) null);
        if (repliesJson != null) {
            for (int i = 0; i <= repliesJson.length(); i++) {
                JSONObject replyJson = JsonUtils.getJsonObjectOrDefault(repliesJson, i, (JSONObject) null);
                // Array entries that are not JSON objects are skipped, so the page can hold fewer
                // replies than the array.
                if (replyJson != null) {
                    String replyParagraphId = JsonUtils.getStringOrDefault(replyJson, "paragraphId", (String) null);
                    if (replyParagraphId == null || replyParagraphId.equals("null")) {
                        comments.add(new Comment(replyJson));
                    } else {
                        comments.add(new InlineComment(replyJson));
                    }
                }
            }
        }
        return new CommentsPage(comments, nextUrl);
    }
}
