/*
 * Backs a RecyclerView of reading lists that the user manages. Rows come from one list of
 * ReadingList objects, in which a private sentinel instance marks a loading footer; view types are
 * layout resource ids, so onCreateViewHolder inflates the type directly. Mutators find a list by
 * id and send the matching fine-grained notify call, while setLoading adds or removes the sentinel
 * for paging. Overflow clicks, drag-handle touches, taps and long presses go to listener classes
 * that are given this adapter, and through it they reach the listener, popupMenu and touchHelper
 * fields.
 */
package wp.wattpad.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wp.wattpad.models.Fonts;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.ui.adapters.LoadMoreAdapter;
import wp.wattpad.ui.views.SmartImageView;
import wp.wattpad.ui.views.TagsFlowLayout;
import wp.wattpad.util.image.ImageLoader;
import wp.wpbeta.R;

public class ReadingListManagementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LoadMoreAdapter {

	ReadingListActionListener listener;

	public interface ReadingListActionListener {
		void onItemClick(ReadingList readingList);
		void onItemLongClick(ReadingList readingList);
		void onItemSelected(ReadingList readingList);
		void onOverflowClick(ReadingList readingList, int position);
		void onDragHandleTouch(ReadingList readingList);
	}

	/**
	 * The layout ids double as view type values, so loading rows and list rows are recycled in
	 * separate pools.
	 */
	private final int loadingLayout = R.layout.loading_progress;
	private final int itemLayout = R.layout.reading_list_management_item;
	/**
	 * Holds the paging flag: written by setLoading and returned by isLoading.
	 */
	private boolean editing;
	/**
	 * Returned by canLoadMore, so it decides whether more pages are requested; set through
	 * setReorderable.
	 */
	private boolean reorderable;
	private boolean showHandle;
	Context context;
	WattpadUser user;
	PopupMenu popupMenu;

	/**
	 * Touch helper to aid in item drag and drop.
	 */
	ItemTouchHelper touchHelper;

	private List<ReadingList> readingLists;
	private ReadingList loadingItem;

	public ReadingListManagementAdapter(@NonNull Context context,
										@NonNull WattpadUser user,
										boolean showHandle,
										ItemTouchHelper touchHelper,
										ReadingListActionListener listener) {
		this.context = context;
		this.user = user;
		this.showHandle = showHandle;
		this.touchHelper = touchHelper;
		this.listener = listener;
		readingLists = new ArrayList<>();
		// An empty ReadingList used only as a marker for the loading row; getItemViewType and
		// onBindViewHolder compare it by reference.
		loadingItem = new ReadingList();
	}

	@Override
	public int getItemCount() {
		return readingLists.size();
	}

