/*
 * Shares a story illustrated by one media item. Title, description, text, tags and link all come
 * from the story, while the image comes from the media item. getShareImageUri loads the media
 * image and writes it to a local share file, but only for email, Instagram and Twitter, and only
 * when the item is a static or dynamic image. In every other case it returns null.
 */
package wp.wattpad.share.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.media.MediaItem;
import wp.wattpad.reader.comment.model.CommentMedia;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.util.FileUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.image.ImageManager;

public class InlineMediaShareable implements Shareable {
    private Story story;
    private MediaItem mediaItem;

    public InlineMediaShareable(Story story, MediaItem mediaItem) {

        this.story = story;
        this.mediaItem = mediaItem;
    }

    @Override
    public String getShareTitle(ShareAction storySharePlatform, ShareMedium shareMedium) {
        return story.getShareTitle(storySharePlatform, shareMedium);
    }

    @Override
    public String getShareDescription(ShareAction storySharePlatform, ShareMedium shareMedium) {
        return story.getShareDescription(storySharePlatform, shareMedium);
    }

    @Override
    public String getShareText(ShareAction storySharePlatform, ShareMedium shareMedium, ShareCampaign shareScreen) {
        return story.getShareText(storySharePlatform, shareMedium, shareScreen);
    }

    @Override
    public List<String> getShareTags(ShareAction storySharePlatform, ShareMedium shareMedium) {
        return story.getShareTags(storySharePlatform, shareMedium);
    }

    @Override
    public String getShareUrl(ShareAction storySharePlatform, ShareMedium shareMedium, ShareCampaign shareScreen) {
        // The story id, not a full URL, is the input for both the web URL and the deeplink.
        String storyUrl = story.getId();

        String deeplink = UrlManager.getStoryDeeplinkUrl(storyUrl);
        return ShareUtils.buildShareLink(UrlManager.getStoryUrl(storyUrl),
                deeplink, storySharePlatform, shareMedium, shareScreen);
    }

    @Override
    public String getShareImageUrl(ShareAction storySharePlatform, ShareMedium shareMedium) {
        // Returned for every medium, unlike getShareImageUri, which depends on supportsImageShare.
        return mediaItem.getSourceUrl();
    }

    @Override
    public Uri getShareImageUri(Context context, ShareAction storySharePlatform, ShareMedium shareMedium) {
        boolean isImage = isImageMedia(mediaItem);
        boolean shouldImageMediaBeUsed = supportsImageShare(storySharePlatform, shareMedium) && isImage;

        if (shouldImageMediaBeUsed) {
            // loadBitmap returns the bitmap itself, so the image is fetched in this call before it
            // is saved.
            Bitmap bitmap = ImageLoader.forContext(context)
                    .url(mediaItem.getSourceUrl())
                    .loadBitmap(-1,-1);

            // File names use a timestamp to the second in the US locale, so two shares within the
            // same second produce the same name.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);

            File bitmapFile = ImageManager.saveBitmap(String.format(Locale.US, "%s_inline_media.jpg", dateFormat.format(new Date())), bitmap, Bitmap.CompressFormat.JPEG, ImageManager.ImageDir.SHARE);
            // If saveBitmap returns null, this method also returns null.
            if (bitmapFile != null) {
                return FileUtils.getFileUri(context, bitmapFile);
            }

        }
        return null;
    }

    @Override
    public boolean supportsImageShare(ShareAction storySharePlatform, ShareMedium shareMedium) {
        // Only the type is compared, so a custom medium built with the public ShareMedium
        // constructor (always OTHER_APP) never qualifies.
        return shareMedium.getType() == (ShareMedium.EMAIL.getType()) ||
                shareMedium.getType() == (ShareMedium.INSTAGRAM.getType()) ||
                shareMedium.getType() == (ShareMedium.TWITTER.getType());
    }

    public static boolean isImageMedia(MediaItem mediaItem) {
    	return mediaItem.getType() == MediaItem.Type.IMAGE_STATIC
		       || mediaItem.getType() == MediaItem.Type.IMAGE_DYNAMIC;
    }

	/**
	 * Checks the raw media type code against 0; any other code counts as having media.
	 */
	public static boolean isNoMedia(CommentMedia commentMedia) {
		return commentMedia.getType() == 0;
    }
}
