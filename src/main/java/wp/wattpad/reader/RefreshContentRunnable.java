package wp.wattpad.reader;

/** Applies the reader settings to the screen again and redraws the text. */
class RefreshContentRunnable implements Runnable {

    final ReaderActivity activity;

    RefreshContentRunnable(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.applySettings();
        }
    }
}
