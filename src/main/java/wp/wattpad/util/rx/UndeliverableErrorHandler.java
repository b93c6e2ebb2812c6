/*
 * Handles errors that RxJava could not deliver to a subscriber. It unwraps one
 * UndeliverableException layer and drops I/O, connection and interruption errors.
 * NullPointerException, IllegalArgumentException and IllegalStateException go to the current
 * thread's uncaught exception handler, and anything else is logged as fatal.
 */
package wp.wattpad.util.rx;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

public final class UndeliverableErrorHandler implements Consumer {

    @Override
    public void accept(Object t) {
        // The cast assumes the value is a Throwable; anything else fails here with
        // ClassCastException.
        handleError((Throwable) t);
    }

    public void handleError(Throwable t) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        // Unwrap the original error from RxJava's wrapper
        if (t instanceof UndeliverableException) {
            Throwable cause = t.getCause();
            // An UndeliverableException with no cause is kept as is and ends in the final logging
            // branch. For example, one wrapping a SocketTimeoutException unwraps to an IOException
            // and is dropped.
            if (cause != null) {
                t = cause;
            }
        }
        // Network errors and interruptions are ignored
        if (!(t instanceof IOException) && !(t instanceof ConnectionException) && !(t instanceof InterruptedException)) {
            if ((t instanceof NullPointerException) || (t instanceof IllegalArgumentException)) {
                Thread currentThread = Thread.currentThread();
                Intrinsics.checkExpressionValueIsNotNull(currentThread, "thread");
                currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, t);
                return;
            } else if (t instanceof IllegalStateException) {
                Thread currentThread2 = Thread.currentThread();
                Intrinsics.checkExpressionValueIsNotNull(currentThread2, "thread");
                currentThread2.getUncaughtExceptionHandler().uncaughtException(currentThread2, t);
                return;
            } else {
                Logger.error(RxLogging.getLogTag(), LogCategory.FATAL, "Undeliverable exception received, sending to Crashlytics", t, true);
                return;
            }
        }
    }
}
