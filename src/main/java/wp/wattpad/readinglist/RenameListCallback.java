/*
 * Handles the server's answer to a reading-list rename. Success, or a server error of the
 * empty-response type, updates the stored name, notifies the listener on the UI thread, and then
 * broadcasts the rename through the manager. Any other failure logs the list id and passes a
 * reason to the listener's failure method. The listener may be null; in that case only the stored
 * update and the broadcast happen.
 */
package wp.wattpad.readinglist;

import wp.wattpad.AppState;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.error.ServerError;
import wp.wattpad.util.network.connection.exceptions.ServerSideErrorException;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

class RenameListCallback implements NetworkRequestCallback {
    final ReadingListManager.RenameListener callback;
    final ReadingListManager manager;
    final String name;
    final ReadingList list;

    RenameListCallback(ReadingListManager readingListManager, ReadingList readingList, String name, ReadingListManager.RenameListener listener) {
        this.manager = readingListManager;
        this.list = readingList;
        this.name = name;
        this.callback = listener;
    }

    @Override
    public void onSuccess(Object result) {
        // The stored name is changed before the listener is posted and before the broadcast, so
        // both see the update already in place.
        ReadingListManager.updateReadingListName(this.manager, this.list.getName(), this.name);
        if (this.callback != null) {
            ThreadUtils.runOnUiThread(() -> callback.onListRenamed(list, name));
        }
        ReadingListManager.notifyReadingListRenamed(this.manager, this.list.getId(), this.name);
    }

    @Override
    public void onFailure(Object error) {
        if (error instanceof ServerSideErrorException) {
            ServerSideErrorException exception = (ServerSideErrorException) error;
            // An empty response from the server still means the rename went through.
            if (exception.getServerError().getErrorType() == ServerError.ErrorType.EmptyResponseServerError) {
                ReadingListManager.updateReadingListName(this.manager, this.list.getName(), this.name);
                if (this.callback != null) {
                    ThreadUtils.runOnUiThread(() -> callback.onListRenamed(list, name));
                }
                ReadingListManager.notifyReadingListRenamed(this.manager, this.list.getId(), this.name);
                return;
            }
            // A server error of any other type passes its own message through to the listener.
            reportFailure(exception.getMessage());
            return;
        }
        // A failure that is not a ServerSideErrorException gets the generic localized rename error
        // instead.
        reportFailure(AppState.getContext().getString(R.string.rename_reading_list_general_error));
    }

    private void reportFailure(String reason) {
        String tag = ReadingListManager.TAG;
        Logger.info(tag, "editingReadingList", LogCategory.OTHER, "failed with reading list id = " + this.list.getId());
        if (this.callback != null) {
            ThreadUtils.runOnUiThread(() -> callback.onListRenameFailed(list, reason));
        }
    }
}