	@Override
	public int getItemViewType(int position) {
		return readingLists.get(position) == loadingItem ? loadingLayout : itemLayout;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		if (viewType == loadingLayout) {
			View v = LayoutInflater.from(context).inflate(viewType, parent, false);
			holder = new LoadingViewHolder(v);
		}
		else {
			View v = LayoutInflater.from(context).inflate(viewType, parent, false);
			holder = new ReadingListViewHolder(v);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		final ReadingList item = readingLists.get(position);
		// The loading row has nothing to bind.
		if (item != loadingItem) {
			final ReadingListViewHolder vh = (ReadingListViewHolder) holder;
			vh.title.setText(item.getName());
			int numStories = item.getNumStories();
			vh.numStories.setText(context.getResources().getQuantityString(R.plurals.reading_list_n_stories, numStories, numStories));
			vh.handle.setVisibility(showHandle ? View.VISIBLE : View.GONE);

			// Null tags are passed on as an empty list rather than null.
			vh.tags.setTags(item.getTags() != null ? item.getTags() : Collections.emptyList());

			String imgUrl = item.getCoverUrl();
			if (!TextUtils.isEmpty(imgUrl)) {
				ImageLoader.forView(vh.cover)
						.url(imgUrl)
						.placeholder(R.drawable.placeholder)
						.enableCircleCrop()
						.load();
			}
			else {
				// A load still running for the row's previous list would land after the reset.
				ImageLoader.forView(vh.cover).clear(vh.cover);
				// Without this, a recycled row would keep the cover of the list it showed before.
				vh.cover.setImageResource(R.drawable.placeholder);
			}

			// Listeners are rebuilt on each bind so they capture this row's current item.
			vh.overflow.setOnClickListener(new ReadingListOverflowListener(this, vh, item));

			// Starting a drag needs a touch helper, so without one the handle gets no touch
			// listener.
			if (showHandle && touchHelper != null) {
				vh.handle.setOnTouchListener(new ReadingListHandleTouchListener(this, vh, item));
			}

			// While handles are shown, whole-row click and long click are cleared, so only the
			// handle and overflow respond.
			if (!showHandle) {
				holder.itemView.setOnClickListener(new ReadingListItemClickListener(this, item));
				holder.itemView.setOnLongClickListener(new ReadingListItemLongClickListener(this, item));
			}
			else {
				holder.itemView.setOnClickListener(null);
				holder.itemView.setOnLongClickListener(null);
			}
		}
	}

	public void addLists(List<ReadingList> readingLists) {
		int initialSize = this.readingLists.size();
		this.readingLists.addAll(readingLists);
		// Notifies with the size of the added batch: with 3 rows and 2 new lists, 2 insertions are
		// reported starting at position 3.
		notifyItemRangeInserted(initialSize, readingLists.size());
	}

	public List<ReadingList> getLists() {
		// Returns a new list, so callers can change it without touching the adapter's rows; the
		// loading sentinel is included if present.
		List<ReadingList> lists = new ArrayList<>(readingLists.size());
		for (ReadingList list : readingLists) {
			lists.add(list);
		}
		return lists;
	}

	/**
	 * Empties the list.
	 */
	public void clearLists() {
		readingLists.clear();
		notifyDataSetChanged();
	}

	/**
	 * Removes the item from the list.
	 * @param listId The actual ID of the {@link ReadingList} to remove.
	 */
	public void removeList(String listId) {
		// The position is counted alongside the loop so the removed row's index can be notified;
		// breaking right after the remove keeps the for-each iterator from running over the
		// changed list.
		int position = 0;
		for (ReadingList readingList : readingLists) {
			// listId must not be null, since equals is called on it.
			if (listId.equals(readingList.getId())) {
				readingLists.remove(readingList);
				notifyItemRemoved(position);
				break;
			}
			++position;
		}
	}

	/**
	 * Swaps the lists at two positions. Positions outside the
	 * list are ignored.
	 *
	 * @param fromPosition The current position of the {@link ReadingList}.
	 * @param toPosition The position to move the {@link ReadingList}.
	 */
	public void moveList(int fromPosition, int toPosition) {
		if (fromPosition >= 0 && fromPosition < readingLists.size()
				&& toPosition >= 0 && toPosition < readingLists.size()) {
			// Swaps the two entries, so moving 0 to 2 exchanges rows 0 and 2 and leaves row 1
			// where it was.
			Collections.swap(readingLists, fromPosition, toPosition);
			notifyItemMoved(fromPosition, toPosition);
		}
	}

	/**
	 * Renames a list.
	 *
	 * @param listId The actual ID of the {@link ReadingList} to rename.
	 * @param newName The new name to set the list to.
	 */
	public void renameList(String listId, String newName) {
		int position = 0;
		for (ReadingList readingList : readingLists) {
			if (listId.equals(readingList.getId())) {
				readingList.setName(newName);
				notifyItemChanged(position);
				break;
			}
			++position;
		}
	}

	/**
	 * Adjusts the story count in a given {@link ReadingList}.
	 *
	 * @param listId The actual ID of the {@link ReadingList} to adjust.
	 * @param increment If {@code true}, the number of stories will be
	 *                     incremented by one. If {@code false},
	 *                     it will be decremented by one.
	 */
	public void adjustStoryCount(String listId, boolean increment) {
		int position = 0;
		for (ReadingList readingList : readingLists) {
			if (listId.equals(readingList.getId())) {
				// There is no lower bound, so decrementing a list that has 0 stories gives -1.
				int delta = increment ? 1 : -1;
				readingList.setNumStories(readingList.getNumStories() + delta);
				notifyItemChanged(position);
				break;
			}
			++position;
		}
	}

	public void addLoadingItem() {
		// Repeated setLoading(true) calls add at most one loading row.
		if (!readingLists.contains(loadingItem)) {
			addLists(Collections.singletonList(loadingItem));
		}
	}

	public void removeLoadingItem() {
		// The sentinel is looked up wherever it is, since addLists can append lists after it.
		int loadingPosition = readingLists.indexOf(loadingItem);
		if (loadingPosition >= 0) {
			readingLists.remove(loadingPosition);
			notifyItemRemoved(loadingPosition);
		}
	}

	// LoadMoreAdapter implementation

	@Override
	public boolean isLoading() {
		return editing;
	}

	@Override
	public void setLoading(boolean loading) {
		// The flag is set before the row changes, so isLoading already reports the new state
		// during the notify.
		this.editing = loading;
		if (loading) {
			addLoadingItem();
		}
		else {
			removeLoadingItem();
		}
	}

	@Override
	public boolean canLoadMore() {
		// More pages are loaded only while setReorderable(true) is in effect.
		return reorderable;
	}

	public void setReorderable(boolean reorderable) {
		this.reorderable = reorderable;
	}

	public void setShowHandle(boolean showHandle) {
		// Every row is rebound because handle visibility and click listeners are chosen per bind.
		if (this.showHandle != showHandle) {
			this.showHandle = showHandle;
			notifyDataSetChanged();
		}
	}

	// Convenience methods

	public void dismissMenu() {
		// This class never assigns popupMenu, so it stays null unless other code in the package
		// sets it.
		if (popupMenu != null) {
			popupMenu.dismiss();
		}
	}

	// ViewHolders

	static class ReadingListViewHolder extends RecyclerView.ViewHolder {
		ImageView overflow;
		private ImageView handle;
		private SmartImageView cover;
		private TextView title;
		private TextView numStories;
		private TagsFlowLayout tags;

		public ReadingListViewHolder(View itemView) {
			super(itemView);
			handle = (ImageView) itemView.findViewById(R.id.handle);
			cover = (SmartImageView) itemView.findViewById(R.id.cover);
			title = (TextView) itemView.findViewById(R.id.title);
			numStories = (TextView) itemView.findViewById(R.id.num_stories);
			overflow = (ImageView) itemView.findViewById(R.id.overflow);
			tags = (TagsFlowLayout) itemView.findViewById(R.id.tags);

			// styling
			title.setTypeface(Fonts.TITLE);
			numStories.setTypeface(Fonts.BODY);

			// configuration
			tags.setMaxTags(5);
			// Tag display is capped at five tags over at most three lines.
			tags.setMaxLines(3);
		}
	}

	public static class LoadingViewHolder extends RecyclerView.ViewHolder {

		/**
		 * The loading row has no views to cache; the inflated progress layout is shown as is.
		 */
		public LoadingViewHolder(View itemView) {
			super(itemView);
		}
	}
}
