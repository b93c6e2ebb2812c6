package wp.wattpad.report;

import wp.wattpad.tasks.TaskCallback;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.logger.Logger;

/**
 * Told the result of a rating report. A story id that could not reach the server is queued and
 * sent again on the next network change.
 */
class RatingReportCallback implements TaskCallback
{
    private final ReportManager reporter;

    RatingReportCallback(ReportManager reporter)
    {
        this.reporter = reporter;
    }

    @Override
    public void onSuccess(Object result)
    {
        Logger.info(ReportManager.TAG, "Rating report sent: " + result);
    }

    /**
     * The task hands back the story id.
     */
    @Override
    public void onFailure(Object storyId)
    {
        reporter.reportStore.insertAction(ReportManager.TAG, OfflineDbActions.ActionType.STORY_REPORT_RATING, (String) storyId);
    }
}
