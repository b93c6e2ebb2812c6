package wp.wattpad.util;

/**
 * The language manager under the name some callers use; see {@link LanguageManager}.
 */
public class CategoryTabs extends LanguageManager {

    public CategoryTabs(LocaleManager localeManager) {
        super(localeManager);
    }
}
