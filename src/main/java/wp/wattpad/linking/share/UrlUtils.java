/*
 * Finds story links in text, trims URL path segments and defines link-kind codes.
 */
package wp.wattpad.linking.share;

import android.net.Uri;
import android.util.Patterns;

import java.util.regex.Matcher;

import wp.wattpad.util.UiHelper;

public class UrlUtils {

    /**
     * Returns the first WEB_URL match in the text whose whole value fits the story or short-link
     * pattern, or null if none does.
     */
    public static String extractUrl(String string) {
        Matcher matcher = Patterns.WEB_URL.matcher(string);
        String url;

        while(matcher.find()) {
            url = matcher.group();
            if (UiHelper.STORY_URL_PATTERN.matcher(url).matches() || UiHelper.SHORT_LINK_PATTERN.matcher(url).matches()) {
                return url;
            }
        }

        return null;
    }

    public static String extractFileName(String URL) {

        // For a segment 12345-my-story the regex drops the first non-digit and the letters,
        // digits, hyphens and percent signs after it, giving 12345.
        String lastPath = Uri.parse(URL).getLastPathSegment();

        if (lastPath == null) {
            return null;
        }

        //Keeps only the leading digits of the last path segment
        return lastPath.replaceAll("\\D([%\\p{L}\\p{Nd}-])*", "");
    }

    public static final class LinkType {
        private static final int[] KIND_VALUES;
        public static final int STORY = 1;
        public static final int SHORT_LINK = 2;
        public static final int OTHER = 3;

        protected LinkType() {
        }

        static {
            KIND_VALUES = new int[]{
                    STORY, SHORT_LINK, OTHER
            };
        }
    }
}
