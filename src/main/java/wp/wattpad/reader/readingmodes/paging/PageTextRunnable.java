package wp.wattpad.reader.readingmodes.paging;

/**
 * Marks a page ready once its text is set, and takes its loading layout away, unless the page
 * shows another place by then.
 */
class PageTextRunnable implements Runnable {
    private final ReaderPageFragment fragment;
    private final ReaderPageFragment.PageLocation location;

    PageTextRunnable(ReaderPageFragment fragment, ReaderPageFragment.PageLocation location) {
        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public void run() {
        if (fragment.contentView == null) {
            return;
        }
        fragment.contentView.post(() -> {
            if (fragment.contentView != null && location.equals(fragment.contentView.getTag())) {
                fragment.pageReady = true;
                fragment.hideLoading();
            }
        });
    }
}
