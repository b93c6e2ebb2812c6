/*
 * Rx transformer that holds back every emission of the Observable it receives by a fixed delay,
 * timed on the Scheduler a ModerationStatusPoller holds.
 */
package wp.wattpad.create.moderation.data;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * Wraps each incoming Observable with the delay and unit fixed at construction and the poller's
 * scheduler.
 */
final class DelayFunction<T, R> implements Function<Observable<Object>, Observable<Object>> {

    final ModerationStatusPoller scheduler;
    final long delay;
    final TimeUnit unit;

    @Override
    public final Observable<Object> apply(Observable<Object> it) {
        long delay = this.delay;
        TimeUnit unit = this.unit;
        // The poller's scheduler is read on each apply, not at construction, so it must be set
        // before the transformer is applied.
        Scheduler rxScheduler = scheduler.scheduler;
        // A null unit or scheduler throws a NullPointerException with this message before any
        // delayed Observable is built.
        ObjectHelper.requireNonNull(unit, "unit is null");
        ObjectHelper.requireNonNull(rxScheduler, "scheduler is null");
        // With false, an error is passed on at once rather than after the delay.
        return it.delay(delay, unit, rxScheduler, false);
    }

    DelayFunction(ModerationStatusPoller poller, long delay, TimeUnit unit) {
        scheduler = poller;
        this.delay = delay;
        this.unit = unit;
    }
}
