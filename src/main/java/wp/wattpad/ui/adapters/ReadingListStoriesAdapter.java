/*
 * Keeps a reading list's story items in order and binds each to a row showing the story's title
 * and author. Each bound row reports taps, long presses and finger-down on its cover to the
 * Listener, reading the position from the holder when the event comes. addItems, clearItems,
 * removeItem and moveItem each change the list and then notify the view. The two paging flags are
 * only stored and returned here.
 */
package wp.wattpad.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.ui.adapters.items.ReadingListStoryItem;
import wp.wpbeta.R;

/**
 * The stories of a reading list, and whether a further page is there and loading.
 */
public class ReadingListStoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Hears taps and long presses on a story row.
     */
    public interface Listener {
        void onStoryClicked(int position);

        void onStoryLongClicked(int position);

        void onStoryDragStarted(RecyclerView.ViewHolder holder);
    }

    private final List<ReadingListStoryItem> items = new ArrayList<>();
    private final Listener listener;
    private boolean hasMoreItems;
    private boolean loadingMore;

    public ReadingListStoriesAdapter(Listener listener) {
        this.listener = listener;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it show only after a
     * notify call.
     */
    public List<ReadingListStoryItem> getItems() {
        return items;
    }

    public List<String> getStoryIds() {
        // One id per item in display order, with duplicates kept.
        List<String> ids = new ArrayList<>(items.size());
        for (ReadingListStoryItem item : items) {
            ids.add(item.getStoryId());
        }
        return ids;
    }

    public void addItems(List<ReadingListStoryItem> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeItem(ReadingListStoryItem item) {
        // List.remove(Object) drops only the first equal item; if none matches, the list stays the
        // same but the view is still refreshed.
        items.remove(item);
        notifyDataSetChanged();
    }

    public void moveItem(int from, int to) {
        // Remove then insert: for [A, B, C, D], moveItem(0, 2) gives [B, C, D] and then [B, C, A,
        // D], so A ends at index 2.
        items.add(to, items.remove(from));
        // A single move notice lets the view animate the one row, as a drag needs, rather than
        // rebinding every row.
        notifyItemMoved(from, to);
    }

    public boolean hasMoreItems() {
        return hasMoreItems;
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_list_story_item, parent, false);
        // An anonymous subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReadingListStoryItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.story_title)).setText(item.getStory().getTitle());
        ((TextView) holder.itemView.findViewById(R.id.story_author)).setText(item.getStory().getUsername());
        // The position is read when the tap comes, not at bind time, so it follows moves; it is -1
        // while an update is pending.
        holder.itemView.setOnClickListener(v -> listener.onStoryClicked(holder.getAdapterPosition()));
        holder.itemView.findViewById(R.id.story_cover).setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
                // The drag is reported on finger-down on the cover, and false is returned so the
                // touch is not consumed.
                listener.onStoryDragStarted(holder);
            }
            return false;
        });
        holder.itemView.setOnLongClickListener(v -> {
            listener.onStoryLongClicked(holder.getAdapterPosition());
            // Returning true consumes the long press, so no tap is reported after it.
            return true;
        });
    }
}
