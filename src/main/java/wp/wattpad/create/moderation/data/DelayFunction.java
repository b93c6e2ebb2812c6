package wp.wattpad.create.moderation.data;

import java.util.concurrent.TimeUnit;

/**
 * Wraps each incoming io.b.legend with the delay and unit fixed at construction and the poller's
 * scheduler.
 */
final class DelayFunction<T, R> implements io.b.d.description {

    final ModerationStatusPoller scheduler;
    final long delay;
    final TimeUnit unit;

    @Override
    public final Object apply(Object obj) {
        io.b.legend it = (io.b.legend) obj;
        long delay = this.delay;
        TimeUnit unit = this.unit;
        io.b.record_ record_ = ModerationStatusPoller.access$getScheduler$p(scheduler);
        // unit and the scheduler are checked on every apply call, not in the constructor.
        io.b.e.b.anecdote.a(unit, "unit is null");
        io.b.e.b.anecdote.a(record_, "scheduler is null");
        return io.b.g.adventure.a(new io.b.e.e.d.autobiography(it, delay, unit, record_, false));
    }

    DelayFunction(ModerationStatusPoller book, long delay, TimeUnit unit) {
        scheduler = book;
        this.delay = delay;
        this.unit = unit;
    }
}
