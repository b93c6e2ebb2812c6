package wp.wattpad.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * The locale the app shows itself in, its writing direction, and the matching language id of the
 * languages table.
 */
public class LocaleManager {
    /** ISO language codes by language id, in the order of the languages table (id 11 is Other). */
    private static final String[][] LANGUAGE_CODES = {
            {"1", "en"}, {"2", "fr"}, {"3", "it"}, {"4", "de"}, {"5", "es"}, {"6", "pt"}, {"7", "ru"},
            {"9", "ja"}, {"10", "ko"}, {"13", "nl"}, {"14", "pl"}, {"15", "ro"}, {"16", "ar"},
            {"17", "he", "iw"}, {"18", "fil", "tl"}, {"19", "vi"}, {"20", "id", "in"}, {"21", "hi"},
            {"22", "ms"}, {"23", "tr"}, {"24", "cs"}, {"25", "ml"}, {"26", "sv"}, {"27", "no", "nb", "nn"},
            {"28", "hu"}, {"29", "da"}, {"30", "el"}, {"31", "fa"}, {"32", "th"}, {"33", "is"},
            {"34", "fi"}, {"35", "et"}, {"36", "lv"}, {"37", "lt"}, {"38", "ca"}, {"39", "bs"},
            {"40", "sr"}, {"41", "hr"}, {"42", "sl"}, {"43", "bg"}, {"44", "sk"}, {"45", "be"},
            {"46", "uk"}, {"47", "bn"}, {"48", "ur"}, {"49", "ta"}, {"50", "sw"}, {"51", "af"},
            {"53", "gu"}, {"54", "or"}, {"55", "pa"}, {"56", "as"}, {"57", "mr"}
    };
    private static final int TRADITIONAL_CHINESE = 8;
    private static final int SIMPLIFIED_CHINESE = 12;
    private static final int OTHER = 11;

    private final Context context;

    public LocaleManager(Context context) {
        this.context = context;
    }

    /** The locale the app's resources are shown in. */
    public Locale getLocale() {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public Locale getCurrentLocale() {
        return getLocale();
    }

    /** The locale set for the whole device. */
    public Locale getDeviceLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    public boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(getLocale()) == View.LAYOUT_DIRECTION_RTL;
    }

    public boolean isRightToLeft() {
        return isRtl();
    }

    public boolean isRtlLayout() {
        return isRtl();
    }

    /** Lays the view out in the writing direction of the app's locale. */
    public void applyLayoutDirection(View view) {
        if (view != null) {
            view.setLayoutDirection(isRtl() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
    }

    public void applyLocale(View view) { applyLayoutDirection(view); }
    public void localizeView(View view) { applyLayoutDirection(view); }
    public void applyStyle(View view) { applyLayoutDirection(view); }
    public void localize(View view) { applyLayoutDirection(view); }

    /** The languages-table id of the app's locale; 11 (Other) when the table has none. */
    public int getLanguageId() {
        Locale locale = getLocale();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String script = locale.getScript();
            String country = locale.getCountry();
            boolean traditional = "Hant".equals(script) || (script.isEmpty()
                    && ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)));
            return traditional ? TRADITIONAL_CHINESE : SIMPLIFIED_CHINESE;
        }
        for (String[] entry : LANGUAGE_CODES) {
            for (int i = 1; i < entry.length; i++) {
                if (entry[i].equals(language)) {
                    return Integer.parseInt(entry[0]);
                }
            }
        }
        return OTHER;
    }
}
