/*
 * Holds a lookup table from TagSection ordinals to the case numbers 1 through 5, so code can
 * switch on a section by these numbers.
 */
package wp.wattpad.discover.browse.tags;

import wp.wattpad.discover.browse.models.TagSection;

// Maps each tag section to its case index for switch statements
class TagSectionSwitchMap {
    /**
     * Sized to the whole enum, so any section not assigned below keeps the default 0, which
     * matches none of the cases 1 to 5.
     */
    static final int[] $SwitchMap$wp$wattpad$discover$browse$models$TagSection = new int[TagSection.values().length];

    static {
        // Each entry has its own try block. If a named constant is absent at run time, the
        // NoSuchFieldError is swallowed and only that slot stays 0, so class initialization still
        // succeeds.
        try {
            $SwitchMap$wp$wattpad$discover$browse$models$TagSection[TagSection.TAG_RELATED_TAGS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$browse$models$TagSection[TagSection.TAG_RECOMMENDED_STORIES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$browse$models$TagSection[TagSection.TAG_HOT_STORIES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$browse$models$TagSection[TagSection.TAG_RISING_STORIES.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$browse$models$TagSection[TagSection.TAG_NEW_STORIES.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
