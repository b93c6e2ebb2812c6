/*
 * Sends a pin request to the Pinterest app through an action intent. Both share methods check
 * their arguments and return false when the app is missing or too old. They then build a common
 * intent with the link, partner extras and optional description, add either a content Uri or an
 * image URL, and start the activity.
 */
package wp.wattpad.share.pinterest;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

public class PinterestHelper
{
	private static final String PARTNER_ID = "YOUR_PINTEREST_PARTNER_ID";

	/**
	 * Throws IllegalArgumentException for a null context, a null image Uri or an empty source URL.
	 * Returns false instead of throwing when no activity handles the intent.
	 */
	public boolean shareImageUri(Context context, String sourceUrl,
	                                   Uri imageUri, String description)
	{
		if (context == null)
		{
			throw new IllegalArgumentException("The passed context may not be null.");
		}

		if (imageUri == null)
		{
			throw new IllegalArgumentException("The passed image uri may not be null.");
		}

		if (TextUtils.isEmpty(sourceUrl))
		{
			throw new IllegalArgumentException("The passed link url may not be empty or null.");
		}

		if (!isPinterestInstalled(context))
		{
			return false;
		}

		Intent intent = buildIntent(sourceUrl, description);
		// The FLAG_GRANT_READ_URI_PERMISSION set in buildIntent lets the receiving app read this
		// Uri.
		intent.putExtra("com.pinterest.EXTRA_URI", imageUri);

		try
		{
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			return false;
		}

		return true;
	}

	public boolean shareImageUrl(Context context, String linkUrl,
	                             String imageUrl, String description)
	{
		if (context == null)
		{
			throw new IllegalArgumentException("The passed context may not be null.");
		}

		if (TextUtils.isEmpty(imageUrl))
		{
			throw new IllegalArgumentException("The passed image url may not be empty or null.");
		}

		if (TextUtils.isEmpty(linkUrl))
		{
			throw new IllegalArgumentException("The passed link url may not be empty or null.");
		}

		if (!isPinterestInstalled(context))
		{
			return false;
		}

		Intent intent = buildIntent(linkUrl, description);
		// Here the intent carries a remote URL instead of a local Uri.
		intent.putExtra("com.pinterest.EXTRA_IMAGE", imageUrl);

		try
		{
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			return false;
		}

		return true;
	}

	private Intent buildIntent(String linkUrl, String description)
	{
		Intent intent = new Intent("com.pinterest.action.PIN_IT")
				.putExtra("com.pinterest.EXTRA_URL", linkUrl)
				.putExtra("com.pinterest.EXTRA_PARTNER_ID", PARTNER_ID)
				.putExtra("com.pinterest.EXTRA_PARTNER_PACKAGE", "wp.wpbeta")
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// An empty or null description is left out rather than sent as an empty extra.
		if (!TextUtils.isEmpty(description))
		{
			intent.putExtra("com.pinterest.EXTRA_DESCRIPTION", description);
		}

		return intent;
	}

	public boolean isPinterestInstalled(Context context)
	{
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		try
		{
			// A null PackageManager and an unknown package both end as a null PackageInfo, which
			// reports not installed.
			packageInfo = packageManager != null ? packageManager.getPackageInfo("com.pinterest", PackageManager.GET_META_DATA) : null;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			packageInfo = null;
		}

		// The version code must be 16 or higher. For example, versionCode 15 counts as not
		// installed, so both share methods return false.
		return packageInfo != null && packageInfo.versionCode >= 16;
	}
}
