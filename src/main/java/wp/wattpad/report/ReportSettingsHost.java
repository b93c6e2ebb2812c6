package wp.wattpad.report;

import wp.wattpad.tasks.TaskCallback;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.logger.Logger;

/**
 * Told the result of a content report. A report that could not reach the server is queued and
 * sent again on the next network change.
 */
class ReportSettingsHost implements TaskCallback
{
    private final ReportManager reporter;

    ReportSettingsHost(ReportManager reporter)
    {
        this.reporter = reporter;
    }

    @Override
    public void onSuccess(Object result)
    {
        Logger.info(ReportManager.TAG, "Content report sent: " + result);
    }

    /**
     * The task hands back the report's JSON.
     */
    @Override
    public void onFailure(Object reportData)
    {
        reporter.reportStore.insertAction(ReportManager.TAG, OfflineDbActions.ActionType.REPORT_CONTENT, reportData.toString());
    }
}
