/*
 * A static int table indexed by ModerationStatus ordinal. APPROVED maps to 1, REJECTED to 2, and
 * every other status keeps 0.
 */
package wp.wattpad.create.ui.activities;

import wp.wattpad.create.moderation.ModerationStatus;

// Lookup table used when switching over ModerationStatus values
class ModerationStateMap
{

    static final int[] $SwitchMap$wp$wattpad$create$moderation$ModerationStatus = new int[ModerationStatus.values().length];

    ModerationStateMap()
    {
    }

    static 
    {
        try
        {
            // Each entry sits in its own try. A constant missing at run time throws
            // NoSuchFieldError, and only that constant's slot is left at 0.
            $SwitchMap$wp$wattpad$create$moderation$ModerationStatus[ModerationStatus.APPROVED.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$wp$wattpad$create$moderation$ModerationStatus[ModerationStatus.REJECTED.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
    }
}
