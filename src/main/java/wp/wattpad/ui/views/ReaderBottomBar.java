package wp.wattpad.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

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
}
