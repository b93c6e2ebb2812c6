package wp.wattpad.reader.controller;

import wp.wattpad.reader.ReaderIntentParser;

/**
 * The reader's navigation state: what the launching intent asked for, the paragraph and comment
 * to open at, and whether a jump to another part is under way.
 */
public class ReaderController {

    private ReaderIntentParser.IntentData intentData;
    private String paragraphId;
    private String commentId;
    private String commentParentId;
    private boolean jumpingToPart;

    public ReaderIntentParser.IntentData getIntentData() {
        return intentData;
    }

    public void setIntentData(ReaderIntentParser.IntentData intentData) {
        this.intentData = intentData;
    }

    public String getParagraphId() {
        return paragraphId;
    }

    public void setParagraphId(String paragraphId) {
        this.paragraphId = paragraphId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentParentId() {
        return commentParentId;
    }

    public void setCommentParentId(String commentParentId) {
        this.commentParentId = commentParentId;
    }

    public boolean isJumpingToPart() {
        return jumpingToPart;
    }

    public void setJumpingToPart(boolean jumpingToPart) {
        this.jumpingToPart = jumpingToPart;
    }

    /** The reading mode has scrolled to the offset asked for: a jump to a part is over. */
    public void onScrolledToOffset() {
        jumpingToPart = false;
    }
}
