package wp.wattpad.survey;

import com.google.android.material.snackbar.Snackbar;

import wp.wattpad.survey.model.Survey;

/**
 * Once the survey's snackbar is on screen, the survey counts as shown.
 */
final class SurveySnackbarCallback extends Snackbar.Callback {
    final SurveyManager manager;
    final Survey survey;
    final Object context;

    SurveySnackbarCallback(SurveyManager manager, Survey survey, Object context) {
        this.manager = manager;
        this.survey = survey;
        this.context = context;
    }

    @Override
    public void onShown(Snackbar snackbar) {
        manager.markSurveyShown(survey, context).subscribe();
    }
}
