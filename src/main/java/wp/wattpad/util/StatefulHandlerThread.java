/*
 * A HandlerThread that accepts tasks before its looper exists and quits only after work already
 * queued. State moves from NEW to STARTED in start, to READY in onLooperPrepared, and to QUITTING
 * on quit. post queues tasks in pendingTasks while STARTED, posts them directly when READY and
 * refuses them otherwise. State checks and pendingTasks changes happen under lock, and quitting is
 * done by posting a LooperQuitRunnable behind the tasks already queued.
 */
package wp.wattpad.util;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.LinkedList;
import java.util.List;

public class StatefulHandlerThread extends HandlerThread {
    private Handler handler;
    private List<Runnable> pendingTasks;
    final Object lock = new Object();
    private volatile int state = State.STATE_NEW;

    // Lets LooperQuitRunnable quit the looper without going through the overridden quit().
    static boolean access$1700(StatefulHandlerThread thread) {
        return thread.quitLooper();
    }

    public StatefulHandlerThread(String name) {
        super(name);
    }

    @Override
    public synchronized void start() {
        this.state = State.STATE_STARTED;
        super.start();
    }

    @Override
    protected final void onLooperPrepared() {
        this.handler = new Handler(getLooper());
        synchronized (this.lock) {
            // A quit() made before the looper was ready only marked QUITTING. The quit is honoured
            // below, after the queued tasks are posted, so those tasks still run first.
            boolean quitRequested = this.state == State.STATE_QUITTING;
            if (!quitRequested) {
                this.state = State.STATE_READY;
            }
            if (this.pendingTasks != null) {
                for (Runnable task : this.pendingTasks) {
                    this.handler.post(task);
                }
                this.pendingTasks.clear();
                // Once this is null, tasks posted in READY go straight to the handler.
                this.pendingTasks = null;
            }
            if (quitRequested) {
                this.handler.post(new LooperQuitRunnable(this));
            }
        }
    }

    public boolean post(Runnable task) {
        if (task == null) {
            return false;
        }
        synchronized (this.lock) {
            // Before the looper exists, tasks are kept in order and true is returned, because
            // onLooperPrepared will post them.
            if (this.state == State.STATE_STARTED) {
                if (this.pendingTasks == null) {
                    this.pendingTasks = new LinkedList();
                }
                this.pendingTasks.add(task);
                return true;
            } else if (this.state != State.STATE_READY) {
                return false;
            } else {
                return this.handler.post(task);
            }
        }
    }

    public void clearPending() {
        synchronized (this.lock) {
            // handler is only assigned once the looper is prepared, hence the state and null
            // checks.
            if ((this.state == State.STATE_READY || this.state == State.STATE_QUITTING) && this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
            }
            if (this.pendingTasks != null) {
                this.pendingTasks.clear();
            }
        }
    }

    @Override
    public boolean quitSafely() {
        // Both quit variants share quit()'s deferred behaviour, so queued tasks run before the
        // looper stops.
        return quit();
    }

    @Override
    public boolean quit() {
        synchronized (this.lock) {
            int initialState = this.state;
            if (this.state == State.STATE_READY) {
                this.handler.post(new LooperQuitRunnable(this));
            }
            this.state = State.STATE_QUITTING;
            // Returns false if the thread had not reached READY. The QUITTING mark still makes
            // onLooperPrepared quit the looper later.
            if (initialState != State.STATE_READY && initialState != State.STATE_QUITTING) {
                return false;
            }
            return true;
        }
    }

    public boolean isReady() {
        return this.state == State.STATE_READY;
    }

    private static final class State {
        public static final int STATE_NEW = 1;
        public static final int STATE_STARTED = 2;
        public static final int STATE_READY = 3;
        public static final int STATE_QUITTING = 4;
        private static final int[] ALL_STATES = {STATE_NEW, STATE_STARTED, STATE_READY, STATE_QUITTING};

        protected State() {
        }
    }

    private boolean quitLooper() {
        return super.quit();
    }
}
