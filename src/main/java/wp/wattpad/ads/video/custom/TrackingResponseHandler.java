/*
 * Logs the result of a tracking request and always returns null. Status 200 counts as success; any
 * other code is logged as a failure together with the owning TrackingTask's URL text.
 */
package wp.wattpad.ads.video.custom;

import okhttp3.Response;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.handler.ResponseHandler;

final class TrackingResponseHandler<T> implements ResponseHandler {

    final TrackingTask task;

    @Override
    public Object handle(Response response) {
        // Other 2xx codes, such as 204, take the failure branch.
        if (response.code() == 200) {
            Logger.info(TrackingLog.getTag(), "track()", LogCategory.MANAGER, "Tracked url: " + task.urlText);
        } else {
            Logger.log(TrackingLog.getTag(), "track()", LogCategory.MANAGER,
                    "Failed to track url. Response code: " + response.code() + ", url: " + task.urlText, true);
        }
        return null;
    }

    TrackingResponseHandler(TrackingTask task) {
        this.task = task;
    }
}
