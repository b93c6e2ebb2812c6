package wp.wattpad.util.memory;

/**
 * Empties the memory caches of the story and part services; what they store stays in the
 * database, so later reads fill the caches again.
 */
class ServiceCacheClearRunnable implements Runnable {
    private final MemoryCleaner cleaner;

    ServiceCacheClearRunnable(MemoryCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public void run() {
        MemoryCleaner.getStoryService(cleaner).clearMemoryCache();
        MemoryCleaner.getMyStoryService(cleaner).clearMemoryCache();
        MemoryCleaner.getPartService(cleaner).clearMemoryCache();
        MemoryCleaner.getMyPartService(cleaner).clearMemoryCache();
    }
}
