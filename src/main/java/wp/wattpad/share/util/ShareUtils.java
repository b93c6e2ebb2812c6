/*
 * Builds the parts of a share: hashtags from a story's category and tags, page URLs, tracked
 * links, share intents, a locally saved share image, and analytics events. Link building asks a
 * server for a tracked link when the device is connected. When the device is offline, or the
 * server gives no usable URL, it falls back to the base URL with utm query parameters from
 * buildUtmParams. The static channel set decides whether a shortened link is requested. All
 * methods are static, and the only shared state is that set, which is changed only in the static
 * initializer.
 */
package wp.wattpad.share.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.model.stories.details.StoryDetails;
import wp.wattpad.models.Category;
import wp.wattpad.models.Comment;
import wp.wattpad.models.EventParameter;
import wp.wattpad.models.Quote;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.util.CategoryManager;
import wp.wattpad.util.FileUtils;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.image.ImageManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

public class ShareUtils {
    /**
     * Log tag used when the share-link request fails.
     */
    private static final String TAG = "adventure";
    private static final String FALLBACK_URL_FIELD = "fallbackUrl";
    private static final String URL_FIELD = "url";
    /**
     * Starts with every medium type; the static block removes three, so buildShareLink asks for a
     * shortened link for every other type.
     */
    private static final EnumSet<ShareMedium.Type> SHORTENABLE_CHANNELS = EnumSet.allOf(ShareMedium.Type.class);

    static {
        SHORTENABLE_CHANNELS.remove(ShareMedium.Type.FACEBOOK);
        SHORTENABLE_CHANNELS.remove(ShareMedium.Type.GOOGLE);
        SHORTENABLE_CHANNELS.remove(ShareMedium.Type.PINTEREST);
    }

    /**
     * The category tag comes first (at most one), then each non-empty story tag, lowercased and
     * passed through UiHelper.formatTag. Duplicates are kept, and a story without details gives an
     * empty list.
     */
    public static List<String> getStoryTags(Story story) {
        List<String> tags = new ArrayList<>();
        tags.addAll(getCategoryTags(story));
        StoryDetails storyDetails = story.getDetails();
        if (storyDetails != null) {
            for (String tag : storyDetails.getTags()) {
                if (!TextUtils.isEmpty(tag)) {
                    tags.add(UiHelper.formatTag(tag.toLowerCase()));
                }
            }
        }
        return tags;
    }

    /**
     * Yields at most one entry, the story's lowercased, formatted category name. The lookup by id
     * happens only when details report a category; missing details, an unknown id or an empty name
     * give an empty list.
     */
    public static List<String> getCategoryTags(Story story) {
        Category category;
        List<String> tags = new ArrayList<>();
        StoryDetails storyDetails = story.getDetails();
        if (storyDetails != null) {
            if (storyDetails.hasCategory()) {
                category = CategoryManager.getCategoryById(storyDetails.getCategoryId());
            } else {
                category = null;
            }
            if (category != null && !TextUtils.isEmpty(category.getName())) {
                tags.add(UiHelper.formatTag(category.getName().toLowerCase()));
            }
        }
        return tags;
    }

    /**
     * Puts "#" before the first kept tag and " #" before each later one; empty tags are skipped
     * without leaving a gap. For example, ["romance", "", "fantasy"] gives "#romance #fantasy",
     * and an empty list gives "".
     */
    public static String joinHashtags(List<String> tags) {
        StringBuilder builder = new StringBuilder();
        String prepend = "#";
        for (String tag : tags) {
            if (!TextUtils.isEmpty(tag)) {
                builder.append(prepend).append(tag);
                prepend = " #";
            }
        }
        return builder.toString();
    }

    /**
     * Null when the story has no details or no URL; otherwise the story URL formatted by
     * UiHelper.formatUrl with pageMargin.
     */
    public static String getPageUrl(Story story, int pageMargin) {
        String pageUrl = null;
        StoryDetails storyDetails = story.getDetails();
        if (storyDetails != null && storyDetails.hasUrl()) {
            pageUrl = UiHelper.formatUrl(pageMargin, storyDetails.getUrl());
        }
        return pageUrl;
    }

    /**
     * The shorten flag comes from the channel's type, so a FACEBOOK, GOOGLE or PINTEREST channel
     * is requested unshortened and reads fallbackUrl from the response.
     */
    public static String buildShareLink(String baseUrl, String shareUrl, ShareAction content, ShareMedium channel, ShareCampaign campaign) {
        return buildShareLinkFromServer(baseUrl, shareUrl, content, channel, campaign, SHORTENABLE_CHANNELS.contains(channel.getType()));
    }

