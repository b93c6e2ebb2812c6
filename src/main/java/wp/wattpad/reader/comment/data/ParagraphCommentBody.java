package wp.wattpad.reader.comment.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON body of a paragraph comment: the text and the commented range of the paragraph.
 */
final class ParagraphCommentBody extends JSONObject {

    ParagraphCommentBody(CommentApi api, String comment, int positionStart, int positionEnd) {
        try {
            put("body", comment);
            put("positionStart", positionStart);
            put("positionEnd", positionEnd);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
