package wp.wattpad.reader;

import wp.wattpad.internal.model.stories.Story;

/**
 * Tells the reader, on the UI thread, that the story it shows is now in the library.
 */
class StorySavedRunnable implements Runnable {
    final ReaderManager manager;
    final Story story;

    StorySavedRunnable(ReaderManager manager, Story story) {
        this.manager = manager;
        this.story = story;
    }

    @Override
    public void run() {
        if (!manager.isStopped()) {
            manager.getActivity().onLibraryStateLoaded(true);
        }
    }
}
