package wp.wattpad.collections;

import java.util.List;

/**
 * The events of a story collection (the archive): what happened to it, the callback of one
 * request, and the listener told of every change.
 */
public final class StoryCollectionEvents {

    public enum Action {
        ADDED,
        REMOVED,
        SYNC_STARTED,
        SYNC_FINISHED
    }

    /**
     * Hears the end of one request: its value, or an error message.
     */
    public interface Callback<T> {
        void onValue(T value);

        void onError(String message);
    }

    /**
     * Told of the collection's changes: the stories loaded by a sync, inserted or removed.
     */
    public interface Listener<T> {
        void onLoaded(List<T> items);

        void onInserted(List<T> items);

        void onRemoved(List<T> items);

        void onFailed(String message);
    }

    private StoryCollectionEvents() {
    }
}
