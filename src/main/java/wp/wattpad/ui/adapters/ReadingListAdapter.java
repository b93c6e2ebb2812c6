package wp.wattpad.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.ads.display.DisplayAd;
import wp.wattpad.ads.display.DisplayAdType;
import wp.wattpad.ads.display.DisplayAdView;
import wp.wattpad.ads.targeting.AdRequestFactory;
import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.discover.search.adapters.SearchAdViewListener;
import wp.wattpad.discover.search.ads.AdInserter;
import wp.wattpad.discover.search.model.SearchAdItem;
import wp.wattpad.models.Fonts;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.ui.views.SmartImageView;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.functional.Either;
import wp.wattpad.util.account.AccountManager;
import wp.wpbeta.R;

/**
 * An extension of {@link android.widget.ArrayAdapter} that displays
 * {@link wp.wattpad.readinglist.ReadingList}s, interleaved with display ads,
 * in a view. The currently selected item is highlighted.
 */
public class ReadingListAdapter extends ArrayAdapter {

	/**
	 * Constants for all possible view types which may be present in this adapter.
	 */
	private static final class ViewType {
		public static final int ITEM = 1;
		public static final int AD = 2;

		private static final int[] VALUES = new int[] {
				ITEM,
				AD
		};

		public static int[] values() {
			// Returns a copy so callers cannot change the shared VALUES array.
			return VALUES.clone();
		}

		protected ViewType() {
		}
	};

	/**
	 * Private internal class for caching view objects. Using the
	 * ViewHolder pattern for efficiency.
	 *
	 * @see ReadingListAdapter#getView(int, View, ViewGroup)
	 */
	private class ViewHolder {
		private SmartImageView cover;
		private View overlay;
		private TextView title;
		private TextView size;
	}

	/**
	 * The index of the item that is currently selected.
	 */
	private int selectedPosition = -1;

	/**
	 * The mapping strategy used when adding new search results.
	 */
	private AdInserter<ReadingList> resultsMapper;

	/**
	 * A collection of all the items and ads in this adapter.
	 */
	private List<Either<ReadingList, SearchAdItem>> items = new ArrayList<>();

	/**
	 * A collection of all the {@link DisplayAdView}s
	 * that have been created so they can be paused.
	 */
	private List<DisplayAdView> adViews = new ArrayList<>();

	@Override
	public Object getItem(int position) {
		// Returns the ItemOrAd pair, not a ReadingList, so callers must check isAd() and unwrap
		// it.
		return getPair(position);
	}

	/**
	 * Instantiates {@link ReadingListAdapter}.
	 *
	 * @param context The {@link Context} in which the {@link wp.wattpad.ui.views.SmartImageView}s in the
	 * {@link wp.wattpad.readinglist.ReadingList}s will exist.
	 * @param initialItems The initial {@link wp.wattpad.readinglist.ReadingList}s that will be in the adapter.
	 */
	public ReadingListAdapter(@NonNull Context context, @NonNull List<ReadingList> initialItems, SubscriptionStatusHelper subscription, WpFeaturesManager featuresManager) {
		// ArrayAdapter's own backing list stays empty. getCount, getItem and getItemViewType are
		// overridden to read items instead, so the inherited add/insert methods have no visible
		// effect.
		super(context, R.layout.reading_list_item, new ArrayList<>());
		resultsMapper = new AdInserter<>(subscription, featuresManager);
		// The initial lists are added without ads and without a notify call, since no observer can
		// be attached yet.
		addReadingLists(initialItems);
	}

	public void pauseAds() {
		// Loops over a snapshot, so a change to adViews during a pause() call cannot throw
		// ConcurrentModificationException.
		List<DisplayAdView> adViewsCopy = new ArrayList<>(adViews);

		for (DisplayAdView view : adViewsCopy) {
			view.pause();
		}
	}

	@Override
	public int getViewTypeCount() {
		return ViewType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		// The constants start at 1, but the adapter requires view types in
		// 0..getViewTypeCount()-1, so 1 is subtracted: ITEM maps to 0 and AD maps to 1.
		return !items.get(position).isLeft()
				? ViewType.AD - 1
				: ViewType.ITEM - 1;
	}

