package wp.wattpad.create.publishing;

import android.graphics.Bitmap;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.image.ImageManager;

/**
 * Keeps a story's cover on the device under its offline cover key, from where it is uploaded
 * once the story is on the server.
 */
class SaveStoryCoverTask implements Runnable {
    final MyWorksManager manager;
    final Story story;
    final Bitmap cover;

    SaveStoryCoverTask(MyWorksManager manager, Story story, Bitmap cover) {
        this.manager = manager;
        this.story = story;
        this.cover = cover;
    }

    @Override
    public void run() {
        ImageManager.saveBitmap(manager.getOfflineCoverKey(story), cover, Bitmap.CompressFormat.JPEG,
                ImageManager.ImageDir.PERMANENT, 100);
    }
}
