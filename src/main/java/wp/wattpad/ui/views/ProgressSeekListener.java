/*
 * Keeps the reader's progress seek bar at or below ReaderBottomBar.maxProgress. When the user
 * releases the bar, it reports the position as a whole percentage of maxProgress.
 */
package wp.wattpad.ui.views;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * The {@link ReaderBottomBar} we listen on
     */
    final ReaderBottomBar readerBar;

    ProgressSeekListener(ReaderBottomBar readerBar) {
        this.readerBar = readerBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Moving past maxProgress snaps the bar back, which fires this method again with an
        // allowed value.
        if (progress > readerBar.maxProgress) {
            seekBar.setProgress(readerBar.maxProgress);
            return;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (readerBar.progressListener != null) {
            // Example: progress 37 with maxProgress 50 gives 37 / 50 * 100 = 74, which is rounded
            // and cast to an int.
            readerBar.progressListener.onProgressSelected((int) Math.round((double) seekBar.getProgress() / (double) readerBar.maxProgress * 100));
        }
    }
}
