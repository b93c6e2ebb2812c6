/*
 * Binds news feed events into recycled list rows and routes taps on them. getView first resets
 * every child view of a reused row, then fills it from one of three cases: an empty-feed
 * placeholder, a GroupedEvent with an optional expand link, or a plain event. Title and expand
 * links are built by SpannableUtils with this adapter as the result listener, so a tap goes
 * through LinkTouchListener to onResult and then handleClick. A group whose children are already
 * loaded is toggled in the shared events list by ToggleGroupTask. Otherwise handleClick marks
 * loading, shows progress and fetches the children through NewsFeedManager.
 */
package wp.wattpad.newsfeed;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import wp.wattpad.feed.FeedApi;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.newsfeed.model.EmptyNewsFeedEvent;
import wp.wattpad.newsfeed.model.GroupedEvent;
import wp.wattpad.newsfeed.model.NewsFeedEvent;
import wp.wattpad.ui.adapters.BaseFeedAdapter;
import wp.wattpad.ui.views.InfiniteScrollingListView;
import wp.wattpad.ui.views.RoundedSmartImageView;
import wp.wattpad.ui.views.SmartImageView;
import wp.wattpad.ui.views.SpannableTextView;
import wp.wattpad.util.FontLoader;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.spannable.ListenerClickableSpan;
import wp.wattpad.util.spannable.SpannableUtils;
import wp.wattpad.util.theme.ThemePreferences;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

public class NewsFeedAdapter extends BaseFeedAdapter implements SpannableUtils.ResultListener {
   private Listener listener;
   /**
    * Set when a group fetch starts; while it is true, group clicks return early. It is volatile so
    * a write from another thread is seen by handleClick.
    */
   volatile boolean loading;
   /**
    * One instance serves every title and expand-link view, so its pressed-span state is shared by
    * all rows.
    */
   LinkTouchListener linkTouchListener = new LinkTouchListener();
   private ThemePreferences displayConfig;

   public NewsFeedAdapter(Context context, ThemePreferences displayConfig, List<NewsFeedEvent> feedItems) {
      super(context, R.layout.news_feed_item);
      this.displayConfig = displayConfig;
      // Seeds the inherited events list, the same list onEmpty and ToggleGroupTask change.
      this.events.addAll(feedItems);
   }

   @Override
   public void onResult(Object item) {
      // A group's expand link carries the group itself; a title link only its URL, so that click
      // is not tracked for analytics.
      this.handleClick(item, item instanceof NewsFeedEvent ? (NewsFeedEvent) item : null);
   }

   /**
    * A String item is a link URL and goes to onFeedItemClick; it is tracked as a story-title click
    * only when eventItem is given. A GroupedEvent item expects eventItem to be that same group, as
    * onResult supplies it.
    */
   public void handleClick(Object item, NewsFeedEvent eventItem) {
      if (item instanceof String) {
         if (eventItem != null) {
            NewsFeedManager.trackFeedItemClick(eventItem, false);
         }

         if (this.listener != null) {
            this.listener.onFeedItemClick(item);
         }
      } else if (item instanceof GroupedEvent) {
         // Ignores the tap while a fetch is in flight, so a double tap does not start two fetches.
         if (this.loading) {
            return;
         }

         GroupedEvent group = (GroupedEvent)eventItem;
         // When the children are already loaded, expanding or collapsing needs only the local list
         // and no network call.
         if (!group.getChildEvents().isEmpty()) {
            this.toggleGroupItems(group);
         } else {
            // getView stored this holder on the group when it bound the expand link, so the
            // loading task can show progress on that row.
            ViewHolder holder = group.getViewHolder();
            // Set before the fetch is queued, so a second tap that arrives in between is already
            // blocked.
            this.loading = true;
            ThreadUtils.runOnUiThread(new GroupLoadingTask(this, holder));
            NewsFeedManager.loadFeedAsync(new GroupFetchCallback(this), group);
         }
      }

   }

