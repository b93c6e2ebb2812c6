package wp.wattpad.internal.services.stories;

/**
 * The ranking groups of a story that a lookup can ask for.
 */
public enum StoryRankingType
{
    RANKING_DETAILS
}
