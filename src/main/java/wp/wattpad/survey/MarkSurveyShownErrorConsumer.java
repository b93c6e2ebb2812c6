/*
 * Logs a warning with the error when marking a survey shown fails; having no state, it is used
 * through the single shared INSTANCE.
 */
package wp.wattpad.survey;

import io.reactivex.functions.Consumer;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

final class MarkSurveyShownErrorConsumer implements Consumer<Throwable> {
    static final MarkSurveyShownErrorConsumer INSTANCE = new MarkSurveyShownErrorConsumer();

    @Override
    public void accept(Throwable error) {
        Logger.warn(SurveyManager.LOG_TAG, LogCategory.OTHER, "Failed to mark a survey shown: " + error);
    }
}
