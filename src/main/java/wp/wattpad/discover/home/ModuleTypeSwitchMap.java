/*
 * Holds a lookup table from DiscoverModule.ModuleType ordinals to the case numbers 1 through 27,
 * so code can switch on a module type by these numbers. The static initializer fills the table
 * once, when the class is initialized, with one guarded assignment per listed type.
 */
package wp.wattpad.discover.home;

import wp.wattpad.discover.home.ui.model.DiscoverModule;

// Maps each module type to its case index for switch statements
class ModuleTypeSwitchMap {
    /**
     * Indexed by ordinal and sized to the whole enum; a type with no assignment below reads 0,
     * which matches no numbered case.
     */
    static final int[] $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type = new int[DiscoverModule.ModuleType.values().length];

    static {
        // Each try block isolates one constant. If that constant is absent at run time,
        // NoSuchFieldError is caught, its slot stays 0, and the remaining entries are still
        // filled.
        try {
            // Case numbers follow this listing order, not the ordinals: if HUB_TRENDING had
            // ordinal 4, slot 4 would hold 1.
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.HUB_TRENDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Numbering ignores name groups, so this reading list type gets 2, between two hub
            // types.
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.READING_LIST_FOLLOWED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.HUB_RECOMMENDED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            // Most story types take consecutive numbers from 4 to 16.
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.STORIES_RECENT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.STORIES_RECOMMENDED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            // Each recommendation variant, 5 through 8, has its own number, so a switch can handle
            // each variant on its own.
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.STORIES_RECOMMENDED_RNN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.STORIES_RECOMMENDED_EXPLORE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.STORIES_RECOMMENDED_INFLUENTIAL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.STORIES_UPDATED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.STORIES_TOP.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.STORIES_FOLLOWED_HUBS.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.STORIES_RECENT_VOTES_BY_FOLLOWED.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.STORIES_RECENTLY_COMPLETED.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.STORIES_HIDDEN_GEMS.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.STORIES_SUPPORTED.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.STORIES_RECENT_VOTES.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            // Curated and trending reading lists take 17 and 18; followed and promoted reading
            // lists are 2 and 24.
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.READING_LIST_CURATED.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.READING_LIST_TRENDING.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            // The three tag types take 19 through 21.
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.TAGS_TOP.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.TAGS_RECOMMENDED.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.TAGS_TRENDING.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            // This hub type is numbered 22, after the tag types rather than next to the hub types
            // at 1 and 3.
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.HUBS_FOLLOWED_BY_FOLLOWED_HUBS.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            // Promoted stories and promoted reading lists take adjacent numbers, 23 and 24.
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.STORIES_PROMOTED.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.READING_LIST_PROMOTED.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.STORIES_BECAUSE_YOU_SEARCH_FOR.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            // The two ad module types are the last entries, 26 and 27.
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.NATIVE_LIGHT_AD.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            // This is the highest case number, so every value this table holds lies between 0 and
            // 27.
            $SwitchMap$wp$wattpad$discover$home$ui$model$DiscoverModule$Type[DiscoverModule.ModuleType.DISPLAY_AD.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
    }
}
