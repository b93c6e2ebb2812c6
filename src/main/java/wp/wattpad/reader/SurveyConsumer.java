/*
 * Shows a received survey as a snackbar for the given part, in the activity's coordinator layout,
 * but only while the activity is neither finishing nor destroyed.
 */
package wp.wattpad.reader;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import io.reactivex.functions.Consumer;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.survey.SurveyManager;
import wp.wattpad.survey.model.Survey;

final class SurveyConsumer<T> implements Consumer<Survey> {

    SurveyConsumer(ReaderActivity activity, SurveyManager surveyPresenter, Part part) {
        this.activity = activity;
        this.surveyPresenter = surveyPresenter;
        this.part = part;
    }

    @Override
    public final void accept(Survey survey) {
        // Both checks keep the snackbar from being attached to the views of an activity that is
        // going away.
        if (!activity.isFinishing()) {
            if (!activity.isDestroyed()) {
                CoordinatorLayout coordinatorlayout = activity.getCoordinatorLayout();
                surveyPresenter.showSurveySnackbar(coordinatorlayout, survey, part);
            }
        }
    }

    final ReaderActivity activity;
    final SurveyManager surveyPresenter;
    final Part part;
}
