/*
 * Handles a tap by starting an ACTION_VIEW intent for the survey's URL, from the container view's
 * context.
 */
package wp.wattpad.survey;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import wp.wattpad.survey.model.Survey;

/**
 * The snackbar's action: opens the survey's page.
 */
final class SurveyClickListener implements View.OnClickListener {
    final SurveyManager manager;
    final CoordinatorLayout container;
    final Survey survey;
    final Object context;

    SurveyClickListener(SurveyManager manager, CoordinatorLayout container, Survey survey, Object context) {
        this.manager = manager;
        this.container = container;
        this.survey = survey;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Uri.parse does not check the URL, and startActivity throws ActivityNotFoundException if
        // no installed app can handle it.
        container.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(survey.getUrl())));
    }
}
