package wp.wattpad.reader;

import android.text.TextUtils;

import wp.wattpad.AppState;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.util.threading.MainThread;
import wp.wpbeta.R;

/**
 * One load of the reader's story, run on the manager's executor: applies the intent's extras,
 * notes whether the story is already on the device, then asks for it from the UI thread so that
 * the {@link StoryLoadCallback} hears there. The result carries this load's id.
 */
class StoryLoadTask implements Runnable {
    final ReaderManager manager;
    final boolean allowNetwork;
    final ReaderManager.StoryLoadListener callback;
    final long loadId;

    StoryLoadTask(ReaderManager manager, boolean allowNetwork, ReaderManager.StoryLoadListener callback, long loadId) {
        this.manager = manager;
        this.allowNetwork = allowNetwork;
        this.callback = callback;
        this.loadId = loadId;
    }

    @Override
    public void run() {
        if (manager.stopped) {
            return;
        }
        manager.applyIntentExtras(manager.activity.getIntent());
        if (TextUtils.isEmpty(manager.storyId)) {
            String error = manager.activity.getString(R.string.reader_could_not_open_story_error);
            MainThread.post(() -> callback.onStoryId(error));
            return;
        }
        AppState.getAppComponent().getStoryService().checkStoryAvailable(manager.storyId, new BaseStoryService.StoryAvailabilityListener() {
            @Override
            public void onAvailable() {
                manager.loadSource = ReaderManager.LoadSource.DEVICE;
            }

            @Override
            public void onUnavailable() {
                manager.loadSource = ReaderManager.LoadSource.NETWORK;
            }
        });
        StoryLoadCallback storyCallback = new StoryLoadCallback(this, manager.activity, allowNetwork);
        MainThread.post(() -> AppState.getAppComponent().getStoryService().getStoryAsync(manager.storyId, ReaderManager.DEFAULT_FEATURES, storyCallback));
    }
}
