/*
 * Maps each ShareMedium.Type ordinal to a case number from 1 to 9. Ordinals of types not listed
 * here stay 0. Each assignment sits in its own try, so a constant that no longer exists raises
 * NoSuchFieldError, which is swallowed while the remaining entries are still filled.
 */
package wp.wattpad.readinglist;

import wp.wattpad.share.enums.ShareMedium;

// Ordinal lookup table used by switch statements over ShareMedium.
class ShareMediumSwitchMap {
    /**
     * Sized to the enum's constant count at load time, so every ordinal is a valid index.
     */
    static final int[] SHARE_MEDIUM_ORDINALS = new int[ShareMedium.Type.values().length];

    static {
        try {
            SHARE_MEDIUM_ORDINALS[ShareMedium.Type.FACEBOOK.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            SHARE_MEDIUM_ORDINALS[ShareMedium.Type.OTHER_APP.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            SHARE_MEDIUM_ORDINALS[ShareMedium.Type.EMAIL.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            SHARE_MEDIUM_ORDINALS[ShareMedium.Type.GOOGLE.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            SHARE_MEDIUM_ORDINALS[ShareMedium.Type.PINTEREST.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            SHARE_MEDIUM_ORDINALS[ShareMedium.Type.TWITTER.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            SHARE_MEDIUM_ORDINALS[ShareMedium.Type.INSTAGRAM.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            SHARE_MEDIUM_ORDINALS[ShareMedium.Type.TUMBLR.ordinal()] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            SHARE_MEDIUM_ORDINALS[ShareMedium.Type.PRIVATE_MESSAGE.ordinal()] = 9;
        } catch (NoSuchFieldError unused) {
        }
    }
}
