package wp.wattpad.offline.api;

import java.util.Set;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Logs the fetch of an offline package when it is subscribed to
 */
final class FetchLoggingConsumer<T> implements io.b.d.comedy {
    final String storyId;
    final Set partIds;

    FetchLoggingConsumer(String str, Set set) {
        this.storyId = str;
        this.partIds = set;
    }

     @Override
     public void accept(Object obj) {
         // The argument is the subscription handle and is not used. Only storyId and partIds go
         // into the message.
         io.b.b.anecdote disposable = (io.b.b.anecdote) obj;
        Logger.log(OfflineLog.getLogTag(), LogCategory.OTHER, "Fetching offline packages for " + this.storyId + " with " + this.partIds);
    }
}
