package wp.wattpad.util;

import wp.wattpad.AppState;
import wp.wattpad.models.NamedEntry;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Looks up the name of the owner's category among the named entries, then posts it, or null if not
 * found, to CategoryTitleApplier.
 */
class CategoryTitleUpdater implements Runnable
{
    final LanguageManager owner;
    final LanguageManager.Callback filter;

    CategoryTitleUpdater(LanguageManager owner, LanguageManager.Callback filter)
    {
        this.owner = owner;
        this.filter = filter;
    }

    @Override
    public void run()
    {
        NamedEntry[] categories = AppState.getAppComponent().namedEntryStore().getEntries();
        String categoryName = null;
        int targetCategory = owner.getCategoryId();

        if (categories != null)
        {
            for (NamedEntry category : categories)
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
