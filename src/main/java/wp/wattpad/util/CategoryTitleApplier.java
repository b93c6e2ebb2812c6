package wp.wattpad.util;

/**
 * Hands the name found by a {@link CategoryTitleUpdater} to its callback, on the main thread.
 */
class CategoryTitleApplier implements Runnable {
    private final CategoryTitleUpdater updater;
    private final String name;

    CategoryTitleApplier(CategoryTitleUpdater updater, String name) {
        this.updater = updater;
        this.name = name;
    }

    @Override
    public void run() {
        updater.filter.onResult(name);
    }
}
