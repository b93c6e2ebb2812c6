package wp.wattpad.internal.model.stories;

import wp.wattpad.share.models.ShareOptions;

// Ordinal lookup table used when switching on share mediums.
class ShareMediumSwitchMap {
    /**
     * Sized from the enum at load time. Mediums not listed keep 0.
     */
    static final int[] $SwitchMap$wp$wattpad$share$models$ShareOptions$Medium = new int[ShareOptions.Medium.values().length];

    static {
        try {
            $SwitchMap$wp$wattpad$share$models$ShareOptions$Medium[ShareOptions.Medium.FACEBOOK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$share$models$ShareOptions$Medium[ShareOptions.Medium.EMAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$share$models$ShareOptions$Medium[ShareOptions.Medium.GOOGLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$share$models$ShareOptions$Medium[ShareOptions.Medium.PINTEREST.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$share$models$ShareOptions$Medium[ShareOptions.Medium.TWITTER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$share$models$ShareOptions$Medium[ShareOptions.Medium.INSTAGRAM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$share$models$ShareOptions$Medium[ShareOptions.Medium.TUMBLR.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$share$models$ShareOptions$Medium[ShareOptions.Medium.PROFILE_POST.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$wp$wattpad$share$models$ShareOptions$Medium[ShareOptions.Medium.PRIVATE_MESSAGE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
