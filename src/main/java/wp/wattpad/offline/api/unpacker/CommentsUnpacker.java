package wp.wattpad.offline.api.unpacker;

import io.reactivex.Completable;
import okhttp3.HttpUrl;

/**
 * Stores and removes the comments of a part's offline package.
 */
public interface CommentsUnpacker {

    /** Downloads the comments archive of the part at url and stores its comments. */
    Completable downloadComments(String partId, HttpUrl url);

    /** Removes the comments stored for the part. */
    Completable deleteCachedComments(String partId);
}
