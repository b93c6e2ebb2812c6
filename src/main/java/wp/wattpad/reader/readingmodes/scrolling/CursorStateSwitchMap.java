/*
 * Builds a lookup table from each ParagraphItem.SelectionState ordinal to a case number from 1 to
 * 5, so a switch can branch on a small fixed int. The table is as long as the enum, and any
 * ordinal not set below stays 0.
 */
package wp.wattpad.reader.readingmodes.scrolling;

import wp.wattpad.reader.readingmodes.scrolling.items.ParagraphItem;

// Case indices used when switching over ParagraphItem.SelectionState.
class CursorStateSwitchMap {
    static final int[] $SwitchMap$wp$wattpad$reader$readingmodes$scrolling$selection$SelectionHandler$CursorState = new int[ParagraphItem.SelectionState.values().length];

    static {
        // Each entry sits in its own try. If a constant is absent from the enum when this class
        // loads, only its own slot stays 0, which a switch treats as no matching case, and the
        // rest of the initializer still runs.
        try {
            $SwitchMap$wp$wattpad$reader$readingmodes$scrolling$selection$SelectionHandler$CursorState[ParagraphItem.SelectionState.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$reader$readingmodes$scrolling$selection$SelectionHandler$CursorState[ParagraphItem.SelectionState.START_CURSOR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$reader$readingmodes$scrolling$selection$SelectionHandler$CursorState[ParagraphItem.SelectionState.END_CURSOR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$reader$readingmodes$scrolling$selection$SelectionHandler$CursorState[ParagraphItem.SelectionState.SELECTION_WITH_NO_CURSOR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$reader$readingmodes$scrolling$selection$SelectionHandler$CursorState[ParagraphItem.SelectionState.BOTH_CURSORS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
