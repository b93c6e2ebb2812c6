package wp.wattpad.create.publishing;

import java.util.Date;

import wp.wattpad.h.TaskCallback;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Records a revision from the downloaded text file of one part, then runs the callback on the UI
 * thread, after a failure too.
 */
class PartTextDownloadCallback implements TaskCallback {
    final MyWorksManager manager;
    final MyPart part;
    final Date date;
    final Runnable callback;

    PartTextDownloadCallback(MyWorksManager manager, MyPart part, Date date, Runnable callback) {
        this.manager = manager;
        this.part = part;
        this.date = date;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        // The text is in the part's text file; a null text makes the revision from that file.
        MyWorksManager.onPartTextDownloaded(manager, part, null, date);
        runCallback();
    }

    @Override
    public void onFailure(Object error) {
        runCallback();
    }

    private void runCallback() {
        if (callback != null) {
            ThreadUtils.runOnUiThread(callback);
        }
    }
}
