package wp.wattpad.discover.storyinfo.views;

/**
 * Hands a tap on a header cover on to the header's listener.
 */
class HeaderCoverListener implements StoryCoverPagerAdapter.CoverListener {
    final StoryInfoHeaderController controller;

    HeaderCoverListener(StoryInfoHeaderController controller) {
        this.controller = controller;
    }

    @Override
    public void onCoverClicked(String storyId, int position) {
        if (controller.listener != null) {
            controller.listener.onHeaderCoverClicked(storyId, controller.currentCoverUrl, position);
        }
    }

    @Override
    public void onTagClicked(String storyId, String tag) {
        // The header covers show no tags.
    }
}
