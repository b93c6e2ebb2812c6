/*
 * Base class for sources that notify list listeners about inserted, loaded and removed items or
 * about failures. Listeners are kept in a WeakReferenceSet. dispatchEvent reads them on the
 * calling thread and posts a ListenerNotifyRunnable to the main thread, carrying that list, the
 * event code and the items.
 */
package wp.wattpad.events;

import java.util.List;

import wp.wattpad.util.WeakReferenceSet;
import wp.wattpad.util.threading.MainThread;

public abstract class EventSource<T> {
    protected WeakReferenceSet<ListListener> listeners = new WeakReferenceSet<>();

    public interface ListListener<T> {
        void onInserted(List<T> list);

        void onLoaded(List<T> list);

        void onRemoved(List<T> list);

        void onFailed(String str);
    }

    public interface StringListener {
        void onError(String str);

        void onValue(String str);
    }

    public static final class EventType {
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;
        public static final int FOURTH = 4;
        public static final int FIFTH = 5;
        /**
         * values() returns a copy, so callers cannot change this array.
         */
        private static final int[] VALUES = {FIRST, SECOND, THIRD, FOURTH, FIFTH};

        public static int[] values() {
            return VALUES.clone();
        }

        /**
         * Holds only constants; the protected constructor limits instances to subclasses.
         */
        protected EventType() {
        }
    }

    public void addListener(ListListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Passes both listeners to replace instead of adding them, and does nothing if either is null.
     */
    public void addListeners(ListListener listenerA, ListListener listenerB) {
        if (listenerA != null && listenerB != null) {
            this.listeners.replace(listenerA, listenerB);
        }
    }

    public void removeListener(ListListener listener) {
        this.listeners.remove(listener);
    }

    public void dispatchEvent(int event, List<T> list) {
        // Listeners are read here on the caller's thread, before the post, so the runnable works
        // with this list and not one read later.
        List<ListListener> currentListeners = this.listeners.getItems();
        MainThread.post(new ListenerNotifyRunnable(this, currentListeners, event, list));
    }
}
