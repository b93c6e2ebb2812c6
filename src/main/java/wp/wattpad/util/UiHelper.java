package wp.wattpad.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wp.wattpad.AppState;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * Static helpers for views, display units, formatting and small string utilities; the class holds
 * no state.
 */
public class UiHelper {
	private static final String LOG_TAG = "cv";
	
	/**
	 * A pattern that can be used to match against strings in order to determine whether or not they contain story IDs
	 */
	public static final Pattern STORY_URL_PATTERN = Pattern.compile(".*storysite.example/story/[0-9]+([\\p{L}\\p{Nd}-%]+)?(\\?.*)?");

	/**
	 * A pattern for short link urls.
	 */
	public static final Pattern SHORT_LINK_PATTERN = Pattern.compile(".*my.shortlink.example\\/[a-zA-Z0-9]+\\/[a-zA-Z0-9]+$");
	
	/**
	 * A tag as a hashtag word: spaces and leading '#' removed.
	 */
	public static String formatTag(String tag) {
		return tag.replaceAll("\\s+", "").replaceAll("^#+", "");
	}

	/**
	 * The url of the given page of a paged url; page 1 is the url itself.
	 */
	public static String formatUrl(int page, String url) {
		return page <= 1 ? url : url + "/page/" + page;
	}

	public static boolean isValidUrl(String url) {
		// A null URL is rejected before parsing.
		return url != null && okhttp3.HttpUrl.parse(url) != null;
	}
	
	public static void openUrl(Context context, String url) {
		try {
			context.startActivity(UiHelper.buildCustomTabIntent(context, url));
		} catch (ActivityNotFoundException e) {
			SnackbarUtils.showSnackbar(context, R.string.no_browser_to_handle_external_url);
		}
	}
	
	/**
	 * The extras are the Custom Tabs keys, so a browser that supports them uses the theme colour
	 * for its toolbar. Any other browser just gets a plain ACTION_VIEW intent.
	 */
	public static Intent buildCustomTabIntent(Context context, String url) {
		Intent tabIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		Bundle extras = new Bundle();
		extras.putBinder("android.support.customtabs.extra.SESSION", null);
		extras.putInt("android.support.customtabs.extra.TOOLBAR_COLOR",
				ContextCompat.getColor(context, AppState.getAppComponent().themePreferences().getThemeColorRes()));
		tabIntent.putExtras(extras);
		return tabIntent;
	}
	
	public static SpannableStringBuilder formatLinks(Context context, CharSequence text, TextView textView, com.ixlefen.text.parser.EmoticonParser appeventTypeDetector) {
		if(text == null) {
			return null;
		}
		
		// The result is cast, so the call must return a SpannableStringBuilder or null.
		SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) appeventTypeDetector.replaceEmoticons(text);
		
		// Find the bounds of each link
		ArrayList<Pair<Integer, Integer>> linkBoundsList = new ArrayList<Pair<Integer, Integer>>();
		if (spannableStringBuilder != null) {
			// remove ImageSpans where the text contains links.
			Matcher linkMatcher = Patterns.WEB_URL.matcher(spannableStringBuilder);
			// Each WEB_URL match gives a [start, end) range. Spans are removed only after all
			// matches are collected.
			while(linkMatcher.find()) {
				Pair<Integer, Integer> linkBounds = new Pair<Integer, Integer>(linkMatcher.start(), linkMatcher.end());
				linkBoundsList.add(linkBounds);
			}
		}
				
		// these are the bounds of each link
		for(Pair<Integer, Integer> linkBounds : linkBoundsList) {
			// no image spans inside a link
			ImageSpan[] spans = spannableStringBuilder.getSpans(linkBounds.first, linkBounds.second, ImageSpan.class);
			for(ImageSpan span : spans) {
				spannableStringBuilder.removeSpan(span);
			}
		}

		
		// This runs after link spans are removed, so only images outside links get resized.
		if (spannableStringBuilder != null) {
			UiHelper.resizeImageSpans(context, spannableStringBuilder, textView);
		}

