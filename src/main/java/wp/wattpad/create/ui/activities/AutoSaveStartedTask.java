/*
 * Writes a verbose log line under the write screen's tag. It names the part key, read from the
 * strategy's activity at the moment the task runs.
 */
package wp.wattpad.create.ui.activities;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/** Notes on the UI thread that an auto save began. */
class AutoSaveStartedTask implements Runnable {
    final AutoSaveStrategy strategy;

    AutoSaveStartedTask(AutoSaveStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void run() {
        Logger.verbose(WriteActivity.LOG_TAG, "performAutoSave", LogCategory.OTHER,
                "Auto save started for part " + strategy.activity.part.getKey());
    }
}
