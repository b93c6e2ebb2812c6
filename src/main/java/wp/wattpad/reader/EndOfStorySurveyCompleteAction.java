package wp.wattpad.reader;

import io.reactivex.functions.Action;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.survey.SurveyManager;
import wp.wattpad.survey.model.Survey;
import wp.wattpad.survey.model.SurveyLocation;
import wp.wattpad.reader.utils.PartUtils;

/**
 * Runs when the last part has no end-of-story survey: a reader who came forward to it gets the
 * end-of-part survey of the part just finished instead.
 */
final class EndOfStorySurveyCompleteAction implements Action {

    final ReaderActivityPresenter presenter;
    final int partIndex;
    final Story story;
    final SurveyManager surveyManager;
    final ReaderActivity activity;

    EndOfStorySurveyCompleteAction(ReaderActivityPresenter presenter, int partIndex, Story story, SurveyManager surveyManager, ReaderActivity activity) {
        this.presenter = presenter;
        this.partIndex = partIndex;
        this.story = story;
        this.surveyManager = surveyManager;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The presenter has moved on to the last part by now; it must still be the one shown.
        if (partIndex < 1 || ReaderActivityPresenter.getCurrentPartIndex(presenter) != partIndex) {
            return;
        }
        Part finished = PartUtils.getPartAt(story, partIndex - 1);
        surveyManager.getSurveyForLocation(SurveyLocation.END_OF_PART, finished)
                .subscribe(new SurveyConsumer<Survey>(activity, surveyManager, finished), error -> {
                });
    }
}
