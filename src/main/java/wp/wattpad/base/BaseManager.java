package wp.wattpad.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the managers that keep listeners: adds, removes and swaps them, and hands out the current
 * ones to tell of a change.
 */
public abstract class BaseManager<L> {
    private final List<L> listeners = new CopyOnWriteArrayList<>();

    public void addListener(L listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(L listener) {
        listeners.remove(listener);
    }

    /**
     * Moves the registration from one listener to another, as when a screen swaps its adapters.
     */
    public void replaceListener(L oldListener, L newListener) {
        removeListener(oldListener);
        addListener(newListener);
    }

    protected List<L> getListeners() {
        return listeners;
    }
}
