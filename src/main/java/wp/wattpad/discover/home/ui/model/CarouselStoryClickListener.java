package wp.wattpad.discover.home.ui.model;

/**
 * Tracks a tap on a story of a module's carousel.
 */
class CarouselStoryClickListener implements StoriesModule.OnStoryClickListener {

    final StoriesModule module;

    CarouselStoryClickListener(StoriesModule module) {
        this.module = module;
    }

    @Override
    public void onStoryClick(StoriesModule.StoryItem story) {
        module.trackStoryClick(story);
    }
}
