/*
 * Hands every caller the same fixed list of share media in display order.
 */
package wp.wattpad.share;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import wp.wattpad.share.enums.ShareMedium;

/**
 * The order in which the share dialog lists its media.
 */
public class ShareMediumOrder {
    /**
     * Unmodifiable, so a caller that sorts or edits the returned list gets an
     * UnsupportedOperationException rather than changing the order for everyone.
     */
    private static final List<ShareMedium.Type> DEFAULT_ORDER = Collections.unmodifiableList(Arrays.asList(
            ShareMedium.Type.FACEBOOK, ShareMedium.Type.TWITTER, ShareMedium.Type.WHATSAPP,
            ShareMedium.Type.FACEBOOK_MESSENGER, ShareMedium.Type.INSTAGRAM, ShareMedium.Type.PINTEREST,
            ShareMedium.Type.TUMBLR, ShareMedium.Type.GOOGLE, ShareMedium.Type.PRIVATE_MESSAGE,
            ShareMedium.Type.PROFILE_POST, ShareMedium.Type.SMS, ShareMedium.Type.EMAIL,
            ShareMedium.Type.COPY_LINK, ShareMedium.Type.GALLERY, ShareMedium.Type.OTHER_APP));

    public List<ShareMedium.Type> getMediums() {
        return DEFAULT_ORDER;
    }
}