   public void setListener(Listener listener) {
      this.listener = listener;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // Without an inflater no row can be built, so the recycled view is returned as it is,
      // possibly null.
      if (this.inflater == null) {
         return convertView;
      } else {
         ViewHolder holder;
         if (convertView == null) {
            holder = new ViewHolder();
            // Inflation, view lookups, movement methods and fonts happen once per new row. The
            // holder kept in the tag lets recycled rows skip all of this.
            convertView = this.inflater.inflate(R.layout.news_feed_item, parent, false);
            holder.avatar = (RoundedSmartImageView)convertView.findViewById(R.id.avatar_image);
            holder.bodyLayout = convertView.findViewById(R.id.event_body_layout);
            holder.title = (SpannableTextView)convertView.findViewById(R.id.event_title);
            holder.image = (SmartImageView)convertView.findViewById(R.id.event_body_imageView);
            holder.roundedImage = (RoundedSmartImageView)convertView.findViewById(R.id.event_body_imageView_rounded);
            holder.body = (SpannableTextView)convertView.findViewById(R.id.event_body_text);
            holder.timestamp = (TextView)convertView.findViewById(R.id.event_timestamp);
            holder.groupDivider = convertView.findViewById(R.id.group_divider);
            holder.expandTab = (RelativeLayout)convertView.findViewById(R.id.expand_tab_layout);
            holder.optionalText = (SpannableTextView)convertView.findViewById(R.id.event_body_optional_text);
            holder.groupedImage = (SmartImageView)convertView.findViewById(R.id.groupedItemsImageview);
            holder.optionalProgress = (ProgressBar)convertView.findViewById(R.id.event_body_optional_progressbar);
            holder.title.setMovementMethod(LinkMovementMethod.getInstance());
            holder.optionalText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.title.setTypeface(FontLoader.loadFont(this.getContext(), R.font.roboto_regular));
            holder.body.setTypeface(FontLoader.loadFont(this.getContext(), R.font.roboto_regular));
            holder.timestamp.setTypeface(FontLoader.loadFont(this.getContext(), R.font.roboto_light_italic));
            holder.optionalText.setTypeface(FontLoader.loadFont(this.getContext(), R.font.roboto_bold));
            holder.optionalText.setTextColor(-16777216);
            convertView.setTag(holder);
         } else {
            holder = (ViewHolder)convertView.getTag();
         }

         // Every row property that any branch may change is reset here, because a recycled view
         // still carries the previous row's listeners, visibility, colors and alpha. Example: a
         // row that showed a grey italic body would stay grey unless the text color is set again
         // below.
         holder.avatar.setClickable(false);
         holder.avatar.setOnTouchListener(null);
         holder.bodyLayout.setOnTouchListener(null);
         holder.bodyLayout.setVisibility(View.VISIBLE);
         holder.title.setOnTouchListener(null);
         holder.title.setVisibility(View.VISIBLE);
         holder.image.setVisibility(View.GONE);
         holder.image.setBackgroundColor(0);
         holder.image.setAlpha(255);
         holder.roundedImage.setVisibility(View.GONE);
         holder.roundedImage.setBackgroundColor(0);
         holder.roundedImage.setAlpha(255);
         holder.body.setVisibility(View.VISIBLE);
         holder.body.setTextColor(-16777216);
         holder.body.setLineSpacing(10.0F, 1.0F);
         holder.body.setOnTouchListener(null);
         holder.timestamp.setVisibility(View.VISIBLE);
         holder.groupDivider.setVisibility(View.GONE);
         holder.expandTab.setOnTouchListener(null);
         holder.optionalText.setVisibility(View.GONE);
         holder.optionalText.setOnTouchListener(null);
         holder.groupedImage.setVisibility(View.GONE);
         holder.optionalProgress.setVisibility(View.GONE);
         // The result is cast to NewsFeedEvent, so every entry in events must be one.
         NewsFeedEvent event = (NewsFeedEvent)this.getEvent(position);
         if (event instanceof EmptyNewsFeedEvent) {
            holder.title.setText(R.string.news_feed_no_news);
            // The placeholder row shows only its title text.
            holder.bodyLayout.setVisibility(View.GONE);
         } else if (event instanceof GroupedEvent) {
            GroupedEvent group = (GroupedEvent)event;
            // Records the row's position so ToggleGroupTask can insert the children right after
            // it.
            group.setSortOrder(position);
            SmartImageView imageView = this.imageViewFor(group.getItemType(), holder);
            if (group.getUser() == null || TextUtils.isEmpty(group.getUser().getAvatar())) {
               // With no user or an empty avatar URL, the row gets the placeholder drawable and no
               // avatar touch listener, since the reset above removed the old one.
               holder.avatar.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.placeholder));
            } else {
               // Style 2 makes loadImage circle-crop the avatar.
               this.loadImage(holder.avatar, group.getUser().getAvatar(), 2);
               this.bindActionTouch(holder.avatar, group);
            }

            String titleText;
            if (group.getTitle() == null) {
               // A null title falls back to an empty string, which also serves as the cache key.
               titleText = "";
            } else {
               titleText = group.getTitle();
            }

            // Parsed spans are cached by their source text, so rebinding a row with the same title
            // skips the HTML parse.
            SpannableString spannableTitle = this.spannedCache.get(titleText);
            if (spannableTitle == null) {
               spannableTitle = SpannableUtils.fromHtmlWithLinks(titleText, this, group, true, this.displayConfig.getPrimaryColor());
               this.spannedCache.put(titleText, spannableTitle);
            }

            holder.title.setText(spannableTitle);
            holder.title.setOnTouchListener(this.linkTouchListener);
            if (!TextUtils.isEmpty(group.getBodyImageUrl())) {
               imageView.setVisibility(View.VISIBLE);
               // Only FOLLOW maps to style 2 and so is circle-cropped; the other types load
               // uncropped.
               this.loadImage(imageView, group.getBodyImageUrl(), ImageStyle.imageStyleFor(group.getItemType()));
            }

            if (!TextUtils.isEmpty(group.getBodyText())) {
               // Body text that opens with an italic tag is drawn grey with plain line spacing.
               // For other rows the reset restores black text and 10 px of extra spacing.
               if (group.getBodyText().startsWith("<i>")) {
                  holder.body.setTextColor(this.context.getResources().getColor(R.color.wattpad_grey));
                  holder.body.setLineSpacing(1.0F, 1.0F);
               }

               holder.body.setText(new SpannableString(Html.fromHtml(group.getBodyText())));
            } else {
               // For a group only the body text view is hidden; a plain event hides the whole body
               // layout instead.
               holder.body.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(group.getGroupUrl())) {
               // Storing the holder lets handleClick find this row when the expand link is tapped.
               group.setViewHolder(holder);
               // The expand link shares the span cache with titles, keyed here by the group URL.
               SpannableString blankSpannable = this.spannedCache.get(group.getGroupUrl());
               if (blankSpannable == null) {
                  blankSpannable = SpannableUtils.fromHtmlWithLinks(group.getGroupUrl(), this, group, false, this.displayConfig.getPrimaryColor());
                  this.spannedCache.put(group.getGroupUrl(), blankSpannable);
               }

               holder.optionalText.setText(blankSpannable);
               holder.expandTab.setOnTouchListener(new ExpandTabTouchListener(this, holder));
               holder.optionalText.setOnTouchListener(this.linkTouchListener);
               // The expand link, its image and its divider show only while the group has no
               // children loaded and is collapsed. Once children exist or the group is expanded,
               // they stay hidden.
               if (group.getChildEvents().isEmpty() && !group.isExpanded()) {
                  holder.optionalText.setVisibility(View.VISIBLE);
                  holder.groupedImage.setVisibility(View.VISIBLE);
                  holder.groupDivider.setVisibility(View.VISIBLE);
               } else {
                  holder.optionalText.setVisibility(View.GONE);
                  holder.groupedImage.setVisibility(View.GONE);
                  holder.groupDivider.setVisibility(View.GONE);
               }
            }

            this.bindDate(holder.timestamp, group);
            // The image and the body share one listener in IMAGE_BACKGROUND mode. A tap on either
            // dims the image, gives the body a light grey background and fires onItemAction with
            // the group.
            FeedItemTouchListener groupTouchListener = new FeedItemTouchListener(FeedItemTouchListener.TouchType.IMAGE_BACKGROUND, holder.body, imageView, this.context.getResources().getColor(R.color.wattpad_light_grey), this.context.getResources().getColor(R.color.white), group);
            // This takes the listener set at bind time; a later setListener call reaches only rows
            // bound after it.
            groupTouchListener.setListener(this.listener);
            imageView.setOnTouchListener(groupTouchListener);
            holder.body.setOnTouchListener(groupTouchListener);
         } else if (this.spannedCache != null && this.context != null && this.inflater != null) {
            SmartImageView imageView = this.imageViewFor(event.getItemType(), holder);
            if (event.getUser() == null || TextUtils.isEmpty(event.getUser().getAvatar())) {
               holder.avatar.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.placeholder));
            } else {
               this.loadImage(holder.avatar, event.getUser().getAvatar(), 2);
               this.bindActionTouch(holder.avatar, event);
            }

            String titleText;
            if (event.getTitle() == null) {
               titleText = "";
            } else {
               titleText = event.getTitle();
            }

            SpannableString spannableTitle = this.spannedCache.get(titleText);
            if (spannableTitle == null) {
               spannableTitle = SpannableUtils.fromHtmlWithLinks(titleText, this, event, true, this.displayConfig.getPrimaryColor());
               this.spannedCache.put(titleText, spannableTitle);
            }

            holder.title.setText(spannableTitle);
            holder.title.setOnTouchListener(this.linkTouchListener);
            if (!TextUtils.isEmpty(event.getBodyImageUrl())) {
               imageView.setVisibility(View.VISIBLE);
               this.loadImage(imageView, event.getBodyImageUrl(), ImageStyle.imageStyleFor(event.getItemType()));
            }

            if (!TextUtils.isEmpty(event.getBodyText())) {
               if (event.getBodyText().startsWith("<i>")) {
                  holder.body.setTextColor(this.context.getResources().getColor(R.color.wattpad_grey));
                  holder.body.setLineSpacing(1.0F, 1.0F);
               }

               holder.body.setText(new SpannableString(Html.fromHtml(event.getBodyText())));
            } else {
               // With no body text the whole body layout is hidden, unlike in the group case.
               holder.bodyLayout.setVisibility(View.GONE);
            }

            this.bindDate(holder.timestamp, event);
            FeedItemTouchListener listTouchListener = new FeedItemTouchListener(FeedItemTouchListener.TouchType.IMAGE_BACKGROUND, holder.body, imageView, this.context.getResources().getColor(R.color.wattpad_light_grey), this.context.getResources().getColor(R.color.white), event);
            listTouchListener.setListener(this.listener);
            holder.body.setOnTouchListener(listTouchListener);
            // Here the body layout, not the image, gets the listener, so a tap on the layout fires
            // onItemAction.
            holder.bodyLayout.setOnTouchListener(listTouchListener);
         }

         return convertView;
      }
   }

   @Override
   protected void onEmpty() {
      // Adds a placeholder event that getView renders as the no-news row.
      this.events.add(new EmptyNewsFeedEvent());
   }

   private SmartImageView imageViewFor(FeedItem.ItemType itemType, ViewHolder holder) {
      // FOLLOW events use the rounded image view; every other type uses the plain one.
      return itemType == FeedItem.ItemType.FOLLOW ? holder.roundedImage : holder.image;
   }

   private void toggleGroupItems(GroupedEvent group) {
      // Posted to the UI thread because the task edits the events list and notifies the adapter.
      ThreadUtils.runOnUiThread(new ToggleGroupTask(this, group));
   }

   private void bindActionTouch(SmartImageView view, NewsFeedEvent item) {
      view.setClickable(true);
      // PADDING mode: pressing the avatar pads it and shows the theme's primary color behind it,
      // and releasing it fires onItemClick. This mode needs no image.
      FeedItemTouchListener listTouchListener = new FeedItemTouchListener(FeedItemTouchListener.TouchType.PADDING, view, (SmartImageView)null, ContextCompat.getColor(this.context, this.displayConfig.getPrimaryColor()), ContextCompat.getColor(this.context, R.color.white), item);
      listTouchListener.setListener(this.listener);
      view.setOnTouchListener(listTouchListener);
   }

   private void loadImage(ImageView imageView, String imageUrl, int imageStyle) {
      // Only style 2 adds a circle crop; styles 1 and 3 load the image unchanged.
      if (imageStyle == 2) {
         ImageLoader.forView(imageView).url(imageUrl).placeholder(R.drawable.placeholder).enableCircleCrop().load();
      } else {
         ImageLoader.forView(imageView).url(imageUrl).placeholder(R.drawable.placeholder).load();
      }
   }

   @Override
   protected void onSpannableReady(SpannableString spannedString) {
      // Removes every ListenerClickableSpan after clearing its listener and data, so the string no
      // longer refers to this adapter or the event.
      int spannedLength = spannedString.length();
      ListenerClickableSpan[] viewSpans = spannedString.getSpans(0, spannedLength, ListenerClickableSpan.class);
      ListenerClickableSpan[] spanArray = viewSpans;
      int spanCount = viewSpans.length;

      for(int index = 0; index < spanCount; ++index) {
         ListenerClickableSpan viewSpan = spanArray[index];
         viewSpan.setListener(null);
         viewSpan.setData((Object)null);
         spannedString.removeSpan(viewSpan);
      }

   }

   public void loadNewsFeed(InfiniteScrollingListView listView) {
      // Requests the news feed in HTML form, which matches the Html.fromHtml parsing in getView.
      this.fetchEvents(FeedApi.FeedType.NEWS_FEED, FeedApi.ReturnType.html, listView);
   }

   static void postExpandTabTask(NewsFeedAdapter adapter, ViewHolder holder) {
      // Runs ExpandTabTask for the given row on the UI thread.
      ThreadUtils.runOnUiThread(new ExpandTabTask(adapter, holder));
   }

   /**
    * onFeedItemClick receives link URLs from handleClick, onItemClick comes from avatar presses,
    * and onItemAction comes from body or image presses.
    */
   public interface Listener {
      void onFeedItemClick(Object item);

      void onItemClick(NewsFeedEvent event);

      void onItemAction(NewsFeedEvent event);
   }

   /**
    * Holds a row's child views in that row's tag. Each holder belongs to one inflated view and is
    * reused along with it.
    */
   public static class ViewHolder {
      private RoundedSmartImageView avatar;
      private SpannableTextView title;
      private SmartImageView image;
      private RoundedSmartImageView roundedImage;
      private SpannableTextView body;
      private View bodyLayout;
      private TextView timestamp;
      private View groupDivider;
      private RelativeLayout expandTab;
      SpannableTextView optionalText;
      SmartImageView groupedImage;
      ProgressBar optionalProgress;

      public ViewHolder() {
      }
   }

   /**
    * Image style codes passed to loadImage as plain ints.
    */
   static final class ImageStyle {
      public static final int SQUARE = 1;
      public static final int ROUNDED = 2;
      public static final int CIRCLE = 3;
      private static final int[] VALUES = new int[]{SQUARE, ROUNDED, CIRCLE};

      public static int[] values() {
         // Returns a copy so callers cannot change the shared array.
         return VALUES.clone();
      }

      /**
       * Content item types get SQUARE (1), FOLLOW gets ROUNDED (2), and any type not listed falls
       * through to CIRCLE (3).
       */
      static int imageStyleFor(FeedItem.ItemType itemType) {
         switch(itemType) {
         case VOTE:
         case COMMENT:
         case INLINE_COMMENT:
         case UPLOAD:
         case ADD_TO_READING_LIST:
         case DEDICATE:
         case PLACEHOLDER:
            return 1;
         case FOLLOW:
            return 2;
         default:
            return 3;
         }
      }

      protected ImageStyle() {
      }
   }
}
