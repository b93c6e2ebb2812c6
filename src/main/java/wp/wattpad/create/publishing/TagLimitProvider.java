package wp.wattpad.create.publishing;

import javax.inject.Inject;

/**
 * How many tags a story may carry.
 */
public class TagLimitProvider {
    private static final int MAX_TAG_COUNT = 20;

    @Inject
    public TagLimitProvider() {
    }

    public int getMaxTagCount() {
        return MAX_TAG_COUNT;
    }
}