    /**
     * When offline, no request is made and the result is baseUrl plus utm parameters. When
     * connected, shareUrl is requested with tracking query parameters, and one response field is
     * read: "url" when shortenLink is true, otherwise "fallbackUrl". An empty value also falls
     * back to the utm-tagged baseUrl.
     */
    public static String buildShareLinkFromServer(String baseUrl, String shareUrl, ShareAction content, ShareMedium channel, ShareCampaign campaign, boolean shortenLink) {
        if (!NetworkUtils.getInstance().isConnected()) {
            return UrlUtils.addQueryParams(baseUrl, buildUtmParams(content, channel, campaign));
        }
        Map<String, String> params = new HashMap<>();
        params.put("source", "android");
        params.put("uuid", AppState.getAppComponent().getDeviceUuidManager().getUuid());
        params.put("fields", "url,fallbackUrl");
        // The base URL and shorten flag are sent only when the request goes to UrlManager's link
        // endpoint; any other shareUrl receives only the tracking fields.
        if (shareUrl.equals(UrlManager.getLinkUrl())) {
            params.put("url", baseUrl);
            params.put("shorten", shortenLink ? "1" : "0");
        }
        // These fields mirror the utm values built by buildUtmParams, so the server and offline
        // paths carry the same content, medium and campaign.
        params.put("content", content.getContent());
        params.put("medium", channel.getUtmMedium());
        String campaignName = campaign.getName();
        // An empty campaign name is left out rather than sent as an empty parameter; page follows
        // the same rule.
        if (!TextUtils.isEmpty(campaignName)) {
            params.put("campaign", campaignName);
        }
        if (!TextUtils.isEmpty(content.getPage())) {
            params.put("page", content.getPage());
        }
        String requestUrl = UrlUtils.addQueryParams(shareUrl, params);
        JSONObject response;
        try {
            response = (JSONObject) AppState.getAppComponent().getConnectionUtils().request(requestUrl, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
        } catch (ConnectionException e) {
            // The connection failure is logged and not rethrown, so a share link is still
            // returned.
            Logger.log(TAG, LogCategory.NETWORK, "Failed to retrieve shareable link from server. Falling back to default tracking parameters.", e, false);
            response = null;
        }
        // Both field names were requested through the "fields" parameter above; which one is read
        // depends only on shortenLink.
        String url = JsonUtils.getString(response, shortenLink ? URL_FIELD : FALLBACK_URL_FIELD, (String) null);
        // Falls back to the same utm-tagged baseUrl that the offline path returns.
        return TextUtils.isEmpty(url) ? UrlUtils.addQueryParams(baseUrl, buildUtmParams(content, channel, campaign)) : url;
    }

    /**
     * shareUrl is the link endpoint itself, so the equality check in buildShareLinkFromServer
     * holds and the website URL is sent with shorten set to "1".
     */
    public static String buildCurrentPageShareLink(ShareAction content, ShareMedium channel, ShareCampaign campaign) {
        String shareUrl = UrlManager.getLinkUrl();
        return buildShareLinkFromServer(UrlManager.getWebsiteUrl(), shareUrl, content, channel, campaign, true);
    }

    public static Map<String, String> buildUtmParams(ShareAction content, ShareMedium channel, ShareCampaign campaign) {
        // Gives four keys, or three when the campaign name is empty; utm_source is always
        // "android".
        Map<String, String> params = new HashMap<>();
        params.put("utm_source", "android");
        params.put("utm_medium", channel.getUtmMedium());
        String campaignName = campaign.getName();
        if (!TextUtils.isEmpty(campaignName)) {
            params.put("utm_campaign", campaignName);
        }
        params.put("utm_content", content.getContent());
        return params;
    }

    /**
     * The image at the url saved under the name in the share directory, as a local file's Uri for
     * a share to attach; null when it can't be loaded or saved.
     */
    public static Uri saveShareImage(Context context, String imageUrl, String name) {
        Bitmap bitmap = ImageLoader.forContext(context).url(imageUrl).loadBitmap(-1, -1);
        // A null bitmap skips saving. Otherwise the image is written as JPEG into the share image
        // directory under the given name.
        File file = bitmap != null ? ImageManager.saveBitmap(name, bitmap, Bitmap.CompressFormat.JPEG, ImageManager.ImageDir.SHARE) : null;
        return file != null ? FileUtils.getFileUri(context, file) : null;
    }

    /**
     * Returns null for any channel type other than EMAIL, SMS and OTHER_APP, so callers must
     * handle a null intent. EMAIL ignores isPng and uses SENDTO with a bare mailto: URI.
     */
    public static Intent createShareIntent(ShareMedium channel, boolean isPng) {
        Intent intent = null;
        switch (channel.getType()) {
            case EMAIL:
                intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:"));
                break;
            case SMS:
                intent = new Intent("android.intent.action.SEND");
                if (isPng) {
                    intent.setType("image/*");
                    // The receiving app can then read the shared image's content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.setType("text/plain");
                }
                String smsPackage = null;
                try {
                    // Looking up the default SMS app may throw SecurityException; it is swallowed,
                    // and the intent is then not bound to a package.
                    smsPackage = Telephony.Sms.getDefaultSmsPackage(AppState.getContext());
                } catch (SecurityException e) {
                }
                // When a default SMS app is known, the intent targets it directly; otherwise any
                // app that accepts SEND with the chosen type may handle it.
                if (smsPackage != null) {
                    intent.setPackage(smsPackage);
                    break;
                }
                break;
            case OTHER_APP:
                intent = new Intent("android.intent.action.SEND");
                if (isPng) {
                    intent.setType("image/*");
                    // As with SMS, image shares grant read access to the attached content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    break;
                } else {
                    intent.setType("text/plain");
                    break;
                }
        }
        return intent;
    }

    /**
     * With no resolved target, the reported medium always falls back to the channel's
     * getWptChannel value.
     */
    public static void trackShare(Shareable shareable, ShareAction content, ShareMedium sharePackage) {
        trackShareWithTarget(shareable, content, sharePackage, null);
    }

    /**
     * If shareable, content or sharePackage is null, the method returns without tracking anything;
     * target may be null. The reported medium is the chosen app's package name when target carries
     * one, else sharePackage.getWptChannel(). Each known shareable type sends one event with its
     * id and page. A Story also sends a second event through sendEventIfEnabled, and an unlisted
     * type sends nothing.
     */
    public static void trackShareWithTarget(Shareable shareable, ShareAction content, ShareMedium sharePackage, ResolveInfo target) {
        String packageName = null;
        if (shareable == null || content == null || sharePackage == null) {
            return;
        }
        // Every link of the target chain is null-checked before reading the package name.
        if (!(target == null || target.activityInfo == null || target.activityInfo.applicationInfo == null || target.activityInfo.applicationInfo.packageName == null)) {
            packageName = target.activityInfo.applicationInfo.packageName;
        }
        if (TextUtils.isEmpty(packageName)) {
            packageName = sharePackage.getWptChannel();
        }
        if (shareable instanceof Story) {
            String storyId = ((Story) shareable).getId();
            AnalyticsManager.getInstance().sendEvent("app", "story", null, "share", new EventParameter("page", content.getPage()), new EventParameter("storyid", storyId), new EventParameter("medium", packageName));
            AnalyticsManager.getInstance().sendEventIfEnabled("story share", new EventParameter("share_page", content.getPage()), new EventParameter("storyid", storyId), new EventParameter("share_channel", packageName));
        } else if (shareable instanceof Part) {
            AnalyticsManager.getInstance().sendEvent("app", "part", null, "share", new EventParameter("page", content.getPage()), new EventParameter("partid", ((Part) shareable).getId()), new EventParameter("medium", packageName));
        } else if (shareable instanceof Comment) {
            AnalyticsManager.getInstance().sendEvent("app", "comment", null, "share", new EventParameter("page", content.getPage()), new EventParameter("commentid", ((Comment) shareable).getId()), new EventParameter("medium", packageName));
        } else if (shareable instanceof Quote) {
            String quoteAction = null;
            Quote quote = (Quote) shareable;
            String quoteText = quote.getText();
            // Quote text is cut to its first 256 characters; for example, a 300-character quote
            // sends characters 0 through 255.
            if (quoteText.length() > 256) {
                quoteText = quoteText.substring(0, 256);
            }
            String section = "quote";
            String action = "share";
            // Image quotes are tracked without a label
            if (!quote.isImage()) {
                quoteAction = "text";
            }
            // The reading position is sent as the Double's string form; for example, 0.5 becomes
            // "0.5".
            AnalyticsManager.getInstance().sendEvent("app", section, quoteAction, action, new EventParameter("page", content.getPage()), new EventParameter("storyid", quote.getStoryId()), new EventParameter("quote", quoteText), new EventParameter("medium", packageName), new EventParameter("partid", quote.getPartId()), new EventParameter("reading_position", new Double(quote.getReadingPosition()).toString()));
        } else if (shareable instanceof WattpadUser) {
            AnalyticsManager.getInstance().sendEvent("app", "user", null, "share", new EventParameter("page", content.getPage()), new EventParameter("username", ((WattpadUser) shareable).getUsername()), new EventParameter("medium", packageName));
        } else if (shareable instanceof ReadingList) {
            AnalyticsManager.getInstance().sendEvent("app", "reading_list", null, "share", new EventParameter("page", content.getPage()), new EventParameter("reading_listid", ((ReadingList) shareable).getId()), new EventParameter("medium", packageName));
        }
    }
}
