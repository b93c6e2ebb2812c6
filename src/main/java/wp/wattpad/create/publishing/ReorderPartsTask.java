package wp.wattpad.create.publishing;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Stores the story's parts in the order of their part numbers, numbered again from 0. When asked,
 * the story is then sent to the server, whose edit call takes the ordered part ids.
 */
class ReorderPartsTask implements Runnable {
    final MyWorksManager manager;
    final MyStory story;
    final boolean sendToServer;
    final Runnable callback;

    ReorderPartsTask(MyWorksManager manager, MyStory story, boolean sendToServer, Runnable callback) {
        this.manager = manager;
        this.story = story;
        this.sendToServer = sendToServer;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<MyPart> parts = new ArrayList<>(story.getMyParts());
        Collections.sort(parts, (first, second) -> Integer.compare(first.getPartNumber(), second.getPartNumber()));
        for (int i = 0; i < parts.size(); i++) {
            parts.get(i).setPartNumber(i);
            ContentValues values = new ContentValues();
            values.put("part_number", Integer.valueOf(i));
            AppState.getAppComponent().myPartService().updatePart(parts.get(i), values);
        }
        if (sendToServer) {
            manager.syncStoryEdits(story);
        }
        MyWorksManager.notifyStoryUpdated(manager, story);
        if (callback != null) {
            ThreadUtils.runOnUiThread(callback);
        }
    }
}
