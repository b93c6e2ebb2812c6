/*
 * Completable action that records a survey as shown. It finds the survey with the same id in the
 * manager's surveys-by-location map and stores the ignore id returned by markSeen in the survey
 * database. It then saves the current clock time under the session preference that
 * SurveyMaybeOnSubscribe reads for its minimum-interval check.
 */
package wp.wattpad.survey;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

import io.reactivex.functions.Action;

import wp.wattpad.survey.model.Survey;
import wp.wattpad.util.PreferenceStore;

final class MarkSurveyShownAction implements Action {
    final SurveyManager manager;
    final Survey survey;
    final Object context;

    @Override
    public final void run() {
        Survey match;
        String markSeen;
        List list = (List) SurveyManager.getSurveysByLocation(this.manager).get(this.survey.getLocation());
        if (list != null) {
            Iterator iterator = list.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    // If the location's list holds no survey with this id, the exception ends run,
                    // so the Completable errors and the last-shown time below is not written.
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                match = (Survey) iterator.next();
                if (Objects.equals(match.getId(), this.survey.getId())) {
                    break;
                }
            }
            // Nothing is stored when markSeen returns null.
            if (!(match == null || (markSeen = match.markSeen(this.context)) == null)) {
                SurveyManager.getSurveyDbAdapter(this.manager).addIgnoredItem(this.survey.getId(), markSeen);
            }
        }
        // Runs even when the location has no list, so the interval restarts without any ignore
        // row.
        SurveyManager.getWpPreferenceManager(this.manager).putLong(PreferenceStore.Type.SESSION, "sm_last_survey_time", SurveyManager.getClock(this.manager).currentTimeMillis());
    }

    MarkSurveyShownAction(SurveyManager surveyManager, Survey survey, Object context) {
        this.manager = surveyManager;
        this.survey = survey;
        this.context = context;
    }
}
