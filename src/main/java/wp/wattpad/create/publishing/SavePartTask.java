package wp.wattpad.create.publishing;

import android.text.Spanned;

import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Saves a part's title and text on the device. Then the listeners hear of the changed story and
 * the callback runs on the UI thread, after a failed save too.
 */
class SavePartTask implements Runnable, MyWorksManager.SaveCallback {
    final MyWorksManager manager;
    final MyStory story;
    final MyPart part;
    final Spanned text;
    final Runnable callback;

    SavePartTask(MyWorksManager manager, MyStory story, MyPart part, Spanned text, Runnable callback) {
        this.manager = manager;
        this.story = story;
        this.part = part;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public void run() {
        manager.updatePartInDb(part, text, true, this);
    }

    @Override
    public void onPartSaved() {
        MyWorksManager.notifyStoryUpdated(manager, story);
        if (callback != null) {
            ThreadUtils.runOnUiThread(callback);
        }
    }

    @Override
    public void onPartSaveError(String error) {
        Logger.w(MyWorksManager.TAG, LogCategory.MANAGER, "Failed to save part " + part.getKey() + ": " + error);
        if (callback != null) {
            ThreadUtils.runOnUiThread(callback);
        }
    }
}
