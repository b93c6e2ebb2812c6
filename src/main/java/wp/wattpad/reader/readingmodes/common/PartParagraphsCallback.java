package wp.wattpad.reader.readingmodes.common;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.ReaderParagraphBuffer;
import wp.wattpad.reader.utils.PartUtils;

/**
 * Keeps the paragraph count of one bound part in the fragment's part offsets; once the last
 * complete part is counted, the story is handed to the fragment, which goes to the paragraph and
 * offset it was bound at.
 */
class PartParagraphsCallback implements ReaderParagraphBuffer.InfoCallback {

    private final ReaderFragment fragment;
    private final int index;
    private final Part part;
    private final Part lastPart;
    private final Story story;
    private final int paragraphIndex;
    private final int offset;

    PartParagraphsCallback(ReaderFragment fragment, int index, Part part, Part lastPart, Story story, int paragraphIndex, int offset) {
        this.fragment = fragment;
        this.index = index;
        this.part = part;
        this.lastPart = lastPart;
        this.story = story;
        this.paragraphIndex = paragraphIndex;
        this.offset = offset;
    }

    @Override
    public void onSuccess(Object count) {
        fragment.getHandler().post(() -> {
            fragment.partOffsets.put(index, (Integer) count);
            if (part == lastPart) {
                fragment.setStory(story);
                if (paragraphIndex != 0 || offset != 0) {
                    fragment.scrollToOffset(PartUtils.getCurrentPartIndex(story), paragraphIndex, offset);
                }
            }
        });
    }

    @Override
    public void onFailure(String message) {
        fragment.getHandler().post(() -> {
            if (part == lastPart) {
                fragment.setStory(story);
                if (paragraphIndex != 0 || offset != 0) {
                    fragment.scrollToOffset(PartUtils.getCurrentPartIndex(story), paragraphIndex, offset);
                }
            }
        });
    }

    @Override
    public void onLoading() {
    }
}
