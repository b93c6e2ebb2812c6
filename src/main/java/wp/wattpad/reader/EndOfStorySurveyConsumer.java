/*
 * Takes an end-of-story survey and shows it as a snackbar in the reader's coordinator layout, tied
 * to the story given at construction.
 */
package wp.wattpad.reader;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import io.reactivex.functions.Consumer;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.survey.SurveyManager;
import wp.wattpad.survey.model.Survey;

/** Shows the end-of-story survey's snackbar for the story, while the reader is still open. */
final class EndOfStorySurveyConsumer implements Consumer<Survey> {

    final ReaderActivity activity;
    final SurveyManager surveyManager;
    final Story story;

    EndOfStorySurveyConsumer(ReaderActivity activity, SurveyManager surveyManager, Story story) {
        this.activity = activity;
        this.surveyManager = surveyManager;
        this.story = story;
    }

    @Override
    public void accept(Survey survey) {
        // A survey may arrive after the reader was left. A finishing or destroyed activity gets no
        // snackbar, since its layout is going or gone.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            CoordinatorLayout container = activity.getCoordinatorLayout();
            surveyManager.showSurveySnackbar(container, survey, story);
        }
    }
}
