/*
 * Logs a warning with the error when survey loading fails; it keeps no state, so the one shared
 * INSTANCE can serve any number of subscriptions.
 */
package wp.wattpad.survey;

import io.reactivex.functions.Consumer;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

final class LoadSurveysErrorConsumer implements Consumer<Throwable> {
    static final LoadSurveysErrorConsumer INSTANCE = new LoadSurveysErrorConsumer();

    @Override
    public void accept(Throwable error) {
        Logger.warn(SurveyManager.LOG_TAG, LogCategory.OTHER, "Failed to load surveys: " + error);
    }
}
