package wp.wattpad.loader;

import okhttp3.Request;

import org.json.JSONObject;

import wp.wattpad.internal.model.stories.BaseStory;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.converter.JsonObjectConverter;

/**
 * Fetches one story from the server and hands it, as a Story or MyStory, to the listener. The
 * story id is the error value when nothing could be read.
 */
public class StoryLoadTask implements Runnable {

    private final String storyId;
    private final BaseStory.StoryType type;
    private final ConnectionUtils client;
    private final StoryLoadListener listener;

    public StoryLoadTask(String storyId, BaseStory.StoryType type, ConnectionUtils client, StoryLoadListener listener) {
        this.storyId = storyId;
        this.type = type;
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        Request request = new Request.Builder().url(UrlManager.getStoryDetailsUrl(storyId)).build();
        JSONObject json = client.execute(request, new JsonObjectConverter());
        if (json == null) {
            listener.onLoadFailed(storyId);
        } else {
            listener.onLoaded(type == BaseStory.StoryType.MyStory ? new MyStory(json) : new Story(json));
        }
    }
}
