package wp.wattpad.newsfeed;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap anywhere on a group's expand tab acts as a tap on its expand link.
 */
class ExpandTabTouchListener implements View.OnTouchListener {
   final NewsFeedAdapter adapter;
   final NewsFeedAdapter.ViewHolder holder;

   ExpandTabTouchListener(NewsFeedAdapter adapter, NewsFeedAdapter.ViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
         NewsFeedAdapter.postExpandTabTask(adapter, holder);
      }
      return true;
   }
}
