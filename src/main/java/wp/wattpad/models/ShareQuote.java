/*
 * Describes a story quote for the sharing flow, supplying a title, message, tags, link and
 * optional image for each medium. Most texts come from string resources filled with the story
 * title, the custom message and getShareUrl, and some also use getShareTags. The short constructor
 * leaves the bitmap and image URL null, so image sharing is off and getShareImageUri and
 * getShareImageUrl yield null.
 */
package wp.wattpad.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.util.FileUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.image.ImageManager;
import wp.wattpad.util.social.twitter.TwitterNetwork;
import wp.wpbeta.R;

public class ShareQuote implements Shareable {
    private Story story;
    /**
     * Stored and returned only by getRating; no share text uses it.
     */
    private double rating;
    private String caption;
    private String customMessage;
    private Bitmap image;
    private String imageUrl;

    public ShareQuote(Story story, String caption, double rating, String customMessage, Bitmap image, String imageUrl) {
        this.story = story;
        this.customMessage = customMessage;
        this.caption = caption;
        this.rating = rating;
        this.image = image;
        this.imageUrl = imageUrl;
    }

    public ShareQuote(Story story, String caption, double rating, String customMessage) {
        this.story = story;
        this.caption = caption;
        this.rating = rating;
        this.customMessage = customMessage;
    }

    public boolean hasImage() {
        return image != null;
    }

    public String getStoryId() {
        return story.getId();
    }

    public String getCaption() {
        return caption;
    }

    public double getRating() {
        return rating;
    }

    public String getCustomMessage() {
        // A null or empty message comes back as "", which Facebook then receives as its whole
        // text.
        return TextUtils.isEmpty(customMessage) ? "" : customMessage;
    }

    @Override
    public String getShareTitle(ShareAction fragment, ShareMedium type) {
        // Email gets a fixed subject; every other medium gets one that names the logged-in user.
        switch (type.getType()) {
            case EMAIL:
                return AppState.getContext().getString(R.string.share_quote_email_subject);
            default:
                return AppState.getContext().getString(R.string.share_quote_generic_subject, AppState.getAppComponent().getAccountManager().getLoginUserName());
        }
    }

    public String getLink(ShareAction fragment, ShareMedium type) {
        // Only the Google medium gets a non-empty value.
        return (type.getType() == ShareMedium.Type.GOOGLE) ? "VIEW" : "";
    }

    @Override
    public String getShareText(ShareAction fragment, ShareMedium type, ShareCampaign bounds) {
        String message;
        switch (type.getType()) {
            case EMAIL:
                message = AppState.getContext().getString(R.string.share_quote_message_email,
                        customMessage,
                        story.getTitle(),
                        story.getUsername(),
                        getShareUrl(fragment, type, bounds),
                        ShareUtils.buildCurrentPageShareLink(fragment, type, bounds));
                break;
            case FACEBOOK:
                message = getCustomMessage();
                break;
            case GOOGLE:
                message = AppState.getContext().getString(R.string.share_quote_message_hashtag_wattpad_link,
                        story.getTitle(),
                        getShareUrl(fragment, type, bounds),
                        getShareTags(fragment, type));
                break;
            case TWITTER:
                // shareQuote is the link, with the author's at-mention appended when a Twitter
                // name is known for the story's username.
                String shareQuote = getShareUrl(fragment, type, bounds);
                String atMention = null;
                if (story != null) {
                    atMention = AppState.getAppComponent().getSocialUsernameManager().getTwitterUsername(story.getUsername());
                }
                if (atMention != null && atMention.length() > 0) {
                    atMention = AppState.getContext().getString(R.string.at_mention_username, atMention);
                    shareQuote += " " + atMention;
                }

                int imageLengthPadding = supportsImageShare(fragment, type) ? 24 : 0;
                // Room for the message is 140, minus the template's length with empty arguments,
                // minus 24 when an image is attached, minus the mention and its space. For
                // example, a template of 30, an image and a six-character mention leave 140 − 30 −
                // 24 − 7 = 79 characters.
                int customMessageLength = 140 - TwitterNetwork.getTweetLength(AppState.getContext().getString(R.string.share_quote_message_twitter, "", ""), 1) - imageLengthPadding - (TextUtils.isEmpty(atMention) ? 0 : atMention.length() + 1);
                // A floor of 2 keeps ellipsize from getting a zero or negative length when the
                // fixed parts use up the budget.
                customMessageLength = Math.max(customMessageLength, 2);
                message = AppState.getContext().getString(R.string.share_quote_message_twitter, UiHelper.ellipsize(customMessageLength, customMessage), shareQuote);
                break;
            case INSTAGRAM:
                message = AppState.getContext().getString(R.string.share_quote_message_at_wattpad_link,
                        story.getTitle(),
                        getShareUrl(fragment, type, bounds),
                        getShareTags(fragment, type));
                break;
            case PINTEREST:
                message = AppState.getContext().getString(R.string.share_quote_message_pinterest,
                        customMessage,
                        story.getTitle(),
                        getShareUrl(fragment, type, bounds));
                break;
            case TUMBLR:
                // Tumblr gets the title wrapped by the bold HTML format string.
                String boldedStoryKey = AppState.getContext().getString(R.string.html_format_bold, story.getTitle());
                message = AppState.getContext().getString(R.string.share_quote_message_tumblr,
                        customMessage,
                        boldedStoryKey,
                        getShareUrl(fragment, type, bounds));
                break;
            default:
                message = AppState.getContext().getString(R.string.share_quote_message, story.getTitle(), getShareUrl(fragment, type, bounds));
                break;
        }
        return message;
    }

