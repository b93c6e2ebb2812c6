package wp.wattpad.create.autosave;

import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;

import wp.wattpad.util.threading.ThreadUtils;

/**
 * Saves the editor's content once edits pause for the configured delay. The save runs on a
 * background thread.
 */
public abstract class BaseAutoSaveStrategy {
    private final AutoSaveConfig config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable save = () -> ThreadUtils.execute(this::performAutoSave);

    protected BaseAutoSaveStrategy(AutoSaveConfig config) {
        this.config = config;
    }

    /** Restarts the wait after which the content is saved. */
    public void schedule() {
        handler.removeCallbacks(save);
        handler.postDelayed(save, config.getDelayMs());
    }

    /** Drops a save that is still waiting. */
    public void cancel() {
        handler.removeCallbacks(save);
    }

    /** Saves the content now; true when a save was made. */
    public abstract boolean performAutoSave();

    protected boolean saveText(long partKey, Spanned text) {
        return config.getTextSaver().save(partKey, text, false);
    }
}
