/*
 * Reports on Google Play services for the stored context. isAvailable asks GoogleApiAvailability
 * for a status code and turns a runtime failure of that call into SERVICE_INVALID. getVersionName
 * reads the installed Play services package and formats its version code as a short dotted name.
 */
package wp.wattpad.playservices;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public class PlayServicesHelper
{
	private static final String TAG;
	private Context context;

	static
	{
		TAG = "adventure";
	}

	public PlayServicesHelper(Context appContext)
	{
		context = appContext;
	}

	public boolean isAvailable()
	{
		boolean flag = false;
		int i;
		try
		{
			// Any result other than SUCCESS counts as unavailable.
			i = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
			Logger.info(TAG, "isGooglePlayServicesAvailable", LogCategory.OTHER, (new StringBuilder("GPS availability code: ")).append(i).toString());
		}
		catch (IllegalStateException illegalstateexception)
		{
			// This catch has to come before the RuntimeException one, since catching the supertype
			// first would make it unreachable and the class would not compile.
			Logger.error(TAG, "isGooglePlayServicesAvailable", LogCategory.OTHER, "Device not recognizing our GPS Manifest meta-tag. Falling back on SERVICE_INVALID.");
			// SERVICE_INVALID is not SUCCESS, so isAvailable returns false after either exception.
			i = ConnectionResult.SERVICE_INVALID;
		}
		catch (RuntimeException runtimeexception)
		{
			Logger.error(TAG, "isGooglePlayServicesAvailable", LogCategory.OTHER, (new StringBuilder("Received runtime exception ")).append(runtimeexception.getMessage()).append(". Falling back on SERVICE_INVALID.").toString());
			i = ConnectionResult.SERVICE_INVALID;
		}
		if (i == ConnectionResult.SUCCESS)
		{
			flag = true;
		}
		return flag;
	}

	public String getVersionName()
	{
		PackageManager packagemanager = context.getPackageManager();
		// Returns "None" both when there is no package manager and when the package is not
		// installed, so callers cannot tell these cases apart.
		if (packagemanager == null)
			return "None";
		PackageInfo packageInfo;
		try
		{
			packageInfo = packagemanager.getPackageInfo("com.google.android.gms", 0);
		}
		catch (PackageManager.NameNotFoundException namenotfoundexception)
		{
			packageInfo = null;
		}
		if (packageInfo == null)
			return "None";
		int i = packageInfo.versionCode;
		// Splits the version code into its major and minor digit groups.
		Matcher matcher = Pattern.compile("(\\d{1,3})(\\d)(\\d{2})(\\d{3})").matcher(Integer.toString(i));
		// The pattern always has 4 groups, so the outcome depends on find alone.
		if (matcher.find() && matcher.groupCount() == 4)
		{
			return (new StringBuilder()).append(matcher.group(1)).append(".").append(matcher.group(2)).toString();
		} else
		{
			// Reached when the code has fewer than seven digits, for example 123456.
			return "Unknown";
		}
	}
}
