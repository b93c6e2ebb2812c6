package wp.wattpad.reader;

/**
 * Takes the reading mode to the paragraph and offset a bottom-bar seek found, then frees the seek bar.
 */
class SeekToParagraphRunnable implements Runnable {
    final PartSeekCallback callback;
    final int paragraphIndex;
    final int offset;

    SeekToParagraphRunnable(PartSeekCallback callback, int paragraphIndex, int offset) {
        this.callback = callback;
        this.paragraphIndex = paragraphIndex;
        this.offset = offset;
    }

    @Override
    public void run() {
        ReaderActivity activity = callback.listener.activity;
        if (activity.isDestroyed()) {
            return;
        }
        if (activity.modeFragment != null) {
            activity.modeFragment.scrollToOffset(callback.currentPartIndex, paragraphIndex, offset);
        }
        activity.bottomBar.setPartProgressSeekBarBlocked(false);
    }
}
