/*
 * Expands or collapses a group row by editing the adapter's events list, then refreshes the list.
 * Expanding puts the group at its recorded position and inserts its children right after it.
 * Collapsing removes each child by equality. It must run on the UI thread, which toggleGroupItems
 * arranges.
 */
package wp.wattpad.newsfeed;

import java.util.Iterator;

import wp.wattpad.newsfeed.model.GroupedEvent;
import wp.wattpad.newsfeed.model.NewsFeedEvent;

class ToggleGroupTask implements Runnable {
   final NewsFeedAdapter outer;
   final GroupedEvent group;

   ToggleGroupTask(NewsFeedAdapter wpFeedAdapter, GroupedEvent group) {
      this.outer = wpFeedAdapter;
      this.group = group;
   }

   @Override
   public void run() {
      if (this.group.isExpanded()) {
         Iterator iterator = this.group.getChildEvents().iterator();

         while(iterator.hasNext()) {
            NewsFeedEvent item = (NewsFeedEvent)iterator.next();
            this.outer.events.remove(item);
         }

         this.group.setExpanded(false);
      } else {
         this.outer.events.set(this.group.getSortOrder(), this.group);
         this.outer.events.addAll(this.group.getSortOrder() + 1, this.group.getChildEvents());
         this.group.setExpanded(true);
      }

      this.outer.notifyDataSetChanged();
   }
}
