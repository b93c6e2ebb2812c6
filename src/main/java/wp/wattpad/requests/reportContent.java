package wp.wattpad.requests;

import org.json.JSONObject;

import wp.wattpad.tasks.ReportSubmitTask;
import wp.wattpad.tasks.TaskCallback;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * The name the report manager gives {@link ReportSubmitTask}: posts a content report.
 */
public class reportContent extends ReportSubmitTask {

    public reportContent(ConnectionUtils connection, JSONObject reportData, String jsonKey, TaskCallback callback) {
        super(connection, reportData, jsonKey, callback);
    }
}
