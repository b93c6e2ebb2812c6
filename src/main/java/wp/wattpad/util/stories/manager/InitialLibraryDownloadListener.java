/*
 * Handles stories streamed during the first library download, adding them to the LibraryManager
 * one at a time. For each story the parser thread blocks for up to a minute on a latch passed to
 * StoryAddedCallback before moving to the next. String fields carry the next page URL into the
 * shared AtomicReference and the last sync time into the manager. When the stream finishes,
 * listeners are asked to sort the collection.
 */
package wp.wattpad.util.stories.manager;

import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.ui.adapters.BaseStoryAdapter;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.stream.StoryStreamParser;

class InitialLibraryDownloadListener implements StoryStreamParser.Listener {
    final AtomicReference nextUrl;
    final String loginUserName;
    final LibraryManager manager;

    InitialLibraryDownloadListener(LibraryManager manager, String loginUserName, AtomicReference nextUrl) {
        this.manager = manager;
        this.loginUserName = loginUserName;
        this.nextUrl = nextUrl;
    }

    @Override
    public void onStory(Story story) {
        // Stories that are null, have no id, or have the literal id "null" are logged and skipped
        // without being counted.
        if (story == null || TextUtils.isEmpty(story.getId()) || story.getId().equals("null")) {
            Logger.error(LibraryManager.LOG_TAG, "initialLibraryDownload().onStoryCreated()", LogCategory.MANAGER, "PROBLEM STORY ID " + (story != null ? story.getId() : null));
            return;
        }
        // Stop when the thread was interrupted or the logged in user changed
        if (Thread.interrupted() || !AppState.getAppComponent().loginState().isLoggedIn() || !this.loginUserName.equals(AppState.getAppComponent().accountManager().getLoginUserName())) {
            // Thread.interrupted() clears the interrupt flag as it tests it. On this path the
            // library is cleared, all downloads are cancelled, the item-store key is removed, and
            // the story is dropped.
            Logger.error(LibraryManager.LOG_TAG, LogCategory.MANAGER, "initialLibraryDownload() found interruption when filling out skeletons, clearing lib.");
            this.manager.clearLibrary();
            DownloadManager.getInstance().cancelAllDownloads();
            BaseStoryAdapter.ItemStore.clearKey("1337");
            Logger.error(LibraryManager.LOG_TAG, "initialLibraryDownload()", LogCategory.MANAGER, "Cancelling initial download executors");
            return;
        }
        // The count rises before the add completes, so it includes adds that are still pending or
        // that timed out.
        this.manager.downloadedStoryCount.incrementAndGet();
        this.manager.updateStoryStatus(story, 2, false);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        this.manager.addStoryToLibrary(story, false, false, new StoryAddedCallback(this, story, countDownLatch));
        try {
            // The timeout result is ignored, so after one minute the listener continues whether or
            // not the add finished. On interruption the flag is restored, so the next story's
            // Thread.interrupted() check takes the cleanup path.
            countDownLatch.await(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            Logger.info(LibraryManager.LOG_TAG, "onStoryCreated", LogCategory.MANAGER, "Interrupted while waiting for story to be added");
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStringField(String key, String value) {
        if (key.equals("nextUrl")) {
            this.nextUrl.set(value);
        } else if (key.equals("last_sync_timestamp")) {
            // Long.valueOf throws NumberFormatException for a non-numeric value. The "total" key
            // is accepted but ignored.
            long lastSyncTimestamp = Long.valueOf(value).longValue();
            Logger.info(LibraryManager.LOG_TAG, LogCategory.MANAGER, "initialLibraryDownload().onAdditionalToken() setting lastSync time " + lastSyncTimestamp);
            this.manager.setLastSyncTime(lastSyncTimestamp);
        } else if (key.equals("total")) {
        }
    }

    @Override
    public void onFinished(boolean hadConnectionProblem, boolean wasCanceled) {
        this.manager.notifyListeners(LibraryManager.LibraryEvent.REQUEST_SORT_COLLECTION, null);
    }
}
