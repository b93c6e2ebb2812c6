package wp.wattpad.create.moderation.data;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Predicate;
import wp.wattpad.util.Clock;

/**
 * Repeats a moderation request until its answer is final or the time is up.
 */
public class ModerationStatusPoller {
    final Clock clock;
    final Scheduler scheduler;

    public ModerationStatusPoller(Clock clock, Scheduler scheduler) {
        this.clock = clock;
        this.scheduler = scheduler;
    }

    /**
     * Asks every interval milliseconds until an answer passes the check; fails with
     * NoSuchElementException when none has within timeoutMs.
     */
    public <T> Single<T> poll(Single<T> request, Predicate<Object> done, long interval, long timeoutMs) {
        long deadline = clock.currentTimeMillis() + timeoutMs;
        return request.toObservable()
                .repeatWhen(new DelayFunction<>(this, interval, TimeUnit.MILLISECONDS))
                .takeUntil(answer -> done.test(answer) || clock.currentTimeMillis() >= deadline)
                .filter(done::test)
                .firstOrError();
    }
}
