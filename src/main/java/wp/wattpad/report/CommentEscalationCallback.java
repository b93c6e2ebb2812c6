/*
 * Finishes a comment report once the server has answered the comment-report request. On success it
 * reads the reply's escalated flag and marks the nested report JSON as a high-priority escalated
 * comment, or passes null for both markers. It then hands the report to
 * ReportManager.sendContentReport. On failure it queues the whole comment payload so ReportManager
 * can replay it.
 */
package wp.wattpad.report;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.logger.Logger;

class CommentEscalationCallback implements NetworkRequestCallback
{
    /**
     * reportJson is the "report" object taken out of commentJson by
     * ReportManager.sendCommentReport. It is changed in place and sent on success, while
     * commentJson is what gets queued on failure.
     */
    final JSONObject reportJson;
    final JSONObject commentJson;
    final ReportManager reporter;

    CommentEscalationCallback(ReportManager reporter, JSONObject reportJson, JSONObject commentJson)
    {
        this.reporter = reporter;
        this.reportJson = reportJson;
        this.commentJson = commentJson;
    }

    @Override
    public void onSuccess(Object result)
    {
        JSONObject jsonObject = (JSONObject) result;

        Logger.info(ReportManager.TAG, "Response for reporting comment escalation: " + jsonObject);
        // A reply without an escalated key counts as not escalated.
        boolean escalated = JsonUtils.getBooleanOrDefault(jsonObject, "escalated", false);
        if (escalated)
        {
            JSONArray tagsArray = new JSONArray();
            JsonUtils.appendString(tagsArray, "escalated_comment");
            JsonUtils.putJsonArray(reportJson, "tags", tagsArray);
            JsonUtils.putString(reportJson, "priority", "high");
        }
        else
        {
            JsonUtils.putJsonArray(reportJson, "tags", null);
            JsonUtils.putString(reportJson, "priority", null);
        }

        reporter.sendContentReport(reportJson);
    }

    @Override
    public void onFailure(Object result)
    {
        // Queue the comment report so it is retried when the network comes back
        reporter.reportStore.insertAction(ReportManager.TAG, OfflineDbActions.ActionType.STORY_REPORT_COMMENT, commentJson.toString());
    }
}