    @Override
    public List<String> getShareTags(ShareAction fragment, ShareMedium type) {
        List<String> hashTags;
        if (type.getType() == ShareMedium.Type.TUMBLR) {
            // The story-tags list is appended to in place, so it must come back mutable; five
            // fixed quote tags follow the story's own tags.
            hashTags = ShareUtils.getStoryTags(story);
            hashTags.add("books");
            hashTags.add("quote");
            hashTags.add("quotes");
            hashTags.add("qotd");
            hashTags.add("wattpad");
        } else {
            // Other media use the story's category tags instead.
            hashTags = ShareUtils.getCategoryTags(story);
        }
        return hashTags;
    }

    @Override
    public String getShareUrl(ShareAction fragment, ShareMedium type, ShareCampaign bounds) {
        // The app deep link and the web URL are both keyed by story id, and buildShareLink
        // combines them with the action, medium and campaign.
        String storySlug = UrlManager.getStoryDeeplinkUrl(story.getId());
        String storyLink = UrlManager.getStoryUrl(story.getId());
        return ShareUtils.buildShareLink(storyLink, storySlug, fragment, type, bounds);
    }

    @Override
    public Uri getShareImageUri(Context context, ShareAction fragment, ShareMedium type) {
        Uri uri = null;
        // Nothing is written unless a bitmap exists, so media without one get a null uri.
        if (supportsImageShare(fragment, type)) {
            // Locale.US keeps the timestamp digits ASCII. The file name is the current time in
            // yyyyMMdd_HHmmss form followed by _Quote_Image.jpg.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
            File imageFile = ImageManager.saveBitmap(String.format(Locale.US, "%s_Quote_Image.jpg", sdf.format(new Date())), image, Bitmap.CompressFormat.JPEG, ImageManager.ImageDir.SHARE);
            // A failed save leaves the uri null.
            if (imageFile != null) {
                if (type.getType() == ShareMedium.Type.TUMBLR) {
                    // Tumblr gets a plain file uri instead of one from the FileProvider
                    uri = Uri.fromFile(imageFile);
                } else {
                    uri = FileUtils.getFileUri(context, imageFile);
                }
            }
        }

        return uri;
    }

    @Override
    public String getShareImageUrl(ShareAction fragment, ShareMedium type) {
        // Null when the object was built with the short constructor.
        return imageUrl;
    }

    @Override
    public String getShareDescription(ShareAction fragment, ShareMedium type) {
        // Quotes never supply a description.
        return null;
    }

    @Override
    public boolean supportsImageShare(ShareAction fragment, ShareMedium type) {
        // True whenever a bitmap exists, whatever the medium; the Twitter length budget also
        // depends on this result.
        return image != null;
    }
}
