package wp.wattpad.reader.ui;

import wp.wattpad.share.enums.ShareMedium;

/**
 * Told of the reader's bottom bar actions: a seek in the part, comment, vote and share.
 */
public interface ReaderBottomBarListener {

    /** The reader let go of the part's seek bar at the given percent of the part. */
    void onPartProgressChanged(int percent);

    void onCommentClicked();

    void onVoteClicked();

    void onShareClicked();

    /** Shares the story straight to the given channel. */
    void onShareStory(ShareMedium.Type channel);
}
