/*
 * Runs on the UI thread after a failed settings fetch. It logs the connection error with its stack
 * trace, then tells the fetch's listener that it failed.
 */
package wp.wattpad.util.usersettings;

import android.util.Log;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/**
 * Runnable implementation to log if the fetch of the user's notification settings has some error.
 */
class ErrorLogTask implements Runnable {
    final FetchSettingsRunnable task;
    final ConnectionException exception;

    ErrorLogTask(FetchSettingsRunnable task,
                        ConnectionException exception){
        this.task = task;
        this.exception = exception;
    }

    @Override
    public void run() {
        Logger.warn(NotificationSettingsManager.TAG, "getNotificationSettings", LogCategory.OTHER, "ConnectionException\n"
                + Log.getStackTraceString(exception));
        // The listener is read from the originating FetchSettingsRunnable, so that task must hold
        // a non-null callback.
        task.callback.onError();
    }
}
