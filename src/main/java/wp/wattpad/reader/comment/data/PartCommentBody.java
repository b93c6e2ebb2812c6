package wp.wattpad.reader.comment.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON body of a comment request: the comment text under "body".
 */
final class PartCommentBody extends JSONObject {

    PartCommentBody(CommentApi api, String comment) {
        try {
            put("body", comment);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
