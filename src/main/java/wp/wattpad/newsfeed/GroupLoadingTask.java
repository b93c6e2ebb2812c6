package wp.wattpad.newsfeed;

import android.view.View;

/**
 * Shows a group row's progress in place of its expand link while the group's events load.
 */
class GroupLoadingTask implements Runnable {
   final NewsFeedAdapter adapter;
   final NewsFeedAdapter.ViewHolder holder;

   GroupLoadingTask(NewsFeedAdapter adapter, NewsFeedAdapter.ViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public void run() {
      if (holder != null) {
         holder.optionalText.setVisibility(View.GONE);
         holder.groupedImage.setVisibility(View.GONE);
         holder.optionalProgress.setVisibility(View.VISIBLE);
      }
   }
}
