package wp.wattpad.reader.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.models.Comment;
import wp.wattpad.util.spannable.CommentSpan;

/**
 * What a comment dialog shows: the comments of a part (type 1), or of an inline span of its text
 * (type 0), or the replies to a comment; the comment to show first, and the draft being written.
 * The span is kept only in memory; a dialog rebuilt from a parcel shows the part's comments.
 */
public class CommentDialogViewModel implements Parcelable {

    private final CommentDialogStory story;
    private final Part part;
    private CommentSpan span;
    private Comment parentComment;
    private String targetCommentId;
    private String commentText;
    private String analyticsPage = "reading";

    public CommentDialogViewModel(CommentDialogStory story, Part part, CommentSpan span) {
        this.story = story;
        this.part = part;
        this.span = span;
    }

    public CommentDialogStory getStory() {
        return story;
    }

    public Part getPart() {
        return part;
    }

    public CommentSpan getSpan() {
        return span;
    }

    public void setSpan(CommentSpan span) {
        this.span = span;
    }

    /** 0 for the comments of an inline span, 1 for those of the part. */
    public int getCommentType() {
        return span != null ? 0 : 1;
    }

    public Comment getParentComment() {
        return parentComment;
    }

    public void setParentComment(Comment parentComment) {
        this.parentComment = parentComment;
    }

    public String getTargetCommentId() {
        return targetCommentId;
    }

    public void setTargetCommentId(String targetCommentId) {
        this.targetCommentId = targetCommentId;
    }

    public String getDraftText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getAnalyticsPage() {
        return analyticsPage;
    }

    public void setAnalyticsPage(String analyticsPage) {
        this.analyticsPage = analyticsPage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(story, flags);
        dest.writeString(part.getId());
        dest.writeString(part.getTitle());
        dest.writeParcelable(parentComment, flags);
        dest.writeString(targetCommentId);
        dest.writeString(commentText);
        dest.writeString(analyticsPage);
    }

    public static final Creator<CommentDialogViewModel> CREATOR = new Creator<CommentDialogViewModel>() {
        @Override
        public CommentDialogViewModel createFromParcel(Parcel in) {
            CommentDialogStory story = in.readParcelable(CommentDialogStory.class.getClassLoader());
            Part part = new Part();
            part.setId(in.readString());
            part.setTitle(in.readString());
            CommentDialogViewModel model = new CommentDialogViewModel(story, part, null);
            model.parentComment = in.readParcelable(Comment.class.getClassLoader());
            model.targetCommentId = in.readString();
            model.commentText = in.readString();
            model.analyticsPage = in.readString();
            return model;
        }

        @Override
        public CommentDialogViewModel[] newArray(int size) {
            return new CommentDialogViewModel[size];
        }
    };
}
