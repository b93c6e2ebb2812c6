package wp.wattpad.report;

import android.os.Parcelable;

import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.model.stories.details.RatingDetails;

/**
 * Finishes a rating report once the story's rating has been fetched: adds the current rating
 * and sends the report. The report is sent without it when the fetch fails.
 */
class StoryRatingCallback implements BaseStoryService.StoryListener<Story>
{
    private final ReportManager reporter;
    private final Report report;
    private final Parcelable victim;

    StoryRatingCallback(ReportManager reporter, Report report, Parcelable victim)
    {
        this.reporter = reporter;
        this.report = report;
        this.victim = victim;
    }

    @Override
    public void onStory(Story story)
    {
        RatingDetails details = story.getRatingDetails();
        if (details != null && details.getRating() != null)
        {
            report.addField("Current story rating", details.getRating().toString());
        }
        reporter.dispatchReport(report, victim);
    }

    @Override
    public void onStoryError(String storyId, String message)
    {
        reporter.dispatchReport(report, victim);
    }
}
