/*
 * Keeps the listed stories in one list that grows only by appending, and passes each row's taps to
 * the listener given at construction.
 */
package wp.wattpad.discover.browse.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.discover.browse.adapter.viewholder.TopicStoryViewHolder;
import wp.wattpad.discover.browse.models.TopicStory;

/**
 * The stories of a topic, one row each.
 */
public class TopicStoryAdapter extends RecyclerView.Adapter<TopicStoryViewHolder> {

    public interface OnStoryClickListener {
        void onStoryClicked(TopicStory story, int position);
    }

    private final List<TopicStory> stories = new ArrayList<>();
    private final OnStoryClickListener listener;

    public TopicStoryAdapter(OnStoryClickListener listener) {
        this.listener = listener;
    }

    public void addStories(List<TopicStory> newStories) {
        // Notifies only the appended range; with 20 stories and 5 new ones, that is positions 20
        // to 24.
        int start = stories.size();
        stories.addAll(newStories);
        notifyItemRangeInserted(start, newStories.size());
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it trigger no change
     * notification.
     */
    public List<TopicStory> getStories() {
        return stories;
    }

    @Override
    public TopicStoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TopicStoryViewHolder holder = TopicStoryViewHolder.create(parent, false, 0, 0);
        // The listener is set once per holder, when the holder is created, not on each bind.
        holder.setListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(TopicStoryViewHolder holder, int position) {
        holder.bind(stories.get(position));
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }
}
