package wp.wattpad.create.publishing;

/** Tells the restore listener whether the restored text was saved. */
class RestoredTextSaveListener implements MyWorksManager.SaveCallback {
    final SaveRevisionTask task;

    RestoredTextSaveListener(SaveRevisionTask task) {
        this.task = task;
    }

    @Override
    public void onPartSaved() {
        task.callback.onRevisionSaved(task.revision);
    }

    @Override
    public void onPartSaveError(String error) {
        task.callback.onRestoreFailed(error);
    }
}
