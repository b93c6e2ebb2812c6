package wp.wattpad.reader;

import wp.wattpad.util.UiHelper;

/** Gives the screen back the orientation of the reader settings. */
class UnlockOrientationRunnable implements Runnable {

    final ReaderActivity activity;

    UnlockOrientationRunnable(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.getReaderView().isOrientationLocked()) {
            UiHelper.applyOrientation(activity, activity.readerSettings.getScreenOrientation());
        }
    }
}
