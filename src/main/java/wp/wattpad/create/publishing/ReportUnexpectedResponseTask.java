/*
 * Runs on the UI thread after an unsuccessful upload. It reports a ServerErrorException with the
 * localized unexpected-response message to the publish task's listener. It then logs the server
 * response, or notes that there was none.
 */
package wp.wattpad.create.publishing;

import wp.wattpad.AppState;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ServerErrorException;
import wp.wpbeta.R;

class ReportUnexpectedResponseTask implements Runnable {
    final PublishPartTask owner;
    final MyWorksManager.SyncResult result;

    ReportUnexpectedResponseTask(PublishPartTask owner, MyWorksManager.SyncResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // owner.callback is used without a null check, so this task must be posted only when the
        // listener is set, as PublishPartTask ensures.
        owner.callback.onPartSyncError(owner.part, new ServerErrorException(AppState.getContext().getString(R.string.unexpected_response_error)));

        if (result.response != null) {
            Logger.error(MyWorksManager.TAG, LogCategory.MANAGER, "Failed Result from server" + result.response.toString());
        } else {
            Logger.error(MyWorksManager.TAG, LogCategory.MANAGER, "Failed Result from server, result is null");
        }
    }
}
