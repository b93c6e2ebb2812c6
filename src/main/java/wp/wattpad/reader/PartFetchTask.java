/*
 * Refreshes one part's metadata from the server and updates the in-memory part in place. It
 * requests the part URL as JSON without the HTTP cache and copies word count and stats from the
 * parsed copy. It rebuilds media items when the response names both a photo and a video, and
 * notifies the listener unless the reader has stopped. Finally it stores the parsed copy in the
 * part repository.
 */
package wp.wattpad.reader;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.media.MediaItem;
import wp.wattpad.media.image.ImageMediaItem;
import wp.wattpad.media.image.VideoMediaItem;
import wp.wattpad.media.video.VideoSource;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

class PartFetchTask
    implements Runnable
{
    final ReaderManager reader;

    final Part part;

    final ReaderManager.PartListener callback;

    @Override
    public void run()
    {
        try
        {
            String s = UrlManager.getStoryPartUrl(part.getId());
            JSONObject json = (JSONObject)AppState.getAppComponent().connectionUtils().request(CachePolicy.NO_HTTP_CACHE, s, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
            // A null response leaves the part untouched and skips both the listener and the save.
            if (json != null)
            {
                Part fetched = new Part(json);
                part.setWordCount(fetched.getWordCount());
                part.setStats(fetched.getStats());
                // Media items change only when both keys are present, and empty values are then
                // skipped. A photo URL with an empty video id yields a one-item list holding just
                // the image, and two empty values clear the list.
                if (JsonUtils.hasKey(json, "photoUrl") && JsonUtils.hasKey(json, "videoId"))
                {
                    String s1 = JsonUtils.getStringOrDefault(json, "videoId", "");
                    String s2 = JsonUtils.getStringOrDefault(json, "photoUrl", "");
                    List<MediaItem> mediaItems = new ArrayList<>(2);
                    if (!TextUtils.isEmpty(s2))
                    {
                        mediaItems.add(new ImageMediaItem(s2));
                    }
                    if (!TextUtils.isEmpty(s1))
                    {
                        mediaItems.add(new VideoMediaItem(s1, VideoSource.VIDEO_YOUTUBE));
                    }
                    part.setMediaItems(mediaItems);
                }
                // The listener runs before the save, so it sees the updated part without waiting
                // for storage; once the reader has stopped, only the save still happens.
                if (callback != null && !reader.stopped)
                {
                    callback.onPart(part);
                }
                // The repository receives the freshly parsed part, not the in-memory part that was
                // updated above.
                PartRepository.getInstance().savePart(fetched);
            }
        }
        catch (ConnectionException e)
        {
            // the refresh is best effort; the part keeps its current metadata
        }
    }

    PartFetchTask(ReaderManager readermanager, Part part1, ReaderManager.PartListener listener)
    {
        reader = readermanager;
        part = part1;
        callback = listener;
    }
}
