package wp.wattpad.requests;

import wp.wattpad.tasks.ReportTask;
import wp.wattpad.tasks.TaskCallback;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * The name the report manager gives {@link ReportTask}: reports a story's rating.
 */
public class reportRating extends ReportTask {

    public reportRating(ConnectionUtils connection, String storyId, TaskCallback callback) {
        super(connection, storyId, callback);
    }
}
