package wp.wattpad.util;

/**
 * The language of the stories the user reads and writes: by default the language of the app's
 * locale, as an id of the languages table.
 */
public class LanguageManager {

    private final LocaleManager localeManager;

    public LanguageManager(LocaleManager localeManager) {
        this.localeManager = localeManager;
    }

    public int getCurrentLanguageId() {
        return localeManager.getLanguageId();
    }

    public int getLanguageId() {
        return getCurrentLanguageId();
    }

    public int getDefaultLanguageId() {
        return getCurrentLanguageId();
    }

    /** The default language id as text, for a database column default. */
    public String getDefaultLanguage() {
        return String.valueOf(getDefaultLanguageId());
    }
}
