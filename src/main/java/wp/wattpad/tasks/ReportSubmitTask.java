package wp.wattpad.tasks;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

/**
 * Task to submit reports to the server
 */
public class ReportSubmitTask extends Task
{
    private static final String TAG = "novel";

    private final ConnectionUtils connection;
    private final JSONObject reportData;

    /**
     * Task to submit a raw JSON object to represent a report.
     * @param connection the connection to use when sending the report
     * @param reportData the raw JSON object representing the report
     * @param jsonKey the key of this task
     * @param callback the callback to use for the task
     */
    public ReportSubmitTask(ConnectionUtils connection, JSONObject reportData, String jsonKey, TaskCallback callback)
    {
        super(TaskQueue.Priority.LEVEL_1, true, jsonKey, callback);
        this.connection = connection;
        this.reportData = reportData;
    }

    @Override
    public void run()
    {
        // The fields parameter limits the response to the message and code.
        Map<String,String> paramsMap = new HashMap<String, String>();
        paramsMap.put("fields", "message,code");
        // The connectivity value is read when the task runs, not when it is created.
        paramsMap.put("connectivity", com.facebook.network.connectionclass.ConnectionClassManager.getInstance().getCurrentBandwidthQuality().toString());

        String url = UrlManager.getSupportTicketsUrl();
        url = UrlUtils.addQueryParams(url, paramsMap);

        JSONObject response = null;
        try
        {
            // reportData is serialized here, so changes made to it after construction are still
            // sent.
            response = (JSONObject) connection.requestWithBody(url, null, HttpMethod.POST_JSON, ResponseType.JSON_OBJECT, reportData.toString());
            Logger.info(TAG, LogCategory.OTHER, "Sent report to the server: " + response);
            notifySuccess(response);
        }
        catch (ConnectionUtilsException e)
        {
            Logger.info(TAG, LogCategory.NETWORK, "Failed to send report");
            // Only connection errors report failure, and they pass the report back to the caller.
            // For any other error type, the callback hears neither success nor failure.
            if(e.getErrorType() == ConnectionUtilsException.ErrorType.ConnectionException)
            {
                notifyFailure(reportData);
            }
        }
    }

}
