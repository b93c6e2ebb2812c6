package wp.wattpad.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import wp.wattpad.reader.ui.ReaderBottomBarListener;
import wp.wpbeta.R;

/**
 * The reader's bottom bar: a seek bar over the part being read, and the comment, vote and share
 * buttons it holds, which it hands to its listener.
 */
public class ReaderBottomBar extends LinearLayout {

    /** Told of the percent of the part that the reader let go of the seek bar at. */
    interface ProgressListener {
        void onProgressSelected(int percent);
    }

    /** How far into the part the seek bar may go. */
    int maxProgress = 100;
    ProgressListener progressListener;
    private SeekBar partProgress;

    public ReaderBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        partProgress = findViewById(R.id.reader_part_progress);
        partProgress.setMax(maxProgress);
        partProgress.setOnSeekBarChangeListener(new ProgressSeekListener(this));
    }

    public void setListener(ReaderBottomBarListener listener) {
        progressListener = listener::onPartProgressChanged;
        findViewById(R.id.reader_comments).setOnClickListener(v -> listener.onCommentClicked());
        findViewById(R.id.reader_vote).setOnClickListener(v -> listener.onVoteClicked());
        findViewById(R.id.reader_share).setOnClickListener(v -> listener.onShareClicked());
    }

    /** Shows how far into the part the reader is, in percent. */
    public void setPartProgress(int percent) {
        partProgress.setProgress(percent);
    }

    /** A blocked seek bar takes no touches, while a seek is under way. */
    public void setPartProgressSeekBarBlocked(boolean blocked) {
        partProgress.setEnabled(!blocked);
    }

    /** Shows the number of comments on the part on the comment button. */
    public void setCommentCount(int count) {
        ((Button) findViewById(R.id.reader_comments)).setText(getContext().getString(R.string.reader_comments) + " " + count);
    }

    /** Shows the part's vote count on the vote button, and whether the user's vote is on it. */
    public void setVoteCount(int count, boolean voted) {
        Button vote = findViewById(R.id.reader_vote);
        vote.setText(getContext().getString(voted ? R.string.reader_voted : R.string.reader_vote) + " " + count);
        vote.setSelected(voted);
    }

    /** Shows how many times the part was read. */
    public void setReadCount(int count) {
        ((TextView) findViewById(R.id.reader_read_count)).setText(getResources().getQuantityString(R.plurals.reader_read_count, count, count));
    }

    /** The seek bar's end stands for this much of the part. */
    public void setUserFacingMaximumPartProgress(int max) {
        maxProgress = max;
        partProgress.setMax(max);
    }
}
