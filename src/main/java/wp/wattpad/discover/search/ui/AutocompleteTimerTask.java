/*
 * Delayed autocomplete request scheduled by SearchTextWatcher. If the user has paused typing, it
 * stores the query on the activity and subscribes the activity's autocompleteObserver to the
 * suggestion fetch, observed on the UI scheduler.
 */
package wp.wattpad.discover.search.ui;

import java.util.TimerTask;

import wp.wattpad.AppState;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class AutocompleteTimerTask extends TimerTask
{
    final SearchTextWatcher owner;
    final CharSequence query;

    AutocompleteTimerTask(SearchTextWatcher owner, CharSequence query)
    {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void run()
    {
        // Skip if the text was edited again since this task was scheduled
        if ((owner.lastEditTime + 400) <= System.currentTimeMillis()) {
            try {
                owner.activity.autocompleteDisposable.dispose();
                owner.activity.currentQuery = query.toString();
                owner.activity.suggestionService.fetchSuggestions(owner.activity.currentQuery).observeOn(AppState.getAppComponent().uiScheduler()).subscribe(owner.activity.autocompleteObserver);
            } catch (IndexOutOfBoundsException e) {
                Logger.warn(DiscoverSearchActivity.LOG_TAG,
                                     LogCategory.OTHER,
                                     "IndexOutOfBoundsException in onTextChanged: " + e.getMessage());
            }
        }
    }
}
