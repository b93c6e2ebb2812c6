package wp.wattpad.util.cache;

/**
 * Trims an {@link LFUHashMap} on the map's trim executor.
 */
class TrimTask implements Runnable {

    private final LFUHashMap<?, ?> map;

    TrimTask(LFUHashMap<?, ?> map) {
        this.map = map;
    }

    @Override
    public void run() {
        map.trim();
    }
}
