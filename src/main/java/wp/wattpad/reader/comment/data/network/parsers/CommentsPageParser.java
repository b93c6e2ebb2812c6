/*
 * Turns one page of comments JSON into a CommentsPage: each object in the "comments" array with a
 * usable id becomes an InlineComment if it names a paragraph, or a plain Comment if not, kept in
 * array order together with the nextUrl link. apply casts to JSONObject so the parser can be used
 * as an RxJava mapping step.
 */
package wp.wattpad.reader.comment.data.network.parsers;

import io.reactivex.functions.Function;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.models.Comment;
import wp.wattpad.models.InlineComment;
import wp.wattpad.reader.comment.data.network.models.CommentsPage;
import wp.wattpad.util.JsonUtils;

public class CommentsPageParser implements Function {
    @Override
    public Object apply(Object json) {
        return parse((JSONObject) json);
    }

    public CommentsPage parse(JSONObject json) {
        JSONArray commentsJson = JsonUtils.getJsonArrayOrDefault(json, "comments", (JSONArray) null);
        if (commentsJson != null) {
            ArrayList comments = new ArrayList();
            String nextUrl = JsonUtils.getStringOrDefault(json, "nextUrl", (String) null);
            for (int i = 0; i < commentsJson.length(); i++) {
                JSONObject commentJson = JsonUtils.getJsonObjectOrDefault(commentsJson, i, (JSONObject) null);
                if (commentJson != null) {
                    String commentId = JsonUtils.getStringOrDefault(commentJson, "id", (String) null);
                    // Entries with no id, or with the string "null" as id, are dropped; for
                    // example, a three-entry array where one entry lacks an id yields a
                    // two-comment page.
                    if (commentId != null && !commentId.equals("null")) {
                        String paragraphId = JsonUtils.getStringOrDefault(commentJson, "paragraphId", (String) null);
                        if (paragraphId == null || paragraphId.equals("null")) {
                            comments.add(new Comment(commentJson));
                        } else {
                            comments.add(new InlineComment(commentJson));
                        }
                    }
                }
            }
            return new CommentsPage(comments, nextUrl);
        }
        // A response with no comments array fails instead of giving an empty page; inside an Rx
        // chain this reaches the subscriber as an error.
        throw new NullPointerException("Could not find comments");
    }
}
