package wp.wattpad.create.ui.activities;

import wp.wattpad.media.image.InternalImageMediaItem;

/** Puts the image loaded by an ImageLoadTask into the editor's text, on the UI thread. */
class InsertImageTask implements Runnable {
    final ImageLoadTask task;
    final InternalImageMediaItem item;

    InsertImageTask(ImageLoadTask task, InternalImageMediaItem item) {
        this.task = task;
        this.item = item;
    }

    @Override
    public void run() {
        task.activity.insertImage(item, task.position);
    }
}
