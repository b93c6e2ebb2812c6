/*
 * Tests PriorityTaskQueue, built with the same arguments in each test: tasks sharing a key run one
 * at a time, waiting tasks are taken by priority, and clear drops tasks that have not started.
 * Both tests fill the queue with tasks blocked on latches, so later submissions must wait, then
 * release the latches to control which task starts next. Both blocking tasks start together, so
 * the queue runs at least two at once. keyed wraps a Runnable in a KeyedTask with a fixed key.
 */
package wp.wattpad.util.threading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityTaskQueueTest {

    private static PriorityTaskQueue.KeyedTask keyed(String key, Runnable body) {
        return new PriorityTaskQueue.KeyedTask() {
            @Override
            public Object getKey() {
                return key;
            }

            @Override
            public void run() {
                body.run();
            }
        };
    }

    @Test
    public void tasksOfOneKeyNeverRunTogether() throws Exception {
        PriorityTaskQueue<String> queue = new PriorityTaskQueue<>(2, 15, 10);
        AtomicInteger running = new AtomicInteger();
        AtomicInteger maxRunning = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(6);
        for (int i = 0; i < 6; i++) {
            queue.submit(keyed("story", () -> {
                // Records the highest number running at once; the 20 ms sleep gives a second task
                // of the key time to overlap if the queue allowed it.
                maxRunning.accumulateAndGet(running.incrementAndGet(), Math::max);
                sleep(20);
                running.decrementAndGet();
                done.countDown();
            }));
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Six tasks of key "story" with room for more than one to run, yet the peak is 1.
        assertEquals(1, maxRunning.get());
    }

    @Test
    public void waitingTasksRunByPriorityAndClearDropsThem() throws Exception {
        PriorityTaskQueue<String> queue = new PriorityTaskQueue<>(2, 15, 10);
        CountDownLatch releaseFirst = new CountDownLatch(1);
        CountDownLatch releaseSecond = new CountDownLatch(1);
        CountDownLatch busy = new CountDownLatch(2);
        queue.submit(() -> { busy.countDown(); await(releaseFirst); });
        queue.submit(() -> { busy.countDown(); await(releaseSecond); });
        // Both blocking tasks are running, so the next two submissions have to wait.
        assertTrue(busy.await(5, TimeUnit.SECONDS));
        List<String> order = new CopyOnWriteArrayList<>();
        CountDownLatch first = new CountDownLatch(1);
        // normal is submitted before high, so high running first shows that priority, not arrival
        // order, picks the next task.
        queue.submit(() -> { order.add("normal"); first.countDown(); });
        queue.submit(() -> { order.add("high"); first.countDown(); }, PriorityTaskQueue.TaskPriority.HIGH);
        // One worker frees up: it takes the waiting task of higher priority first.
        releaseFirst.countDown();
        assertTrue(first.await(5, TimeUnit.SECONDS));
        assertEquals("high", order.get(0));
        releaseSecond.countDown();
        // After the second release, normal runs as well, which leaves two entries.
        sleep(100);
        assertEquals(2, order.size());

        CountDownLatch blocked = new CountDownLatch(1);
        CountDownLatch started = new CountDownLatch(2);
        for (int i = 0; i < 2; i++) {
            queue.submit(() -> { started.countDown(); await(blocked); });
        }
        assertTrue(started.await(5, TimeUnit.SECONDS));
        // Submitted while both running tasks are blocked, so it is still waiting when clear runs;
        // order staying at 2 after the release shows it was dropped.
        queue.submit(() -> order.add("dropped"));
        queue.clear();
        blocked.countDown();
        sleep(100);
        assertEquals(2, order.size());
    }

    /**
     * Restores the interrupt flag instead of throwing, so the task or test carries on.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Gives up after 5 seconds, so a missed release cannot block a task for good.
     */
    private static void await(CountDownLatch latch) {
        try {
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
