package wp.wattpad.reader.readingmodes.paging;

/**
 * Records the part index the reader was sent to, once the seek's handler work is queued.
 */
class SetPageIndexTask implements Runnable {
    private final PageModeReaderFragment fragment;
    private final int index;

    SetPageIndexTask(PageModeReaderFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void run() {
        fragment.setSelectedIndex(index);
    }
}
