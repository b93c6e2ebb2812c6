package wp.wattpad.ads.video;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.PreferenceStore;

/**
 * Used for saving {@link VideoAdInfo} in {@link wp.wattpad.util.PreferenceStore} to
 * persist video ad state.
 */
public class VideoAdStorage {

	/**
	 * A single ad record is stored as one JSON string under this key in LIFETIME scope.
	 */
	private static final String PREF_VIDEO_AD_KEY = "video_ad";
	private static final String KEY_STORY_ID = "story_id";
	private static final String KEY_AD_UNIT_ID = "ad_unit_id";

	private final PreferenceStore storage;

	/**
	 * Constructs an instance of video ad storage.
	 *
	 * @param storage reference to {@link wp.wattpad.util.PreferenceStore} for saving of video ad state.
	 */
	public VideoAdStorage(PreferenceStore storage) {
		this.storage = storage;
	}

	/**
	 * Loads video ad from persistent storage.
	 *
	 * @return video ad instance. In case of missing or incomplete data the method returns null.
	 */
	public VideoAdInfo load() {
		JSONObject json = JsonUtils.jsonObjectFromString(storage.getString(PreferenceStore.Scope.LIFETIME, PREF_VIDEO_AD_KEY, null));

		if (json == null) {
			return null;
		}

		String storyId = JsonUtils.getStringOrDefault(json, KEY_STORY_ID, (String)null);
		String adUnitId = JsonUtils.getStringOrDefault(json, KEY_AD_UNIT_ID, (String)null);

		// A record missing either field is treated as no ad, so callers never get a partial
		// VideoAdInfo.
		if (storyId == null || adUnitId == null) {
			return null;
		}

		return new VideoAdInfo(storyId, adUnitId);
	}

	/**
	 * Saves video ad to persistent storage.
	 *
	 * @param videoAd video ad to save.
	 */
	public void save(VideoAdInfo videoAd) {
		JSONObject json = new JSONObject();

		JsonUtils.putString(json, KEY_STORY_ID, videoAd.getStoryId());
		JsonUtils.putString(json, KEY_AD_UNIT_ID, videoAd.getAdUnitId());

		// Overwrites any earlier record; only one ad is kept at a time.
		storage.putString(PreferenceStore.Scope.LIFETIME, PREF_VIDEO_AD_KEY, json.toString());
	}

	/**
	 * Clears video ad state from persistent store.
	 */
	public void clear() {
		storage.remove(PreferenceStore.Scope.LIFETIME, PREF_VIDEO_AD_KEY);
	}

}
