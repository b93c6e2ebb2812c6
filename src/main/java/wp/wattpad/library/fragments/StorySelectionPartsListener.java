/*
 * Decides whether a story can open as one whose text is on the device: only when the first loaded
 * part is non-null and its text file exists. The result reaches StoryOpener.open on the UI thread.
 */
package wp.wattpad.library.fragments;

import java.util.List;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.storage.parts.BasePartCache;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

class StorySelectionPartsListener implements BasePartCache.PartBatchListener<Part> {
    final StoryOpener handler;

    StorySelectionPartsListener(StoryOpener handler) {
        this.handler = handler;
    }

    @Override
    public void onPartsLoaded(List<Part> list) {
        boolean partExists = false;
        // An empty or null list, or a null first part, leaves partExists false.
        if (list != null && list.size() > 0) {
            Part part = list.get(0);
            if (part != null && part.getTextFile().exists()) {
                partExists = true;
            }
        }
        Logger.info(LibraryFragment.LOG_TAG, "onStorySelected()", LogCategory.OTHER, "getParts() found part, handling story selected " + partExists);
        // Copied to a local that is never reassigned, because the lambda may capture only
        // effectively final variables.
        boolean handled = partExists;
        ThreadUtils.runOnUiThread(() -> handler.open(handled));
    }

    @Override
    public void onPartsError(String error, String errorDescription) {
        Logger.error(LibraryFragment.LOG_TAG, "onStorySelected()", LogCategory.OTHER, "getParts() to find first current part error " + error + " " + errorDescription);
        // The failure path opens the story as one whose text is not on the device.
        ThreadUtils.post(() -> handler.open(false));
    }
}
