/*
 * Applies a search-length choice: the new value is read as an index, set on the preference and its
 * summary, written into the fragment's SearchFilter and applied, then logged.
 */
package wp.wattpad.discover.search.ui;

import android.preference.Preference;

import wp.wattpad.models.SearchFilter;
import wp.wattpad.ui.preferences.SingleChoiceListPreference;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Callback for when the user picks one of the length values in the search filters.
 */
class LengthPreferenceChangeListener implements Preference.OnPreferenceChangeListener
{
    final DiscoverSearchFiltersActivity.FiltersFragment parent;
    final String[] labels;

    LengthPreferenceChangeListener(DiscoverSearchFiltersActivity.FiltersFragment parent, String[] labels)
    {
        this.parent = parent;
        this.labels = labels;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        // newValue must be a numeric string, or NumberFormatException is thrown. It indexes both
        // labels and SearchFilter.Length.fromIndex, so the labels array must follow the same
        // order.
        int selection = Integer.valueOf((String) newValue);
        ((SingleChoiceListPreference) preference).setValueIndex(selection);
        preference.setSummary(labels[selection]);
        parent.searchFilter.setLength(SearchFilter.Length.fromIndex(selection));
        parent.applyFilter(parent.searchFilter);

        Logger.info(DiscoverSearchFiltersActivity.LOG_TAG,
                             LogCategory.USER_INTERACTION, "User changed Search Filter Length preference to " + labels[selection]);
        // Returning false tells the preference framework not to store the value itself; the
        // selection was already set by setValueIndex above.
        return false;
    }
}
