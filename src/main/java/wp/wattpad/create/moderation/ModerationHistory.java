package wp.wattpad.create.moderation;

/**
 * What the moderation of a story's images says about the story as a whole.
 */
public class ModerationHistory {
    private final boolean underModeration;

    public ModerationHistory(boolean underModeration) {
        this.underModeration = underModeration;
    }

    /**
     * True while the cover or an image of one of its parts still waits for review.
     */
    public boolean isUnderModeration() {
        return underModeration;
    }
}
