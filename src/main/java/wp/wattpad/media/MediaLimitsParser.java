/*
 * Reads media limits out of a JSON settings object, using defaults when keys are missing and
 * clamping negative counts to zero. The inline and per-type file limits are plain lookups. The
 * resize query is chosen by comparing each listed size against the current screen dimensions. No
 * state is kept between calls.
 */
package wp.wattpad.media;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.ImageType;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UiHelper;

public class MediaLimitsParser
{
	public int getInlineLimit(JSONObject response)
	{
		int inlineLimit = JsonUtils.getIntOrDefault(response, "inlineLimit", 20);

		// A missing inlineLimit yields 20, and a negative one such as -5 becomes 0.
		return Math.max(0, inlineLimit);
	}

	public int getFileLimit(JSONObject response, ImageType type)
	{
		JSONObject fileLimits = JsonUtils.getJsonObjectOrDefault(response, "fileLimits", null);

		if (fileLimits == null)
		{
			// Without a fileLimits object the result is 0, the same as when the type's key is
			// missing.
			return 0;
		}

		int fileLimit = JsonUtils.getIntOrDefault(fileLimits, type.getKey(), 0);

		return Math.max(0, fileLimit);
	}

	/**
	 * Picks the query of the file size closest to the screen size.
	 */
	public String getResizeQuery(JSONObject response)
	{
		JSONArray fileSizes = JsonUtils.getJsonArrayOrDefault(response, "fileSizes", null);

		if (fileSizes == null)
		{
			return "";
		}

		// Stays the empty string when no entry passes all three checks below.
		String bestQuery = "";
		int bestDiff = Integer.MAX_VALUE;
		int screenWidth = (int)UiHelper.getScreenWidthPx(AppState.getContext());
		int screenHeight = (int)UiHelper.getScreenHeightPx(AppState.getContext());

		for (int i = 0; i < fileSizes.length(); i++)
		{
			JSONObject sizeInfo = JsonUtils.getJsonObjectOrDefault(fileSizes, i, null);

			if (sizeInfo == null)
			{
				continue;
			}

			int width = JsonUtils.getIntOrDefault(sizeInfo, "width", -1);
			int height = JsonUtils.getIntOrDefault(sizeInfo, "height", -1);

			// An entry with no width or height, or with either given as -1, is skipped, and so is
			// one with no query.
			if (width == -1 || height == -1)
			{
				continue;
			}

			String query = JsonUtils.getStringOrDefault(sizeInfo, "query", null);

			if (query == null)
			{
				continue;
			}

			// Sum of the width and height distances, e.g. on a 1080x1920 screen an entry of
			// 720x1280 scores 360 + 640 = 1000. The strict < keeps the earlier entry on a tie.
			int diff = Math.abs(screenWidth - width) + Math.abs(screenHeight - height);

			if (diff < bestDiff)
			{
				bestDiff = diff;
				bestQuery = query;
			}
		}

		return bestQuery;
	}
}
