package wp.wattpad.feed.items;

import org.json.JSONObject;

/**
 * A comment or inline comment event in an activity feed: its "comment" has an "id", the
 * "parentId" of the comment it answers, and a "body".
 */
public class CommentFeedItem extends ActivityFeedItem {
    private final JSONObject comment;

    public CommentFeedItem(JSONObject json) {
        super(json);
        JSONObject found = json == null ? null : json.optJSONObject("comment");
        comment = found == null ? new JSONObject() : found;
    }

    public String getCommentId() {
        return comment.optString("id", null);
    }

    public String getParentCommentId() {
        return comment.optString("parentId", null);
    }

    public String getCommentText() {
        return comment.optString("body", null);
    }
}
