package wp.wattpad.create.ui.activities;

import wp.wattpad.util.threading.ThreadUtils;

/** After the uploaded part's text is downloaded again, logs its new size on the UI thread. */
class RedownloadTextCallback implements Runnable {
    final PartSaveCallback partSaveCallback;

    RedownloadTextCallback(PartSaveCallback partSaveCallback) {
        this.partSaveCallback = partSaveCallback;
    }

    @Override
    public void run() {
        ThreadUtils.runOnUiThread(new SizeLogTask(this, partSaveCallback.activity.part.getTextFile().length()));
    }
}
