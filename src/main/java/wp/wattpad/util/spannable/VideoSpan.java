/*
 * Media span for an embedded video, shown as a placeholder drawable. The placeholder is a centered
 * offline icon, plus, when a play icon is requested, a thumbnail loaded from a URL with a centered
 * play icon overlay. Its size comes either from the given video dimensions scaled by
 * InlineImageUtils, or from the available width with a height of 0.5625 times that width. Two
 * spans are equal when their video ids match, whatever their source or size.
 */
package wp.wattpad.util.spannable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

import wp.wattpad.AppState;
import wp.wattpad.media.video.VideoSource;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.display.media.MediaDrawable;
import wp.wattpad.util.html.image.InlineImageUtils;
import wp.wattpad.util.image.ImageUtils;
import wp.wpbeta.R;

public class VideoSpan extends MediaSpan {

	private VideoSource source;
	private String videoId;
	private String url; // exact thumbnail url utilized in the image span. May be null at times.
	/**
	 * The value -1 means unknown, and getWidth and getHeight then fall back to the available width
	 * and the derived height.
	 */
	private int width = -1;
	private int height = -1;

	public VideoSpan(VideoSource source, String videoId, String exactThumbnailUrl,
				  int videoHeight, int videoWidth, boolean showPlayIcon, int offlineIcon) {
		// calculateScaledSize is called twice because nothing can be stored before the super call.
		// This constructor takes height before width, while calculateScaledSize takes width first.
		super(createPlaceholder(source, videoId, exactThumbnailUrl,
				InlineImageUtils.calculateScaledSize(videoWidth, videoHeight).x,
				InlineImageUtils.calculateScaledSize(videoWidth, videoHeight).y,
				showPlayIcon), videoId, offlineIcon);
		this.source = source;
		this.videoId = videoId;
		this.url = exactThumbnailUrl;
		// These fields keep the raw video dimensions, not the scaled placeholder size.
		this.height = videoHeight;
		this.width = videoWidth;
	}

	public VideoSpan(VideoSource source, String videoId, String exactThumbnailUrl, boolean showPlayIcon, int offlineIcon) {
		super(createPlaceholder(source, videoId, exactThumbnailUrl,
				(int) InlineImageUtils.getAvailableWidth(), computeHeightFromWidth(), showPlayIcon), videoId, offlineIcon);
		this.source = source;
		this.videoId = videoId;
		this.url = exactThumbnailUrl;
	}

	public static Drawable createPlaceholder(VideoSource source, String videoId, String exactThumbnailUrl, int width, int height, boolean enablePlayIcon) {
		// Scale the offline icon
		InsetDrawable offline = ImageUtils.centerDrawable(AppState.getContext().getResources().getDrawable(R.drawable.ic_offline_video), width, height);
		// Without a play icon no image URL is set, so only the offline icon shows, using the
		// bounds of the centered inset drawable.
		if (!enablePlayIcon) {
			// If no play icon is required, still set the offline icon drawable only
			MediaDrawable imageDrawable = new MediaDrawable();
			imageDrawable.setPlaceholder(offline, true);
			imageDrawable.setBounds(offline.getBounds());
			return imageDrawable;
		}

		// A null exact URL falls back to a derived thumbnail, which is null for every source
		// except YouTube.
		String url = (exactThumbnailUrl == null) ? VideoSpan.getThumbnailUrl(source, videoId) : exactThumbnailUrl;
		return createPlayDrawable(url, offline, width, height);
	}

	private static Drawable createPlayDrawable(String imageUrl, Drawable offlineIcon, int width, int height) {
		// Use the scaled offline icon as the drawable
		MediaDrawable imageDrawable = new MediaDrawable();
		imageDrawable.setImageUrl(imageUrl);
		imageDrawable.setPlaceholder(offlineIcon, true);

		// Scale the thumbnail image
		imageDrawable.setBounds(0, 0, width, height);

		// Scale the play icon
		InsetDrawable background = ImageUtils.centerDrawable(AppState.getContext().getResources().getDrawable(R.drawable.ic_media_play), width, height);
		imageDrawable.setOverlay(background);

		return imageDrawable;
	}

	public String getVideoId() {
		return videoId;
	}

	public VideoSource getSource() {
		return source;
	}

	public String getUrl() {
		// Uses the same fallback as createPlaceholder.
		return (url != null) ? url : getThumbnailUrl(source, videoId);
	}

	public String getEmbedUrl() {
		if (source == VideoSource.VIDEO_YOUTUBE) {
			return UrlManager.getYoutubeUrl(videoId);
		} else if (source == VideoSource.VIDEO_VIMEO) {
			return UrlManager.getVimeoUrl(videoId);
		} else if (source == VideoSource.VIDEO_VINE) {
			return UrlManager.getVineUrl(videoId);
		} else if (source == VideoSource.VIDEO_WP) {
			return UrlManager.getVideoUrl(videoId);
		}

		// Returned for any source not listed above, including a null source.
		return null;
	}

	public static String getThumbnailUrl(VideoSource source, String videoId) {
		String url = null;
		if (source == VideoSource.VIDEO_YOUTUBE) {
			url = UrlManager.getYoutubeThumbnailUrl(videoId);
		}

		return url;
	}

	public int getWidth() {
		return this.width != -1 ? this.width : (int) InlineImageUtils.getAvailableWidth();
	}

	public int getHeight() {
		return this.height != -1 ? this.height : computeHeightFromWidth();
	}

	private static int computeHeightFromWidth() {
		// The width is truncated to an int before scaling, and the product is truncated again. For
		// example, a width of 1080 gives 607.5, which becomes 607.
		return (int) ((int) InlineImageUtils.getAvailableWidth() * 0.5625);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		VideoSpan that = (VideoSpan) obj;
		// Only videoId is compared, and hashCode uses the same field, which keeps the two
		// consistent.
		return this.videoId != null ? this.videoId.equals(that.videoId) : that.videoId == null;
	}

	@Override
	public int hashCode() {
		return videoId != null ? videoId.hashCode() : 0;
	}
}
