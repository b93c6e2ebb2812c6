package wp.wattpad.reader.readingmodes.common;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.ReaderParagraphBuffer;

/**
 * Keeps the paragraph count of one bound part in the fragment's part offsets; once the last
 * complete part is counted, the story is handed to the fragment.
 */
class PartParagraphsCallback implements ReaderParagraphBuffer.InfoCallback {

    private final ReaderFragment fragment;
    private final int index;
    private final Part part;
    private final Part lastPart;
    private final Story story;

    PartParagraphsCallback(ReaderFragment fragment, int index, Part part, Part lastPart, Story story) {
        this.fragment = fragment;
        this.index = index;
        this.part = part;
        this.lastPart = lastPart;
        this.story = story;
    }

    @Override
    public void onSuccess(Object count) {
        fragment.getHandler().post(() -> {
            fragment.partOffsets.put(index, (Integer) count);
            if (part == lastPart) {
                fragment.setStory(story);
            }
        });
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onLoading() {
    }
}
