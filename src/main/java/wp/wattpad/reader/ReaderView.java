package wp.wattpad.reader;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.vc.models.ReaderAdPart;
import wp.wattpad.vc.models.ReaderAdResponse;
import wp.wattpad.vc.models.ReaderAdSection;

/**
 * The reading state of the reader screen that its presenter reads and changes: the part shown,
 * the steps taken between parts since, the parts that may be moved to, and the locks on the
 * screen's orientation.
 */
public class ReaderView {

    /** Whether the page in the reading mode has come to rest. */
    public enum PageState {
        SETTLED,
        MOVING;

        public boolean isSettled() {
            return this == SETTLED;
        }
    }

    private final ReaderActivity activity;
    private int currentPartIndex = -1;
    private int chapterNavigationCount;
    private boolean progressUpdated;
    private boolean orientationLocked;
    private ReaderAdResponse readerAdResponse;
    PageState pageState = PageState.SETTLED;

    ReaderView(ReaderActivity activity) {
        this.activity = activity;
    }

    /** The story's parts may be moved to unless they must be bought first. */
    void setStory(Story story) {
        List<ReaderAdPart> parts = new ArrayList<>();
        for (Part part : story.getParts()) {
            parts.add(new ReaderAdPart(part.getId(), false, !part.isLocked()));
        }
        readerAdResponse = new ReaderAdResponse(new ReaderAdSection(parts), false);
    }

    public ReaderAdResponse getReaderAdResponse() {
        return readerAdResponse;
    }

    public int getCurrentPartIndex() {
        return currentPartIndex;
    }

    public void setCurrentPartIndex(int currentPartIndex) {
        this.currentPartIndex = currentPartIndex;
    }

    /** The id of the part shown, null before one is. */
    public String getCurrentPartId() {
        Story story = activity.getStory();
        return story == null || currentPartIndex < 0 || currentPartIndex >= story.getParts().size() ? null
                : story.getParts().get(currentPartIndex).getId();
    }

    public int getChapterNavigationCount() {
        return chapterNavigationCount;
    }

    public void setChapterNavigationCount(int chapterNavigationCount) {
        this.chapterNavigationCount = chapterNavigationCount;
    }

    /** Whether the reader got further into the story than the kept reading position. */
    public boolean isProgressUpdated() {
        return progressUpdated;
    }

    public void setProgressUpdated(boolean progressUpdated) {
        this.progressUpdated = progressUpdated;
    }

    /** A reader going on through a story that is not in their library is asked to add it. */
    public boolean shouldShowChapterPrompt() {
        return activity.getStory() != null && !activity.inLibrary;
    }

    /** The screen offers no coins, so no coins banner is shown. */
    public boolean shouldShowVcBanner() {
        return false;
    }

    public PageState getPageState() {
        return pageState;
    }

    /** Whether the reading mode shows the end of the story. */
    public boolean isAtEnd() {
        return activity.modeFragment != null && activity.modeFragment.isAtEnd();
    }

    /** The screen shows text only; its images come with the paragraphs. */
    public boolean isMediaLoaded() {
        return true;
    }

    public boolean isOrientationLocked() {
        return orientationLocked;
    }

    public void setOrientationLocked(boolean locked) {
        orientationLocked = locked;
    }

    public void setOrientationUnlocked(boolean unlocked) {
        orientationLocked = !unlocked;
    }
}
