/*
 * Builds a Banner from a JSON object, requiring a non-empty title and filling the other fields
 * with fallbacks: the icon is looked up by its server value, dismissable defaults to true, and the
 * two color strings are parsed together so that either one failing leaves both unset.
 */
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
  public final Banner parse(JSONObject json)
  {
    String title = JsonUtils.getStringOrDefault(json, "title", null);
    if ((title == null) || (title.length() == 0)) {
      return null;
    }
    String subheading = JsonUtils.getStringOrDefault(json, "subheading", null);
    String cta = JsonUtils.getStringOrDefault(json, "cta", null);
    String link = JsonUtils.getStringOrDefault(json, "link", null);
    String iconValue = JsonUtils.getStringOrDefault(json, "icon", null);
    Banner.Icon localIcon = null;
    // Scans the enum constants in order. areEqual is a null-safe equals, so a missing "icon" key
    // matches only a constant whose server value is null; otherwise the loop ends with no match.
    for (Banner.Icon localCandidate : Banner.Icon.values())
    {
      if (Intrinsics.areEqual(localCandidate.getServerValue(), iconValue))
      {
        localIcon = localCandidate;
        break;
      }
    }
    if (localIcon == null) {
      localIcon = Banner.Icon.NONE;
    }
    boolean dismissable = JsonUtils.getBooleanOrDefault(json, "dismissable", true);
    Integer localBackgroundColor;
    Integer localTextColor;
    // Both parses share one try, so background "#FF0000" with text "notacolor" yields null for
    // both colors, not only for the text color.
    try
    {
      String backgroundColorValue = JsonUtils.getStringOrDefault(json, "background_color", null);
      localBackgroundColor = (backgroundColorValue != null) ? Integer.valueOf(Color.parseColor(backgroundColorValue)) : null;
      String textColorValue = JsonUtils.getStringOrDefault(json, "text_color", null);
      localTextColor = (textColorValue != null) ? Integer.valueOf(Color.parseColor(textColorValue)) : null;
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      localBackgroundColor = null;
      localTextColor = localBackgroundColor;
    }
    return new Banner(title, subheading, cta, link, localIcon, dismissable, localBackgroundColor, localTextColor);
  }
}
