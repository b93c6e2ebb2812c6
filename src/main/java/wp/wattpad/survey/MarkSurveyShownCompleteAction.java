/*
 * An RxJava Action for when marking a survey shown completes: it logs the id of the survey it was
 * built with.
 */
package wp.wattpad.survey;

import io.reactivex.functions.Action;
import wp.wattpad.survey.model.Survey;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

final class MarkSurveyShownCompleteAction implements Action {
    final Survey survey;

    MarkSurveyShownCompleteAction(Survey survey) {
        this.survey = survey;
    }

    @Override
    public void run() {
        // Only the survey's id goes into the log, under the manager's tag.
        Logger.info(SurveyManager.LOG_TAG, LogCategory.OTHER, "Marked survey " + survey.getId() + " shown");
    }
}
