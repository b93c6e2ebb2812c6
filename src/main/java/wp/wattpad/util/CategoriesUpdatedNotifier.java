package wp.wattpad.util;

/**
 * Posted to the UI thread after the categories were reloaded for a new language. Each item held
 * in CategoryManager.lock that is a Runnable is run.
 */
class CategoriesUpdatedNotifier implements Runnable {
    @Override
    public void run() {
        for (Object listener : CategoryManager.lock.getItems()) {
            if (listener instanceof Runnable) {
                ((Runnable) listener).run();
            }
        }
    }
}
