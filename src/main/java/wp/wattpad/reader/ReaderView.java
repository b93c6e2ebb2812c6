package wp.wattpad.reader;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.vc.models.ReaderAdResponse;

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

    /**
     * The reader-ad section of the story: which parts it lists as open. None is fetched, so it is
     * null and the reading modes move between parts themselves.
     */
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
