package wp.wattpad.offline.api;

import java.util.Set;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Logs the deletion of the offline packages of some parts when it is subscribed to
 */
final class DeletePartsLoggingConsumer implements Consumer<Disposable> {
    private final Set<String> partIds;

    DeletePartsLoggingConsumer(Set<String> partIds) {
        this.partIds = partIds;
    }

    @Override
    public void accept(Disposable disposable) {
        Logger.log(OfflineLog.getLogTag(), LogCategory.OTHER, "Deleting offline packages for " + partIds);
    }
}
