package wp.wattpad.newsfeed;

import android.text.Spanned;

import wp.wattpad.util.spannable.ListenerClickableSpan;

/**
 * Clicks the expand link of a group row. The link stays on the row while hidden, so a second tap
 * on the tab collapses the group again.
 */
class ExpandTabTask implements Runnable {
   final NewsFeedAdapter adapter;
   final NewsFeedAdapter.ViewHolder holder;

   ExpandTabTask(NewsFeedAdapter adapter, NewsFeedAdapter.ViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public void run() {
      if (!(holder.optionalText.getText() instanceof Spanned)) {
         return;
      }
      Spanned text = (Spanned) holder.optionalText.getText();
      ListenerClickableSpan[] links = text.getSpans(0, text.length(), ListenerClickableSpan.class);
      if (links.length > 0) {
         links[0].onClick(holder.optionalText);
      }
   }
}
