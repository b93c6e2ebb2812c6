package wp.wattpad.tasks;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wp.wattpad.models.NameValue;
import wp.wattpad.models.NameValuePair;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

/**
 * Task to handle reporting of a story.
 */
public class ReportTask extends Task
{
    /**
     * The tag also prefixes the task key, so the key is this text followed by targetId.
     */
    private static final String TAG = "record";

    private final String targetId;
    private final ConnectionUtils connection;

    /**
     * Constructs a task that sends a report to the server.
     *
     * @param connection
     *      The connection the API will be accessed on.
     * @param targetId
     *      The identifier of the report subject.
     * @param callback
     *      The callback to notify upon completion of the task.
     */
    public ReportTask(ConnectionUtils connection, String targetId, TaskCallback callback)
    {
        super(TaskQueue.Priority.LEVEL_1, false, TAG + targetId, callback);

        this.connection = connection;
        this.targetId = targetId;
    }

    @Override
    public void run()
    {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>(1);
        // Every report is sent with the same fixed reason value of "1".
        nvps.add(new NameValue("reason", "1"));

        String url = UrlManager.getStoryReportUrl(targetId);
        JSONObject response = null;
        try
        {
            // Unlike ReportSubmitTask, this sends form pairs with a plain POST, not a JSON body.
            response = (JSONObject) connection.request(url, nvps, HttpMethod.POST, ResponseType.JSON_OBJECT);
            Logger.info(TAG, LogCategory.OTHER, "Sent report to the server: " + response);
            notifySuccess(response);
        }
        catch (ConnectionUtilsException e)
        {
            Logger.info(TAG, LogCategory.NETWORK, "Failed to send report");
            // Only connection errors reach the callback, and they carry targetId. Any other error
            // is only logged.
            if(e.getErrorType() == ConnectionUtilsException.ErrorType.ConnectionException)
            {
                notifyFailure(targetId);
            }
        }
    }

}
