/*
 * Fetches up to 10 recommended stories for one story id, asking only for id, title, read count and
 * cover. It reports them to a RecommendedStoriesListener on the thread running it.
 */
package wp.wattpad.discover.storyinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;

final class StoryListFetcher implements Runnable {
   final String storyId;
   final StoryInfoLoader.RecommendedStoriesListener listener;

   StoryListFetcher(String storyId, StoryInfoLoader.RecommendedStoriesListener listener) {
      this.storyId = storyId;
      this.listener = listener;
   }

   @Override
   public void run() {
      // A null id skips the request and reports no stories with that null id.
      if (this.storyId == null) {
         this.listener.onNoStories(this.storyId);
         return;
      }

      Map<String, String> params = new HashMap<>();
      params.put("limit", "10");
      params.put("fields", "id,title,readCount,cover");
      String url = UrlUtils.addQueryParams(UrlManager.getStoryRecommendedUrl(this.storyId), params);

      try {
         // Keeps the checked exception catchable below
         if (false) {
            throw (ConnectionUtilsException) null;
         }

         // With USE_HTTP_CACHE, the HTTP cache may answer instead of the network.
         JSONArray array = (JSONArray) AppState.getAppComponent().connectionUtils().executeRequest(CachePolicy.USE_HTTP_CACHE, url, null, HttpMethod.GET, ResponseType.JSON_ARRAY);
         // A null response counts as no stories, but an empty array does not: it reaches
         // onStoriesLoaded with an empty list.
         if (array == null) {
            this.listener.onNoStories(this.storyId);
            return;
         }

         List<Story> stories = new ArrayList<>();

         for (int i = 0; i < array.length(); ++i) {
            // Each array element becomes a Story, in the order the server sent them.
            stories.add(new Story(JsonUtils.getJsonObjectOrDefault(array, i, (JSONObject) null)));
         }

         this.listener.onStoriesLoaded(this.storyId, stories);
      } catch (ConnectionUtilsException e) {
         this.listener.onNoStories(this.storyId);
      }
   }
}
