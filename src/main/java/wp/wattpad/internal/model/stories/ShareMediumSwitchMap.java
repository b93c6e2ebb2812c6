/*
 * Builds a lookup table indexed by ShareMedium.Type ordinals that maps nine listed share mediums
 * to case numbers 1 to 9. Any constant not listed keeps the array default of 0.
 */
package wp.wattpad.internal.model.stories;

import wp.wattpad.share.enums.ShareMedium;

// Ordinal lookup table used when switching on share mediums.
class ShareMediumSwitchMap {
    /**
     * Sized to the number of constants present when the class loads, so every ordinal is a valid
     * index.
     */
    static final int[] $SwitchMap$wp$wattpad$share$models$ShareOptions$Medium = new int[ShareMedium.Type.values().length];

    static {
        // Each entry is in its own try, so if a constant is absent at run time the
        // NoSuchFieldError leaves that slot at 0 and the remaining entries are still filled.
        try {
            $SwitchMap$wp$wattpad$share$models$ShareOptions$Medium[ShareMedium.Type.FACEBOOK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$share$models$ShareOptions$Medium[ShareMedium.Type.EMAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$share$models$ShareOptions$Medium[ShareMedium.Type.GOOGLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$share$models$ShareOptions$Medium[ShareMedium.Type.PINTEREST.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$share$models$ShareOptions$Medium[ShareMedium.Type.TWITTER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$share$models$ShareOptions$Medium[ShareMedium.Type.INSTAGRAM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$share$models$ShareOptions$Medium[ShareMedium.Type.TUMBLR.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$share$models$ShareOptions$Medium[ShareMedium.Type.PROFILE_POST.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$share$models$ShareOptions$Medium[ShareMedium.Type.PRIVATE_MESSAGE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
