/*
 * A spinner adapter whose row 0 is the "More" prompt and whose rows 1 and up are the names of the
 * given categories in list order.
 */
package wp.wattpad.discover.home.ui.tabs;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import wp.wpbeta.R;

/**
 * The "more" tab's spinner: a "More" prompt first, then the overflow categories by name.
 */
class MoreCategoriesSpinnerAdapter extends ArrayAdapter<String> {
    /**
     * Kept so a spinner index maps back to a tab: index i is categories.get(i - 1), since the
     * prompt takes index 0.
     */
    final List<CategoryTabsAdapter.Tab> categories;

    MoreCategoriesSpinnerAdapter(Context context, List<CategoryTabsAdapter.Tab> categories) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.categories = categories;
        // Added before the names so the prompt always sits at index 0.
        add(context.getString(R.string.discover_tab_more));
        for (CategoryTabsAdapter.Tab category : categories) {
            add(category.getName());
        }
    }
}
