package wp.wattpad.util;

import java.util.List;

import wp.wattpad.models.Language;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * The language of the stories the user reads and writes: by default the language of the app's
 * locale, as an id of the languages table.
 */
public class LanguageManager {

    private final LocaleManager localeManager;
    private volatile Language[] loadedLanguages;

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

    /** Hears the languages a story can be written in. */
    public interface LanguagesListener {
        void onLanguagesFetched(List<Language> languages);
    }

    /** Reads the stored languages in the background and hands them to the listener on the main thread. */
    public void fetchLanguages(LanguagesListener listener) {
        ThreadUtils.execute(new LanguageListLoader(this, true, listener));
    }

    /** Hears a value read in the background, on the main thread. */
    public interface Callback<T> {
        void onResult(T result);
    }

    /** Reads the name of the current language (null when it is not stored) for the callback. */
    public void fetchLanguageName(Callback<String> callback) {
        ThreadUtils.execute(new CategoryTitleUpdater(this, callback));
    }

    /** Keeps the languages last read from the store. */
    void onLanguagesLoaded(Language[] languages) {
        loadedLanguages = languages;
    }
}
