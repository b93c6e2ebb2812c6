package wp.wattpad.create.publishing;

import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.network.connection.exceptions.ServerErrorException;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Last step of publishing a part: once the published part is stored, the listener hears of it on
 * the UI thread, with whether the writer's first-publish notification was sent.
 */
class PublishPartSavedTask implements MyWorksManager.SaveCallback {
    final PublishPartTask owner;
    final MyPart part;
    final boolean publishedSingle;

    PublishPartSavedTask(PublishPartTask owner, MyPart part, boolean publishedSingle) {
        this.owner = owner;
        this.part = part;
        this.publishedSingle = publishedSingle;
    }

    @Override
    public void onPartSaved() {
        if (owner.callback != null) {
            ThreadUtils.runOnUiThread(() -> owner.callback.onPartSynced(part, publishedSingle));
        }
    }

    @Override
    public void onPartSaveError(String error) {
        if (owner.callback != null) {
            ThreadUtils.runOnUiThread(() -> owner.callback.onPartSyncError(part, new ServerErrorException(error)));
        }
    }
}
