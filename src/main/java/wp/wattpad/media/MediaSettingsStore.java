package wp.wattpad.media;

import org.json.JSONObject;

import wp.wattpad.create.publishing.ImageType;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.PreferenceStore;

/**
 * Handles storing and retrieving the media limits and settings in the preferences
 */
public class MediaSettingsStore
{
	private final PreferenceStore preferences;
	private final MediaLimitsParser limits;

	public MediaSettingsStore(PreferenceStore preferences)
	{
		limits = new MediaLimitsParser();
		this.preferences = preferences;
	}

	/**
	 * Reads the media settings from the given json
	 * and stores the relevant limits/settings
	 */
	public void storeFromJson(JSONObject response)
	{
		JSONObject mediaSettings = JsonUtils.getJsonObjectOrDefault(response, "media", null);

		// Without a media object, all stored values are left as they were.
		if (mediaSettings == null)
		{
			return;
		}

		String resizeQuery = limits.getResizeQuery(mediaSettings);
		// This is written even when empty, so a response with media but no usable fileSizes clears
		// the previous query.
		preferences.putString(PreferenceStore.StorageScope.LIFETIME, "media_image_resize_query",
				resizeQuery);

		int maxImages = limits.getInlineLimit(mediaSettings);
		preferences.putInt(PreferenceStore.StorageScope.LIFETIME, "media_max_image_count", maxImages);

		// Every ImageType is written, with 0 when the response has no limit for it, so an absent
		// type overwrites its old limit.
		for (ImageType type : ImageType.values())
		{
			int maxSize = limits.getFileLimit(mediaSettings, type);
			String typeKey = typeKeyFor(type);

			preferences.putInt(PreferenceStore.StorageScope.LIFETIME, typeKey, maxSize);
		}
	}

	/**
	 * Gets the resize query saved by the last storeFromJson call
	 */
	public String getResizeQuery()
	{
		return preferences.getString(PreferenceStore.StorageScope.LIFETIME,
				"media_image_resize_query", "");
	}

	/**
	 * Gets the max images limit saved by the last storeFromJson call
	 */
	public int getMaxImageCount()
	{
		// The default of 20 matches the parser's default, so before any store this reads the same
		// as a response that lacks inlineLimit.
		return preferences.getInt(PreferenceStore.StorageScope.LIFETIME,
				"media_max_image_count", 20);
	}

	/**
	 * Gets the max images size limit saved by the last storeFromJson call
	 */
	public int getMaxSizeFor(ImageType type)
	{
		return preferences.getInt(PreferenceStore.StorageScope.LIFETIME, typeKeyFor(type), 0);
	}

	private String typeKeyFor(ImageType type)
	{
		// Store and read both build the key here. Changing getKey leaves values stored under the
		// old keys unreachable.
		return "media_image_type_max_size_" + type.getKey();
	}
}
