/*
 * Walks a paged story feed from the given url. Each page is fetched as JSON, each object in its
 * stories array becomes a Story that is saved and collected, and the page's nextUrl names the next
 * request. The listener is reached on the UI thread, either once with the whole collection or with
 * the failure.
 */
package wp.wattpad.readinglist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * The full pass of a list download: every page of the list's stories with all their fields,
 * saved on the device, then handed to the listener as the list's current stories.
 */
class CompleteStoriesDownloadRunnable implements Runnable {
    final StoryDownloadTask task;
    final String url;

    CompleteStoriesDownloadRunnable(StoryDownloadTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public void run() {
        List<Story> stories = new ArrayList<>();
        try {
            for (String next = url; next != null; ) {
                JSONObject page = (JSONObject) task.manager.connectionUtils.executeRequest(next, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
                // A page without a stories array counts as empty, yet its nextUrl is still
                // followed.
                JSONArray storiesJson = JsonUtils.getJsonArrayOrDefault(page, "stories", new JSONArray());
                for (int i = 0; i < storiesJson.length(); i++) {
                    JSONObject storyJson = JsonUtils.getJsonObjectOrDefault(storiesJson, i, (JSONObject) null);
                    // Entries that are not objects are skipped rather than failing the page.
                    if (storyJson != null) {
                        Story story = new Story(storyJson);
                        task.manager.storyService.saveStory(null, story);
                        stories.add(story);
                    }
                }
                // A missing nextUrl ends the loop: two pages of 2 and 1 stories, the second
                // without nextUrl, take two requests and yield 3 stories.
                next = JsonUtils.getStringOrDefault(page, "nextUrl", (String) null);
            }
        } catch (ConnectionUtilsException e) {
            // Stories saved from earlier pages stay saved, but the listener hears only the failure
            // and the collected list is dropped.
            ThreadUtils.runOnUiThread(() -> task.callback.onSyncFailed(e));
            return;
        }
        ThreadUtils.runOnUiThread(() -> task.callback.onStoriesSynced(stories, null));
    }
}
