/*
 * When the story load answers with a story, loads that story's cover URL into this page's image
 * view, showing the placeholder meanwhile. The list-change and error callbacks do nothing, so a
 * failed load leaves the view as it was.
 */
package wp.wattpad.discover.storyinfo.views;

import wp.wattpad.discover.storyinfo.StoryInfoLoader;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.ui.views.SmartImageView;
import wp.wattpad.util.image.ImageLoader;
import wp.wpbeta.R;

/**
 * Puts the cover of a loaded story into its page of the header pager.
 */
class StoryCoverLoadListener implements StoryInfoLoader.StoryListener {
    final StoryCoverPagerAdapter adapter;
    final SmartImageView coverView;

    StoryCoverLoadListener(StoryCoverPagerAdapter adapter, SmartImageView coverView) {
        this.adapter = adapter;
        this.coverView = coverView;
    }

    @Override
    public void onLibraryChanged(Story story, boolean inLibrary) {
        // A null story leaves the cover untouched, and the library flag is not used.
        if (story != null) {
            ImageLoader.forView(coverView).url(story.getCoverUrl()).placeholder(R.drawable.placeholder).into(coverView);
        }
    }

    @Override
    public void onListChanged(String storyId, String error) {
    }

    @Override
    public void onError(String error) {
    }
}
