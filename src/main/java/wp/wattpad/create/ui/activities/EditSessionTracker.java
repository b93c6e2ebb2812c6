package wp.wattpad.create.ui.activities;

import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.models.KeyValuePair;

/**
 * Reports a writing session in the part editor: which part, how long since the first edit and
 * the word count the part had then.
 */
class EditSessionTracker {

    void logSession(String partId, long startTime, int startWordCount) {
        AnalyticsManager.getInstance().sendEvent("writer", "part", null, "edit_session",
                new KeyValuePair("partid", partId),
                new KeyValuePair("duration", String.valueOf(System.currentTimeMillis() - startTime)),
                new KeyValuePair("start_word_count", String.valueOf(startWordCount)));
    }
}
