package wp.wattpad.util.marketingbanner;

import android.graphics.Color;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;

public final class BannerParser
{
  /**
   * Returns null when the title is missing or empty. Unknown icons fall back to NONE, and an
   * invalid color clears both colors.
   */
  public final Banner parse(JSONObject paramJSONObject)
  {
    String str1 = JsonUtils.getStringOrDefault(paramJSONObject, "title", null);
    if ((str1 == null) || (str1.length() == 0)) {
      return null;
    }
    String str2 = JsonUtils.getStringOrDefault(paramJSONObject, "subheading", null);
    String str3 = JsonUtils.getStringOrDefault(paramJSONObject, "cta", null);
    String str4 = JsonUtils.getStringOrDefault(paramJSONObject, "link", null);
    String str5 = JsonUtils.getStringOrDefault(paramJSONObject, "icon", null);
    Banner.Icon localIcon = null;
    for (Banner.Icon localCandidate : Banner.Icon.values())
    {
      // areEqual is null-safe, so a missing "icon" matches only an icon whose server value is
      // null.
      if (Intrinsics.areEqual(localCandidate.getServerValue(), str5))
      {
        localIcon = localCandidate;
        break;
      }
    }
    if (localIcon == null) {
      localIcon = Banner.Icon.NONE;
    }
    // A missing "dismissable" key means the banner can be dismissed.
    boolean bool = JsonUtils.getBooleanOrDefault(paramJSONObject, "dismissable", true);
    Integer localBackgroundColor;
    Integer localTextColor;
    try
    {
      String str7 = JsonUtils.getStringOrDefault(paramJSONObject, "background_color", null);
      // Color.parseColor accepts #RRGGBB, #AARRGGBB and a few color names, and throws
      // IllegalArgumentException otherwise. For example, "#FF0000" gives 0xFFFF0000.
      localBackgroundColor = (str7 != null) ? Integer.valueOf(Color.parseColor(str7)) : null;
      String str8 = JsonUtils.getStringOrDefault(paramJSONObject, "text_color", null);
      localTextColor = (str8 != null) ? Integer.valueOf(Color.parseColor(str8)) : null;
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      localBackgroundColor = null;
      localTextColor = localBackgroundColor;
    }
    return new Banner(str1, str2, str3, str4, localIcon, bool, localBackgroundColor, localTextColor);
  }
}
