package wp.wattpad.create.publishing;

import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/** Tells the publish listener that the part could not be published. */
class PublishPartFailureTask implements Runnable {
    final PublishPartTask owner;
    final ConnectionException exception;

    PublishPartFailureTask(PublishPartTask owner, ConnectionException exception) {
        this.owner = owner;
        this.exception = exception;
    }

    @Override
    public void run() {
        owner.callback.onPartSyncError(owner.part, exception);
    }
}
