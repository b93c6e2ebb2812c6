/*
 * Turns one full works sync into a Completable. It registers a one-shot progress listener with the
 * fetcher's manager and then starts runMigrations. The first completion or failure that listener
 * sees ends the Completable. The listener removes itself before signalling, so later syncs do not
 * reach this emitter.
 */
package wp.wattpad.create.publishing;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/** Runs one full sync of the user's works and completes when it ends, or fails with its error. */
class SyncWorksOnSubscribe implements CompletableOnSubscribe {
    final MyStoryFetcher fetcher;

    SyncWorksOnSubscribe(MyStoryFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        MyWorksManager manager = MyStoryFetcher.getMyWorksManager(fetcher);
        SyncProgressListener listener = new SyncProgressListener() {
            @Override
            public void onSyncStarted(MyWorksManager.SyncAction action) {
            }

            @Override
            public void onSyncCompleted(MyWorksManager.SyncAction action) {
                // The start callback is ignored; only the end of the sync matters here.
                manager.removeSyncProgressListener(this);
                emitter.onComplete();
            }

            @Override
            public void onSyncFailed(MyWorksManager.SyncAction action, String error) {
                manager.removeSyncProgressListener(this);
                // The error text is wrapped in a plain Exception, since the emitter needs a
                // Throwable.
                emitter.onError(new Exception(error));
            }
        };
        // The listener is registered before the migrations start, so an end that is reported right
        // away is not missed.
        manager.addSyncProgressListener(listener);
        manager.runMigrations();
    }
}
