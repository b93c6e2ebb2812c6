package wp.wattpad.util.memory;

/**
 * Frees the app's in-memory caches when memory runs short; {@link MemoryCleaner} does it.
 */
public interface MemoryMonitor {

    /** Clears the image memory cache and the story and part service caches. */
    void initialize();

    default void freeMemory() {
        initialize();
    }
}
