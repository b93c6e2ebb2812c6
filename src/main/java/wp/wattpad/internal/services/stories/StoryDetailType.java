package wp.wattpad.internal.services.stories;

/**
 * The detail groups of a story that a lookup can ask for; each is kept in a table of its own.
 */
public enum StoryDetailType
{
    DETAILS,
    SOCIAL_PROOF,
    PROMOTIONS,
    READING_PROGRESS,
    RATING_DETAILS
}
