/*
 * Fetches a grouped feed event's child events in the background and sends news feed click
 * analytics. loadFeedAsync hands a GroupFetchTask to ThreadUtils.execute. The task calls
 * doGroupNewsFeedRetrieval, which requests the group's children URL, turns each entry of the
 * response's feed array into an event and reports the result to the GroupFetchListener.
 * trackFeedItemClick sends an event only for six content item types and ignores the rest.
 */
package wp.wattpad.newsfeed;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.feed.FeedItemFactory;
import wp.wattpad.feed.FeedApi;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.newsfeed.model.GroupedEvent;
import wp.wattpad.newsfeed.model.NewsFeedEvent;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.threading.ThreadUtils;

public class NewsFeedManager extends FeedApi {
   /**
    * The analytics category, labels, action and property key used by trackFeedItemClick.
    */
   private static String category = "newsfeed";
   private static String itemLabel = "item";
   private static String storyLabel = "story";
   private static String titleLabel = "title";
   private static String clickAction = "click";
   private static String typeKey = "feed_item_type";
   static String featureName = "feature";

   public static void loadFeedAsync(GroupFetchListener feedListener, GroupedEvent group) {
      ThreadUtils.execute(new GroupFetchTask(feedListener, group));
   }

   /**
    * When itemOnly is true it reports an item click with no sub-label; when false it reports a
    * story click labeled as a title. FOLLOW, PLACEHOLDER and any other type not listed send
    * nothing.
    */
   public static void trackFeedItemClick(NewsFeedEvent item, boolean itemOnly) {
      FeedItem.ItemType itemType = item.getItemType();
      if (itemType == FeedItem.ItemType.UPLOAD || itemType == FeedItem.ItemType.COMMENT || itemType == FeedItem.ItemType.INLINE_COMMENT || itemType == FeedItem.ItemType.VOTE || itemType == FeedItem.ItemType.ADD_TO_READING_LIST || itemType == FeedItem.ItemType.DEDICATE) {
         String itemTypeProperty = itemType.getValue();
         if (itemOnly) {
            AnalyticsManager.getInstance().sendEvent(category, itemLabel, (String)null, clickAction, new KeyValuePair(typeKey, itemTypeProperty));
         } else {
            AnalyticsManager.getInstance().sendEvent(category, storyLabel, titleLabel, clickAction, new KeyValuePair(typeKey, itemTypeProperty));
         }
      }

   }

   // Fetches the group's child events and appends them to the group
   static void doGroupNewsFeedRetrieval(GroupFetchListener feedListener, GroupedEvent group) {
      try {
         Logger.log(featureName, LogCategory.OTHER,
               "NewsFeedManager.doGroupNewsFeedRetrieval ( " + group.getGroupChildrenDownloadUrl() + ")");
         // The URL gets &return=html appended, so it must already carry a query string. A response
         // with no feed array yields an empty one, which leaves the group childless but still
         // reports it as fetched.
         JSONArray feed = JsonUtils.getJsonArrayOrDefault((JSONObject) AppState.getAppComponent().connectionUtils()
               .request(CachePolicy.USE_HTTP_CACHE, group.getGroupChildrenDownloadUrl() + "&return=html", null,
               HttpMethod.GET, ResponseType.JSON_OBJECT), "feed",
               new JSONArray());
         // Children are appended to the group's list, which is not cleared first. Null items from
         // the factory are skipped.
         for (int i = 0; i < feed.length(); i++) {
            // An entry that is not a NewsFeedEvent throws here. The catch then reports failure,
            // and any children added before it stay in the group.
            NewsFeedEvent item = (NewsFeedEvent) FeedItemFactory.createItem(feed.getJSONObject(i),
                  FeedApi.ReturnType.html);
            if (item != null) {
               group.getChildEvents().add(item);
            }
         }
         if (feedListener != null) {
            feedListener.onGroupFetched(group);
         }
      } catch (Exception e) {
         e.printStackTrace();
         if (feedListener != null) {
            feedListener.onGroupFetchFailed(group, e.toString());
         }
      }
   }

   /** Told on a network thread when a group's events were fetched, or could not be. */
   public interface GroupFetchListener {
      void onGroupFetched(GroupedEvent group);

      void onGroupFetchFailed(GroupedEvent group, String error);
   }

   static class GroupFetchTask implements Runnable {
      private final GroupFetchListener listener;
      private final GroupedEvent group;

      GroupFetchTask(GroupFetchListener listener, GroupedEvent group) {
         this.listener = listener;
         this.group = group;
      }

      @Override
      public void run() {
         doGroupNewsFeedRetrieval(listener, group);
      }
   }
}
