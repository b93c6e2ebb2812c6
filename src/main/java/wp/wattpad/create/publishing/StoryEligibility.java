package wp.wattpad.create.publishing;

import java.util.List;

import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;

/**
 * Contains functions that check the eligibility of a story.
 */
public final class StoryEligibility {

    public final static StoryEligibility INSTANCE = new StoryEligibility();

    private StoryEligibility() {
        // Prohibit instantiation of this object.
    }

    /**
     * Checks if a story has at least five non-draft parts created after the window start, or if the story
     * is completed and all of its non-draft parts were created after the window start.
     *
     * @param story MyStory object that we're evaluating
     * @return true if it meets the criteria, false otherwise
     */
    public static final boolean hasEnoughRecentParts(MyStory story) {
        int numEligibleParts = 0;
        int numOfParts = 0;
        List<MyPart> myParts = story.getMyParts();
        for (MyPart part : myParts) {
            // Drafts are skipped entirely and count toward neither total.
            if (!part.isDraft()) {
                numOfParts++;
                // The after() check is strict, so a part created exactly at the window start does
                // not count.
                if (part.getCreateDate().after(ContestWindows.getWindowStartDate())) {
                    numEligibleParts++;
                }
            }
        }

        // For example, a completed story with 3 non-draft parts all in the window qualifies, but
        // one with 2 of 3 in the window does not. The last check stops a story with no parts from
        // qualifying.
        return numEligibleParts >= 5
                || (story.isCompleted() && numOfParts == numEligibleParts && numEligibleParts > 0);
    }

    /**
     * Checks whether the given publish time lies within the current window.
     *
     * @param publishDateInSecs The published time, measured in seconds
     * @return true if the publish date occurred within the current window
     */
    public final static boolean isWithinWindow(int publishDateInSecs) {
        return ContestWindows.getCurrentWindow().contains(publishDateInSecs);
    }
}
