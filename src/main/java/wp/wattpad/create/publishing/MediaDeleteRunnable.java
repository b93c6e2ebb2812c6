/*
 * Deletes an image tag from a part on the server, off the UI thread. When the call fails because
 * there is no connection or the service is unavailable, the part id and image file name are stored
 * as an offline WRITER_MEDIA_DELETION action under the manager's offline tag so the deletion can
 * be replayed later.
 */
package wp.wattpad.create.publishing;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.db.OfflineDbActions;

class MediaDeleteRunnable implements Runnable {
    final MyWorksManager manager;
    final String partId;
    final String imageFileName;

    MediaDeleteRunnable(MyWorksManager manager, String partId, String imageFileName) {
        this.manager = manager;
        this.partId = partId;
        this.imageFileName = imageFileName;
    }

    @Override
    public void run() {
        try {
            // Success needs no follow-up; only a ConnectionUtilsException leads to further work.
            manager.myWorksApi.deleteTag(partId, imageFileName);
        } catch (ConnectionUtilsException exception) {
            // Other error types, and connection errors with other codes, end here without queuing
            // anything, so the deletion is lost.
            if (exception.getErrorType() == ConnectionUtilsException.ErrorType.ConnectionException) {
                // The cast assumes every ConnectionException-typed error is a
                // ConnectionException; any other would throw ClassCastException.
                ConnectionException connectionException = (ConnectionException) exception;
                // Without a connection the deletion is queued to be retried later
                if ("NO_CONNECTION".equals(connectionException.getErrorCode()) || "SERVICE_UNAVAILABLE".equals(connectionException.getErrorCode())) {
                    // The queued payload holds both values under the keys "partId" and
                    // "image_file_name". Whatever replays WRITER_MEDIA_DELETION must read the same
                    // keys.
                    JSONObject object = new JSONObject();
                    JsonUtils.putString(object, "partId", partId);
                    JsonUtils.putString(object, "image_file_name", imageFileName);
                    OfflineDbActions.getInstance()
                            .insertAction(MyWorksManager.getOfflineActionTag(manager), OfflineDbActions.ActionType.WRITER_MEDIA_DELETION,
                            object.toString());
                }
            }
        }
    }
}
