/*
 * Base ArrayAdapter for feed lists that keeps its items in its own events list rather than in
 * ArrayAdapter's storage. getCount, getItem and clear are overridden to work on that list. Items
 * arrive through addEvents (replace at top or deduplicated append at bottom), appendEvents (plain
 * append) or fetchEvents (from the FeedApi cache). Subclasses supply onEmpty and onSpannableReady.
 * destroy drops the context, inflater and spannable cache.
 */
package wp.wattpad.ui.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.collection.LruCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import wp.wattpad.feed.FeedApi;
import wp.wattpad.feed.FeedPage;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.ui.views.InfiniteScrollingListView;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public abstract class BaseFeedAdapter extends ArrayAdapter {

	private static final String TAG = "article";

	/**
	 * The list the adapter displays; getEvents hands out this same object, so callers see and
	 * change live data.
	 */
	public List<FeedItem> events = new ArrayList<>();
	protected LayoutInflater inflater;
	public Context context;
	
	// caches the spannables built for the feed items
	protected LruCache<String, SpannableString> spannedCache = new SpannedLruCache(this, 20);
	
	public BaseFeedAdapter(Context context, int resourceID) {
		super(context, resourceID);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	/**
	 * Sends news feed items to the adapter.
	 * @param mode if mode is {@link FeedApi.RefreshPosition#REFRESH_AT_TOP} the current list is replaced by the page's items
	 */
	public void addEvents(FeedPage page, FeedApi.RefreshPosition mode, InfiniteScrollingListView listView) {
		List<FeedItem> newEvents = null;

		// if adding to top do a simple clear to reset list
		if (mode == FeedApi.RefreshPosition.REFRESH_AT_TOP) {
			newEvents = page.getItems();

			// do not clear list if new events is empty
			if (!newEvents.isEmpty()) {
				this.events.clear();
				this.events.addAll(newEvents);
			}
		} else {
			newEvents = new ArrayList<FeedItem>();
			for (FeedItem event : page.getItems()) {
				// Skips nulls and items already present by equals, in both the list and this
				// batch. Example: events [A, B] with page [B, C, C, null] adds only [C].
				if (event != null && !this.events.contains(event) && !newEvents.contains(event)) {
					newEvents.add(event);
				}
			}
			this.events.addAll(newEvents);
		}

		Logger.log(TAG, LogCategory.OTHER, "addEvents( Added " + newEvents.size() + " events )");

		// onEmpty fires whenever the list is still empty after merging, including a top refresh
		// that returned nothing.
		if (this.events.isEmpty()) {
			onEmpty();
		}

		if (listView != null) {
			listView.setLoadingFooterVisible(false);
		}

		notifyDataSetChanged();
	}

	public void removePlaceholders() {
		// Matches are collected first and removed afterwards, so the list is not changed while it
		// is being looped over.
		ArrayList<FeedItem> placeholdersToRemove = new ArrayList<FeedItem>();
		for (int i = 0; i < events.size(); i++) {
			FeedItem event = events.get(i);

			if (event.getItemType() == FeedItem.ItemType.PLACEHOLDER) {
				placeholdersToRemove.add(event);
			}
		}

		if (placeholdersToRemove.size() > 0) {
			Logger.logWithSource(TAG, "retrieveTopOfList()", LogCategory.OTHER, "Removed " + placeholdersToRemove.size() + " placeholders from the list");
			if (this.events.removeAll(placeholdersToRemove)) {
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Unlike addEvents, this neither skips duplicates nor skips nulls.
	 */
	public void appendEvents(List<FeedItem> events, InfiniteScrollingListView listView) {
		this.events.addAll(events);
		Logger.log(TAG, LogCategory.OTHER, "addEvents( Added " + events.size() + " events )");

		if (this.events.isEmpty()) {
			onEmpty();
		}

		if (listView != null) {
			listView.setLoadingFooterVisible(false);
		}

		notifyDataSetChanged();
	}

	/**
	 * Adds cached items to the current list; listView is used only when the cache is not empty,
	 * and then it must not be null.
	 */
	protected void fetchEvents(FeedApi.FeedType endpoint, FeedApi.ReturnType pagination, InfiniteScrollingListView listView) {
		List<FeedItem> cached = FeedApi.loadCachedFeed(endpoint, pagination);
		if (!cached.isEmpty() && events.addAll(cached)) {
			notifyDataSetChanged();
			listView.smoothScrollBy(0, 0);
		}
	}

	public List<FeedItem> getEvents() {
		return events;
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return getEvent(position);
	}

	public FeedItem getEvent(int position) {
		return events.get(position);
	}

	@Override
	public void clear() {
		events.clear();
	}
	
	protected abstract void onSpannableReady(SpannableString spannableStr);

	protected abstract void onEmpty();
	

	protected void bindDate(TextView tv, FeedItem event) {
		if (tv != null && event != null) {
			Date postDate = DateHelper.parseDate(event.getCreateDate());
			// Cleared first so a reused view does not keep an old date when parsing fails.
			tv.setText("");
			if (postDate != null) {
				tv.setText(DateHelper.formatDate(postDate));
			}
		}
	}

	/**
	 * Releases the adapter's resources; afterwards spannedCache is null.
	 */
	public void destroy() {
		this.context = null;
		this.inflater = null;

		spannedCache.evictAll();
		spannedCache = null;
	}

}
