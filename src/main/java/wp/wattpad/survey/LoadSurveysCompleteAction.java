/*
 * An RxJava Action for when survey loading completes: it logs the locations that now hold surveys,
 * read through the manager it was built with.
 */
package wp.wattpad.survey;

import io.reactivex.functions.Action;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

final class LoadSurveysCompleteAction implements Action {
    final SurveyManager manager;

    LoadSurveysCompleteAction(SurveyManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The keys are read when the action runs, not when it is built.
        Logger.info(SurveyManager.LOG_TAG, LogCategory.OTHER, "Loaded surveys for " + SurveyManager.getSurveysByLocation(manager).keySet());
    }
}
