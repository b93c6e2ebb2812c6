package wp.wattpad.share.interfaces;

import android.content.Context;
import android.net.Uri;

import java.util.List;

import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;

/**
 * Something that can be shared: the title, text, link, tags and image sent to a share medium.
 */
public interface Shareable {

    String getShareTitle(ShareAction action, ShareMedium medium);

    String getShareDescription(ShareAction action, ShareMedium medium);

    /** The full text of the share, link included. */
    String getShareText(ShareAction action, ShareMedium medium, ShareCampaign campaign);

    List<String> getShareTags(ShareAction action, ShareMedium medium);

    String getShareUrl(ShareAction action, ShareMedium medium, ShareCampaign campaign);

    String getShareImageUrl(ShareAction action, ShareMedium medium);

    /** A local image to attach, or null. */
    Uri getShareImageUri(Context context, ShareAction action, ShareMedium medium);

    boolean supportsImageShare(ShareAction action, ShareMedium medium);
}
