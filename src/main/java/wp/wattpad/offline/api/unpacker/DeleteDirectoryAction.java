/*
 * Wraps Kotlin's recursive file delete as an RxJava Action, so removing a directory can run as a
 * step of a Completable chain.
 */
package wp.wattpad.offline.api.unpacker;

import io.reactivex.functions.Action;

import java.io.File;

import kotlin.io.FilesKt;

/**
 * Deletes a directory with everything in it.
 */
final class DeleteDirectoryAction implements Action {
    private final File directory;

    DeleteDirectoryAction(File directory) {
        this.directory = directory;
    }

    @Override
    public void run() {
        FilesKt.deleteRecursively(directory);
    }
}
