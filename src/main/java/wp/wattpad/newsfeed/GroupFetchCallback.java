package wp.wattpad.newsfeed;

import android.view.View;

import wp.wattpad.newsfeed.model.GroupedEvent;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Ends a group's loading: its fetched events are shown below it, or on failure its expand link
 * comes back so the user can try again.
 */
class GroupFetchCallback implements NewsFeedManager.GroupFetchListener {
   final NewsFeedAdapter adapter;

   GroupFetchCallback(NewsFeedAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void onGroupFetched(GroupedEvent group) {
      ThreadUtils.runOnUiThread(() -> {
         adapter.loading = false;
         hideProgress(group, false);
         new ToggleGroupTask(adapter, group).run();
      });
   }

   @Override
   public void onGroupFetchFailed(GroupedEvent group, String error) {
      ThreadUtils.runOnUiThread(() -> {
         adapter.loading = false;
         hideProgress(group, true);
      });
   }

   private static void hideProgress(GroupedEvent group, boolean showLink) {
      NewsFeedAdapter.ViewHolder holder = group.getViewHolder();
      if (holder != null) {
         holder.optionalProgress.setVisibility(View.GONE);
         holder.optionalText.setVisibility(showLink ? View.VISIBLE : View.GONE);
         holder.groupedImage.setVisibility(showLink ? View.VISIBLE : View.GONE);
      }
   }
}