	/*
	 * Recycle views as needed, cache as much as possible, load the cover
	 * asynchronously.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);

		Either<ReadingList, SearchAdItem> pair = items.get(position);

		if (!pair.isLeft()) {
			final AdRequestFactory adRequestBuilder = AppState.getAppComponent().adRequestFactory();
			View adContainer;

			if (convertView == null) {
				adContainer = inflater.inflate(R.layout.discover_search_ad_item, parent, false);
				// The container tags itself so a recycled ad row can be recovered at 166. ListView
				// only passes back a convertView of the same view type, so the tag there is this
				// container.
				adContainer.setTag(adContainer);
				String adUnitId = context.getString(R.string.discover_search_banner_ad_unit_id);
				DisplayAd.Builder adBuilder = new DisplayAd.Builder(context, adUnitId)
						.setAdType(DisplayAdType.forContext(context));

				final DisplayAd adRequest = adBuilder.build();

				final DisplayAdView adView = DisplayAdView.create(context, adRequest);
				adView.setId(R.id.search_results_display_ad_view);
				adView.setDisplayAdViewListener(new SearchAdViewListener(this, adView, adContainer));

				// Kept so pauseAds can reach every ad view created by this adapter.
				adViews.add(adView);

				// A new ad view loads its first ad here. A recycled one reloads in the else branch
				// instead.
				adRequest.loadAd(adRequestBuilder.buildRequest(AccountManager.getLoggedInUser()));

				((ViewGroup) adContainer).addView(adView);
			} else {
				adContainer = (View) convertView.getTag();
				DisplayAdView displayAdView = (DisplayAdView) adContainer.findViewById(R.id.search_results_display_ad_view);

				// If a recycled container has no ad view, it is returned without a new request.
				if (displayAdView != null) {
					displayAdView.loadAd(adRequestBuilder.buildRequest(AccountManager.getLoggedInUser()));
				}
			}

			return adContainer;
		}

		ViewHolder holder;
		ReadingList readingList = pair.getLeft();

		// If not recycling a view, inflate it and set up the holder
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = inflater.inflate(R.layout.reading_list_item, parent, false);

			holder = new ViewHolder();
			holder.cover = (SmartImageView) convertView.findViewById(R.id.cover_image);
			holder.overlay = convertView.findViewById(R.id.covers_selected_overlay);
			holder.title = (TextView) convertView.findViewById(R.id.list_title);
			holder.title.setTypeface(Fonts.TITLE);
			holder.size = (TextView) convertView.findViewById(R.id.list_size);

			convertView.setTag(holder);

			// New and recycled holders both start from the same empty state: the empty cover, and
			// blank title and size.
			resetViewHolder(holder);
		}
		// Using recycled view and holder, get and set with recycled values
		else {
			holder = (ViewHolder) convertView.getTag();
			resetViewHolder(holder);
		}

		String coverUrl = readingList.getCoverUrl();

		// The cover is only loaded for a non-empty list with a URL. Otherwise the bg_cover_empty
		// image set by resetViewHolder remains.
		if (readingList.getNumStories() > 0) {
			if (coverUrl != null) {
				holder.cover.setVisibility(View.VISIBLE);
				ImageLoader.forView(holder.cover).url(coverUrl).placeholder(R.drawable.placeholder).enableCircleCrop().load();
			}
		}

		// selectedPosition indexes items including ads, and -1 highlights nothing.
		if (position == selectedPosition) {
			holder.overlay.setVisibility(View.VISIBLE);
		} else {
			holder.overlay.setVisibility(View.GONE);
		}

		holder.title.setText(readingList.getName());

		int numStories = readingList.getNumStories();

		// numStories picks the plural form and also fills the format argument, e.g. 1 gives the
		// singular text and 3 gives the plural text with "3".
		holder.size.setText(context.getResources().getQuantityString(R.plurals.reading_list_n_stories, numStories, numStories));

		return convertView;
	}

	private void resetViewHolder(ViewHolder holder) {
		holder.cover.setVisibility(View.VISIBLE);
		holder.cover.setImageResource(R.drawable.bg_cover_empty);
		holder.title.setText("");
		holder.size.setText("");
	}

	/**
	 * Set the selected item. If it differs from the current selection, it will be selected and notify on the change.
	 *
	 * @param selectedPosition The new selected list location.
	 */
	public void setSelectedPosition(int selectedPosition) {
		// Only a real change triggers a redraw.
		if (this.selectedPosition != selectedPosition) {
			this.selectedPosition = selectedPosition;

			notifyDataSetChanged();
		}
	}

	/**
	 * Gets the reading list data model pair associated with a given item position.
	 * @param position The position of the reading list data model to get.
	 * @return The data model pair at the given {@code position}.
	 */
	public Either<ReadingList, SearchAdItem> getPair(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Removes all items and ads from the adapter.
	 */
	@Override
	public void clear() {
		// Only items is emptied. adViews and selectedPosition are kept.
		items.clear();

		notifyDataSetChanged();
	}

	/**
	 * Adds {@link ReadingList}s and {@link DisplayAdView}s to the adapter.
	 *
	 * @param searchResults Reading lists returned by a search request.
	 */
	public void addResults(List<ReadingList> searchResults) {
		// The current item count is handed to the mapper with the new results. The returned list,
		// which may contain ads, is appended after the existing entries.
		List<Either<ReadingList, SearchAdItem>> mappedResults = resultsMapper.insertAds(items.size(),
				AdInserter.InsertStrategy.THIRD,
				searchResults);

		items.addAll(mappedResults);

		notifyDataSetChanged();
	}

	/**
	 * Adds more {@link ReadingList}s to this adapter without inserting ads.
	 *
	 * @param readingLists The additional reading lists to show in the adapter.
	 */
	private void addReadingLists(List<ReadingList> readingLists) {
		for (ReadingList readingList : readingLists) {
			items.add(Either.left(readingList));
		}
	}
}