		return spannableStringBuilder;
	}

	/**
	 * Replaces every ImageSpan with a copy whose bitmap is a square one line high. Every span's
	 * drawable must be a BitmapDrawable, or the cast throws ClassCastException.
	 */
	private static void resizeImageSpans(Context context, SpannableStringBuilder builder, TextView textView) {
		ImageSpan[] spans = builder.getSpans(0, builder.length(), ImageSpan.class);
		// Counts characters not covered by an image. For example, "hi" plus one image over a
		// single character gives 3 - 1 = 2, so addSpace is true.
		int len = builder.length();
		for (ImageSpan span : spans) {
			len -= (builder.getSpanEnd(span) - builder.getSpanStart(span));
		}
		// images are bottom-aligned when there is no other text, baseline-aligned otherwise
		boolean addSpace = len != 0;

		for (ImageSpan span : spans) {
			// Bounds are read before removeSpan, because getSpanStart and getSpanEnd return -1 for
			// a removed span.
			int start = builder.getSpanStart(span);
			int end = builder.getSpanEnd(span);
			BitmapDrawable bitmapDrawable = (BitmapDrawable) span.getDrawable();
			Bitmap bitmap = bitmapDrawable.getBitmap();
			// The bitmap is scaled to line height on both sides, e.g. a 48 px line height gives
			// 48x48. Aspect ratio is not kept.
			Bitmap finalSize = Bitmap.createScaledBitmap(bitmap, textView.getLineHeight(),
					textView.getLineHeight(), true);
			builder.removeSpan(span);
			span = new ImageSpan(context, finalSize, addSpace ? ImageSpan.ALIGN_BASELINE : ImageSpan.ALIGN_BOTTOM);
			builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	public static void applyOrientation(Activity activity, ScreenOrientation orientation) {
		// check to see if the user has device rotation lock enabled
		int rotationType = Settings.System.getInt(AppState.getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		int androidScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		// With auto-rotate off (0, also the default if unset), the activity is always portrait
		// whatever the preference.
		if(rotationType != 0) {
			switch(orientation) {
				case PORTRAIT:
					break;
				case LANDSCAPE:
					androidScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					break;
				default:
					androidScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
					break;
			}
		}
		activity.setRequestedOrientation(androidScreenOrientation);
	}
	
	public static boolean isPortraitMode(Context context){
		return context.getResources().getBoolean(R.bool.is_portrait);
	}
	
	public static boolean isLandscapeMode(Context context) {
		return !isPortraitMode(context);
	}
	
	@SuppressWarnings("deprecation")
	public static int getDisplayRotation(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getRotation();
	}
	
	public static void lockPortrait(Activity activity, boolean isTablet) {
		if (isTablet) {
			// check if the screen size is large or xlarge
			String screenSize = activity.getString(R.string.screen_size);
			// Exact string match: only tablets whose resource says "large" or "xlarge" skip the
			// lock.
			if (screenSize.equals("large") || screenSize.equals("xlarge")) {
				return;
			}
		}
		PackageManager pm = activity.getPackageManager();
		if (pm == null) {
			Logger.error(LOG_TAG, LogCategory.OTHER, "package manager is null");
			return;
		}
		boolean portraitSupport = pm.hasSystemFeature(PackageManager.FEATURE_SCREEN_PORTRAIT);
		boolean landscapeSupport = pm.hasSystemFeature(PackageManager.FEATURE_SCREEN_LANDSCAPE);
		// Locks unless the device supports landscape but not portrait. A device declaring neither
		// feature is still locked.
		if (portraitSupport || !landscapeSupport) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	public static void lockLandscape(Activity activity) {
		PackageManager pm = activity.getPackageManager();
		if (pm == null) {
			Logger.error(LOG_TAG, LogCategory.OTHER, "package manager is null");
			return;
		}
		boolean portraitSupport = pm.hasSystemFeature(PackageManager.FEATURE_SCREEN_PORTRAIT);
		boolean landscapeSupport = pm.hasSystemFeature(PackageManager.FEATURE_SCREEN_LANDSCAPE);
		// Mirror of lockPortrait: only a device supporting portrait but not landscape is left
		// unlocked.
		if (landscapeSupport || !portraitSupport) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	
	@SuppressWarnings("deprecation")
	public static void setWindowBackground(Window window, Drawable drawable) {
		// On Lollipop and later a null drawable is ignored and the current background stays. On
		// older versions null is passed through.
		if (drawable == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		window.setBackgroundDrawable(drawable);
	}

	
	/**
	 * Given a Drawable resource (for example, from an SVG resource) returns a drawable tinted to the appropriate colour specified by a
	 * colour resource.  For example, getTintedDrawable(res, R.drawable.foo, R.color.blue, 24, 24) will return a 24x24 version of
	 * R.drawable.foo tinted to R.color.blue.  Note that the function does not modify the resource, so calling this function
	 * with different arguments (for example, (res, R.drawable.foo, R.color.green, 18, 18)) will create a completely new drawable.
	 * Callers must ensure that the provided Drawable is not null
	 */
	@SuppressWarnings("deprecation")
	public static Drawable getTintedDrawable(Resources res, int resId, int color, int width, int height) {
		VectorDrawableCompat drawable = VectorDrawableCompat.create(res, resId, null);
		// Bounds are set to the intrinsic size before centering into width x height.
		drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
		int colorVal;
		// Resources.getColor(int, Theme) exists only from API 23, so older versions use the
		// one-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			colorVal = res.getColor(color, null);
		} else {
			colorVal = res.getColor(color);
		}
		drawable.setTint(colorVal);
		return wp.wattpad.util.image.ImageUtils.centerDrawable(drawable, width, height);
	}
	
	public static boolean isAutoBrightnessEnabled(Context context) {
		int currentValue = 0;
		try {
			currentValue = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Settings.SettingNotFoundException e) {
			Logger.warn(LOG_TAG, LogCategory.OTHER, "isSystemAutoBrightnessEnabled(): Could not check screen brightness mode. Fell back on returning auto off.");
			return false;
		}
		
		return currentValue == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}
	
	public static boolean isVersionLessThan(String versionToCompare, String minVersion) {
		// Both arguments must pass versionToInt's format check, or IllegalArgumentException is
		// thrown.
		return versionToInt(versionToCompare) < versionToInt(minVersion);
	}
		
	public static int versionToInt(String version) {
		// Accepts 3 or 4 dot-separated parts, each 0–99 with no leading zero. "1.05.0" is
		// rejected.
		if(version == null || !version.matches("[1-9]?[0-9]\\.[1-9]?[0-9]\\.[1-9]?[0-9](\\.[1-9]?[0-9])?")) {
			throw new IllegalArgumentException("The passed version ( " + version + " ) is invalid.");
		}

		int score = 0;
		String[] parts = version.split("\\.");
		for(String part : parts) {
			score = score * 100 + Integer.parseInt(part);
		}
		// we want a version that only has three parts to be greater than one that has four
		if(parts.length == 3) {
			score = score * 100 + 99;
		}
		return score;
	}

	public static String joinKeys(Map<String, ?> map) {
		StringBuilder builder = new StringBuilder();
		String delimiter = "";
		
		if (map != null) {
			// Order follows the map's key iteration order. A null or empty map gives "".
			for (String key : map.keySet()) {
				builder.append(delimiter).append(key);
				delimiter = ",";
			}
		}
		return builder.toString();
	}
	
	/**
	 * Copies text to the device clipboard and displays a toast to the user to tell them that the copy
	 * was successful, unless the {@code Context} passed as an argument is the instance of {@code AppState}
	 * 
	 * @param text {@code {@link String}} to be copied to the clipboard
	 * @param context {@code {@link Context}} from which to grab a {@link ClipboardManager}
	 */
	public static void copyToClipboard(String text, Context context) {
		if (text == null || context == null) {
			return;
		}
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("Storysite text", text);
		clipboard.setPrimaryClip(clip);

		// No toast is shown when the caller passes the application context itself.
		if(!AppState.getContext().equals(context)) {
			TextView content = (TextView) LayoutInflater.from(context).inflate(R.layout.copy_link_toast, null);
			if(content != null) {
				content.setTypeface(wp.wattpad.models.Fonts.REGULAR);
				Toast copyToast = new Toast(context);
				copyToast.setGravity(Gravity.CENTER, 0, 0);
				copyToast.setView(content);
				copyToast.setDuration(Toast.LENGTH_SHORT);
				copyToast.show();
			}
		}
	}
	
	public static void setViewAlpha(View v, float alpha) {
		if(v == null) {
			return;
		}
		// clamp alpha to [0, 1]
		if(alpha < 0) {
			alpha = 0f;
		} else if(alpha > 1) {
			alpha = 1f;
		}
		v.setAlpha(alpha);
	}
	
	@SuppressWarnings("deprecation")
	public static DisplayMetrics getDisplayMetrics(Context context) {
		// Gets the display metrics being used by the activity.
		Display display = ((WindowManager) context.getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		return displayMetrics;
	}
	
	public static float getScreenHeightDp(Context context) {
		DisplayMetrics displayMetrics = getDisplayMetrics(context);
		float density = context.getResources().getDisplayMetrics().density;
		// Physical pixels from the default display divided by the resource density. For example,
		// 1920 px at density 3.0 gives 640 dp.
		return displayMetrics.heightPixels / density;
	}
	
	public static float getScreenWidthDp(Context context) {
		DisplayMetrics displayMetrics = getDisplayMetrics(context);
		float density = context.getResources().getDisplayMetrics().density;
		return displayMetrics.widthPixels / density;
	}
	
	public static float getScreenHeightPx(Context context) {
		float displayHeightDp = getScreenHeightDp(context);
		// Converts back with densityDpi / 160, so 640 dp at 480 dpi gives 1920 px again.
		return dpToPxWithContext(AppState.getContext(), displayHeightDp);
	}
	
	public static float getScreenWidthPx(Context context) {
		float displayWidthDp = getScreenWidthDp(context);
		return dpToPxWithContext(AppState.getContext(), displayWidthDp);
	}
	
	public static float dpToPx(float dp) {
		return dpToPxWithContext(AppState.getContext(), dp);
	}

	public static float dpToPxWithContext(Context context, float dp) {
		Resources r = context.getResources();
		if(r != null) {
			DisplayMetrics metrics = r.getDisplayMetrics();
			// At 480 dpi, 10 dp gives 10 * 3 = 30 px. If there are no Resources, the result is 0.
			float px = dp * (metrics.densityDpi / 160f);
			return px;
		}
		return 0;
	}

	public static float spToPx(float sp) {
		// scaledDensity includes the user's font scale, so the result changes with system text
		// size.
		float px = AppState.getContext().getResources().getDisplayMetrics().scaledDensity * sp;
		return px;
	}
	
	public static int getActionBarHeight(Activity activity) {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		// Tries the platform attribute first, then the app's own actionBarSize. If neither
		// resolves, the result is 0.
		if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
		} else if (activity.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
		}
		return actionBarHeight;
	}
	
	public static int getStatusBarHeight(Activity activity) {
		Rect rectangle = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		// The top of the visible frame is taken as the status bar height.
		return rectangle.top;
	}
	
	/**
	 * Gets the relative screen size (either large or normal) defined
	 * in config file for each device.
	 */
	public static String getScreenSize(Context activityContext) {
		return activityContext.getString(R.string.screen_size);
	}

	
	public static boolean hasKeyboard(Context context) {
		return context.getApplicationContext().getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
	}
	
	/**
	 * Returns {@code true} if {@code value} is in the range defined by {@code start} and {@code end}.
	 * The range is inclusive of {@code start} and exclusive of {@code end}: [start, end)
	 * 
	 * @param start starting point of the range
	 * @param end end point of the range (not included in the range itself)
	 * @param value value to be contained in the range
	 * @return {@code true} if {@code value} is contained in the range; {@code false} otherwise
	 */
	public static boolean isInRange(int start, int end, int value) {
		// start == end is an empty range, so every value returns false.
		if(start > end) {
			throw new IllegalArgumentException("Start " + start + " > " + end);
		}
		return value >= start && value < end;
	}

	/**
	 * Sets some text to be either the value of a count or a placeholder string if that count is not positive.
	 * The purpose of this is for views that display some count information, for example, reads or votes.
	 * In the case that such a count is 0, the TextView would display some text, such as "Read" to indicate
	 * that the story is currently at 0 reads. This allows formatting to be done once at this level rather than
	 * needing formatting to be done in every observer of this information. This function takes care of formatting
	 * counts that are above 1000, 1 million, etc.
	 * 
	 * @param textView The TextView that should have its text formatted
	 * @param count The count whose value should be displayed. If this value is not greater than 0, textResId will be shown.
	 * @param textResId The String resource ID for whatever text should be displayed if count is not greater than 0.
	 */
	public static void setCountOrText(final TextView textView, int count, int textResId) {
		if(textView == null) {
			return;
		}
		
		String text = textView.getContext().getString(textResId);
		
		if(textView != null) {
			if (count > 0) {
				text = formatCount(count);
			} 
			textView.setText(text);
		}
	}

	public static String formatCount(int count) {
		// Negative counts display as "-". Zero reaches NumberFormat and prints as "0".
		if (count < 0) {
			return "-";
		}
		if (count < 1000) {
			return NumberFormat.getInstance().format(count);
		}
		if (count < 1000000) {
			// Values are scaled before compact formatting, e.g. 12345 becomes 12.345 and prints as
			// "12.3".
			return AppState.getContext().getString(R.string.social_proof_count_thousands, formatCompact(count / 1e3));
		}
		if (count < 1000000000) {
			return AppState.getContext().getString(R.string.social_proof_count_millions, formatCompact(count / 1e6));
		}
		// Integer.MAX_VALUE, about 2.147e9, prints as "2.15" in this branch.
		return AppState.getContext().getString(R.string.social_proof_count_billions, formatCompact(count / 1e9));
	}

	private static String formatCompact(double factor) {
		DecimalFormat formatter = new DecimalFormat();
		// "@##" keeps 1 to 3 significant digits. For example, 1.5 prints as "1.5", 999.9 rounds to
		// "1000", and 123.4 prints as "123".
		formatter.applyLocalizedPattern("@##");
		return formatter.format(factor);
	}

	/**
	 * Strips any non-alphanumeric characters from a given string, returning only
	 * numbers and letters. If the given string is null, then the return
	 * value is also null. If the string is empty, then the return value
	 * is also empty
	 * 
	 * @param originalString String on which to perform the reduction
	 * @return String with non-alphanumeric characters stripped
	 */
	public static String stripNonAlphanumeric(String originalString) {
		if (originalString == null) {
			return null;
		}

		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < originalString.length(); i++) {
			char item = originalString.charAt(i);
			// Unicode-aware, so non-Latin letters and digits are kept. Surrogate halves are not
			// letters, so supplementary characters are dropped.
			if (Character.isLetterOrDigit(item)) {
				builder.append(item);
			}
		}

		return builder.toString();
	}
	
	public static String md5Hex(String str) {
		if (str == null) {
			return null;
		}

		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
			digest.reset();
			// Bytes come from the platform default charset.
			digest.update(str.getBytes());
			byte[] messageDigest = digest.digest();

			// Create Hex String
			int length = messageDigest.length;
			StringBuilder hexMessageDigest = new StringBuilder(length<<1);
			for (int i = 0; i < length; i++) {
				// Two lowercase hex digits per byte, high nibble first, giving a 32-character
				// string for MD5.
				hexMessageDigest.
				append(Character.forDigit((messageDigest[i] & 0xf0) >> 4, 16)).
				append(Character.forDigit((messageDigest[i] & 0x0f), 16));
			}
			return hexMessageDigest.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when MD5 is unavailable.
		return null;
	}
	
	public static boolean parseBoolean(String value) {
		// Only "true", "yes" and "y" (any case) or "1" give true. Anything else, including null,
		// gives false.
		return value != null && ("true".equalsIgnoreCase(value) || "1".equals(value) || "yes".equalsIgnoreCase(value) || "y".equalsIgnoreCase(value));
	}
	
	public static long getMonotonicMillis() {
		// nanoTime has no fixed origin, so only differences between two calls are meaningful.
		return Math.round(System.nanoTime() / 1e6);
	}

	/**
	 * Trims whitespace off of the sequence if trimStart and trimEnd, or either, is true.
	 * Returns the trimmed sequence, or the original sequence after ensuring no exceptions occur.
	 */
	public static CharSequence trimSequence(boolean trimStart, boolean trimEnd, CharSequence sequence) {
		int startIndex = 0;
		int endIndex = sequence.length();
		if (trimStart) {
			while (startIndex < endIndex && Character.isWhitespace(sequence.charAt(startIndex))) {
				startIndex++;
			}
		}
		if (trimEnd) {
			while (endIndex > startIndex && Character.isWhitespace(sequence.charAt(endIndex - 1))) {
				endIndex--;
			}
		}
		// Always returns a subSequence, even when nothing was trimmed. An all-whitespace input
		// gives an empty sequence. A null sequence throws.
		return sequence.subSequence(startIndex, endIndex);
	}
	
	public static void setFullscreen(Window window) {
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it has to be cleared for
		// fullscreen to apply.
		window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}
	
	public static void setMargins(View view, int left, int top, int right, int bottom) {
		if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			// Only the params are changed. The new margins apply on the next layout pass.
			params.setMargins(left, top, right, bottom);
		}
	}
	
	/**
	 * Ellipsizes text to a given length. If the original text is less than or equal to the max length, it is returned as-is.
	 */
	public static String ellipsize(int maxLength, String text){
		if (text != null && text.length() > maxLength){
			// The result is exactly maxLength characters, so maxLength must be at least 1. For
			// example, 5 on "abcdefgh" gives "abcd…".
			int charsToCopy = maxLength - "\u2026".length();
			return text.substring(0, charsToCopy) + "\u2026";
		} else {
			return text;
		}
	}

	/**
	 * Show a fake shadow for pre Android 5.0 devices.
	 * @param shadow View to show as a shadow
	 */
	public static void showBottomShadow(View shadow) {
		if (shadow != null) {
			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP){
				// The view must already have layout params.
				ViewGroup.LayoutParams params = shadow.getLayoutParams();
				params.height = (int) dpToPxWithContext(AppState.getContext(), 3);
				shadow.setLayoutParams(params);
				shadow.setBackgroundResource(R.drawable.bottom_shadow);
				shadow.setVisibility(View.VISIBLE);
			} else{
				shadow.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Disables the given view for a short amount of time. The view is re-enabled after 500ms.
	 *
	 * @param view view to disable temporarily
	 */
	public static void disableClickTemporarily(View view) {
		view.setClickable(false);
		// The click state is restored by a UI-thread task posted with a 500 ms delay.
		ThreadUtils.runOnUiThread(new RestoreClickableRunnable(view), 500L);
	}
}
