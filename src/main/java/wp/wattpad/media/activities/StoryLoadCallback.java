package wp.wattpad.media.activities;

import android.app.ProgressDialog;

import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Takes the slideshow's story (and its part, found by id) from the story service back to the
 * screen on the UI thread; a failure hands on no story.
 */
class StoryLoadCallback implements BaseStoryService.StoryListener<Story> {
    final MediaSlideshowActivity activity;
    final ProgressDialog loader;
    private final String partId;

    StoryLoadCallback(MediaSlideshowActivity activity, ProgressDialog loader, String partId) {
        this.activity = activity;
        this.loader = loader;
        this.partId = partId;
    }

    @Override
    public void onStory(Story story) {
        Part part = null;
        for (Part p : story.getParts()) {
            if (p.getId().equals(partId)) {
                part = p;
            }
        }
        ThreadUtils.runOnUiThread(new StoryLoadedRunnable(this, story, part));
    }

    @Override
    public void onStoryError(String storyId, String message) {
        ThreadUtils.runOnUiThread(new StoryLoadedRunnable(this, null, null));
    }
}
