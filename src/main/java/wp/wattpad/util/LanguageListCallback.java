package wp.wattpad.util;

import java.util.List;

import wp.wattpad.models.Language;

/**
 * Hands the languages read by a {@link LanguageListLoader} to its listener, on the main thread.
 */
class LanguageListCallback implements Runnable {
    private final LanguageListLoader loader;
    private final List<Language> languages;

    LanguageListCallback(LanguageListLoader loader, List<Language> languages) {
        this.loader = loader;
        this.languages = languages;
    }

    @Override
    public void run() {
        loader.callback.onLanguagesFetched(languages);
    }
}
