package wp.wattpad.reader;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.h.TaskCallback;

/**
 * Records the outcome of downloading a story's missing part texts: complete when every part's
 * text is now on disk, otherwise incomplete with the ids still missing.
 */
class MissingPartsDownloadListener implements TaskCallback {
    final StoryLoadCallback owner;
    final Story story;

    MissingPartsDownloadListener(StoryLoadCallback owner, Story story) {
        this.owner = owner;
        this.story = story;
    }

    @Override
    public void onSuccess(Object result) {
        report();
    }

    @Override
    public void onFailure(Object error) {
        report();
    }

    private void report() {
        List<String> missing = new ArrayList<>();
        for (Part part : story.getParts()) {
            if (!part.getTextFile().exists()) {
                missing.add(part.getId());
            }
        }
        if (missing.isEmpty()) {
            owner.loader.manager.onStoryPartsFullyDownloaded(story);
        } else {
            owner.loader.manager.onStoryPartsDownloadIncomplete(story, TextUtils.join(",", missing));
        }
    }
}
