package wp.wattpad.reader;

/** Shows the reader's bars when they are hidden, else hides them. */
class ToggleAllBarsRunnable implements Runnable {

    final ReaderActivity activity;

    ToggleAllBarsRunnable(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.setBarsVisible(!activity.areBarsVisible());
        }
    }
}
