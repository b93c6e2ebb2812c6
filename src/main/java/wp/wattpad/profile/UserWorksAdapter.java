package wp.wattpad.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.ui.adapters.BaseStoryAdapter.StoryItem;
import wp.wattpad.ui.adapters.storylist.StoryListListener;

/**
 * A user's published works, one row each (title and author), with a loading row at the end while
 * a further page loads. Pages are added after the rows already shown; a tap hands the story to the
 * listener as the "open" action.
 */
class UserWorksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<StoryItem> stories = new ArrayList<>();
    private final StoryListListener listener;
    private boolean loading;
    private boolean hasMore;

    UserWorksAdapter(StoryListListener listener) {
        this.listener = listener;
    }

    void setStories(List<StoryItem> page) {
        stories.addAll(page);
        notifyDataSetChanged();
    }

    void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    boolean hasMore() {
        return hasMore;
    }

    List<String> getStoryIds() {
        List<String> ids = new ArrayList<>();
        for (StoryItem story : stories) {
            ids.add(story.getId());
        }
        return ids;
    }

    @Override
    public int getItemCount() {
        // Before the first page the screen shows its own spinner, so the row is left out.
        return stories.size() + (loading && !stories.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < stories.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? android.R.layout.simple_list_item_2 : wp.wpbeta.R.layout.profile_user_works_loading;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= stories.size()) {
            return;
        }
        StoryItem story = stories.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(story.getTitle());
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(story.getAuthor());
        holder.itemView.setOnClickListener(v -> listener.onItemAction(story.getId(), "open", holder.getAdapterPosition()));
    }
}
