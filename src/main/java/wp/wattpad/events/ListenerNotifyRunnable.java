package wp.wattpad.events;

import java.util.List;

/**
 * Hands an event of an EventSource to each of its listeners on the main thread: FIRST as
 * inserted, SECOND as loaded, THIRD as removed items.
 */
class ListenerNotifyRunnable<T> implements Runnable {
    private final EventSource<T> source;
    private final List<EventSource.ListListener> listeners;
    private final int event;
    private final List<T> list;

    ListenerNotifyRunnable(EventSource<T> source, List<EventSource.ListListener> listeners, int event, List<T> list) {
        this.source = source;
        this.listeners = listeners;
        this.event = event;
        this.list = list;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        for (EventSource.ListListener listener : listeners) {
            if (event == EventSource.EventType.FIRST) {
                listener.onInserted(list);
            } else if (event == EventSource.EventType.SECOND) {
                listener.onLoaded(list);
            } else if (event == EventSource.EventType.THIRD) {
                listener.onRemoved(list);
            }
        }
    }
}
