/*
 * Decides which survey to show at a location when the Maybe from
 * SurveyManager.getSurveyForLocation is subscribed. Once the interval check passes, it emits the
 * first survey in that location's list whose shouldShow accepts the context. In every other case
 * it completes empty.
 */
package wp.wattpad.survey;

import java.util.Iterator;
import java.util.List;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

import wp.wattpad.survey.model.Survey;
import wp.wattpad.survey.model.SurveyLocation;
import wp.wattpad.util.PreferenceStore;

final class SurveyMaybeOnSubscribe<T> implements MaybeOnSubscribe<T> {
    final SurveyManager manager;
    final SurveyLocation location;
    final Object context;

    SurveyMaybeOnSubscribe(SurveyManager surveyManager, SurveyLocation location, Object context) {
        this.manager = surveyManager;
        this.location = location;
        this.context = context;
    }

    @Override
    public final void subscribe(MaybeEmitter<T> emitter) {
        Survey survey;
        // Only offer a survey once the minimum interval since the last one has passed.
        if (SurveyManager.getClock(this.manager).millisBetween(SurveyManager.getWpPreferenceManager(this.manager).getLong(PreferenceStore.Type.SESSION, "sm_last_survey_time", 0L), SurveyManager.getClock(this.manager).currentTimeMillis()) / 1000 >= SurveyManager.getMinIntervalSeconds(this.manager)) {
            List list = (List) SurveyManager.getSurveysByLocation(this.manager).get(this.location);
            if (list != null) {
                Iterator iterator = list.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        // Reset to null so a list with no accepted survey falls through to
                        // onComplete.
                        survey = null;
                        break;
                    }
                    survey = (Survey) iterator.next();
                    if (survey.shouldShow(this.context)) {
                        break;
                    }
                }
                if (survey != null) {
                    // Returning skips onComplete, since a Maybe emits either a value or
                    // completion.
                    emitter.onSuccess((T) survey);
                    return;
                }
            }
        }
        // Reached when the interval has not passed, the location has no list, or no survey
        // qualifies.
        emitter.onComplete();
    }
}
