package wp.wattpad.create.saving;

/** Tells the saver's listener, on the UI thread, whether the text was saved. */
class SaveResultRunnable implements Runnable {
    final RevisionTextSaver saver;
    final boolean saved;

    SaveResultRunnable(RevisionTextSaver saver, boolean saved) {
        this.saver = saver;
        this.saved = saved;
    }

    @Override
    public void run() {
        if (saver.listener != null) {
            saver.listener.onTextSaved(saved);
        }
    }
}
