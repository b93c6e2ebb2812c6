package wp.wattpad.reader.readingmodes.paging;

import wp.wattpad.reader.readingmodes.paging.items.LoadingPageItem;

/**
 * Starts a seek: once the part's paragraph count is known, the listener lays out the page at the
 * place sought. A later seek made before this runs drops it.
 */
class SeekTask implements Runnable {
    private final PageModeReaderFragment fragment;
    private final int partIndex;
    private final LoadingPageItem loadingItem;
    private final PageModeReaderFragment.PageReadyListener listener;
    private final int seekGeneration;

    SeekTask(PageModeReaderFragment fragment, int partIndex, LoadingPageItem loadingItem,
            PageModeReaderFragment.PageReadyListener listener) {
        this.fragment = fragment;
        this.partIndex = partIndex;
        this.loadingItem = loadingItem;
        this.listener = listener;
        this.seekGeneration = fragment.seekGeneration;
    }

    @Override
    public void run() {
        if (seekGeneration != fragment.seekGeneration) {
            return;
        }
        PageModeReaderFragment.requestParagraphCountAndRun(fragment, loadingItem, partIndex, () -> listener.onPageReady(null));
    }
}
