package wp.wattpad.reader.readingmodes.scrolling;

/**
 * Runs once the list has scrolled to an offset: the reading progress follows the new position.
 */
class ScrollPostRunnable implements Runnable {
    final ScrollToOffsetRunnable owner;

    ScrollPostRunnable(ScrollToOffsetRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.fragment.listView != null) {
            owner.fragment.updateProgress();
        }
    }
}
