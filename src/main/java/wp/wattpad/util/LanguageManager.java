package wp.wattpad.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.models.Language;
import wp.wattpad.util.threading.ThreadUtils;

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

    /** Hears the languages a story can be written in. */
    public interface LanguagesListener {
        void onLanguagesFetched(List<Language> languages);
    }

    /** Reads the stored languages in the background and hands them to the listener on the main thread. */
    public void fetchLanguages(LanguagesListener listener) {
        ThreadUtils.execute(() -> {
            Language[] languages = AppState.getAppComponent().languageStore().loadLanguages();
            List<Language> list = languages == null ? Collections.emptyList() : Arrays.asList(languages);
            ThreadUtils.runOnUiThread(() -> listener.onLanguagesFetched(list));
        });
    }
}
