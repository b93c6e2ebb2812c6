package wp.wattpad.loader;

/**
 * Hears the outcome of a {@link StoryLoadTask}, on the task's thread.
 */
public interface StoryLoadListener {

    void onLoaded(Object result);

    void onLoadFailed(Object error);
}
