package wp.wattpad.util;

import wp.wattpad.AppState;
import wp.wattpad.models.Language;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Looks up the name of the owner's language among the stored languages, then posts it, or null if not
 * found, to CategoryTitleApplier.
 */
class CategoryTitleUpdater implements Runnable
{
    final LanguageManager owner;
    final LanguageManager.Callback<String> filter;

    CategoryTitleUpdater(LanguageManager owner, LanguageManager.Callback<String> filter)
    {
        this.owner = owner;
        this.filter = filter;
    }

    @Override
    public void run()
    {
        Language[] categories = AppState.getAppComponent().languageStore().loadLanguages();
        String categoryName = null;
        int targetCategory = owner.getLanguageId();

        if (categories != null)
        {
            for (Language category : categories)
            {
                // There is no break, so if several entries share the id, the last one's name wins.
                if (targetCategory == category.getId())
                {
                    categoryName = category.getName();
                }
            }
        }

        final String finalCategoryName = categoryName;
        ThreadUtils.post(new CategoryTitleApplier(this, finalCategoryName));
    }
}
