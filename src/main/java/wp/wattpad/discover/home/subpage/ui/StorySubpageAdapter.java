/*
 * Holds the stories of a view-all page in one growing list, appended page by page through
 * addStories, and binds each story to a row with a cover, title, author, and add and share
 * buttons. Its loading and hasMore flags decide canLoadMore for the load-more scrolling, and the
 * owner sets both flags. A tap on a row opens the story details over the ids of every loaded
 * story, then tells the Listener.
 */
package wp.wattpad.discover.home.subpage.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.ui.adapters.BaseStoryAdapter;
import wp.wattpad.ui.adapters.LoadMoreAdapter;
import wp.wattpad.util.image.ImageLoader;
import wp.wpbeta.R;

/**
 * The stories of a "view all" page: cover, title and author, with add and share actions. A tap
 * opens the story's details, with the listed stories to swipe through.
 */
public class StorySubpageAdapter extends RecyclerView.Adapter<StorySubpageAdapter.ViewHolder> implements LoadMoreAdapter {
    private final Context context;
    private final Listener listener;
    private final List<BaseStoryAdapter.StoryItem> stories = new ArrayList<>();
    private boolean loading;
    /**
     * This starts true, so loading is allowed until the owner calls setHasMore(false).
     */
    private boolean hasMore = true;

    /**
     * Told of taps on a story and of its actions (R.id.add, R.id.share).
     */
    public abstract static class Listener {
        public abstract void onStoryAction(String storyId, String storyTitle, int actionId);

        public abstract void onStoryClicked(BaseStoryAdapter.StoryItem item);
    }

    public StorySubpageAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void addStories(List<BaseStoryAdapter.StoryItem> items) {
        // The old size is the first inserted position. With 10 stories and 5 new ones, positions
        // 10 to 14 are announced as inserted, and earlier rows are not rebound.
        int start = stories.size();
        stories.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean canLoadMore() {
        // Both conditions must hold. A page in flight or a finished list blocks a further load.
        return hasMore && !loading;
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.discover_story_subpage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BaseStoryAdapter.StoryItem item = stories.get(position);
        holder.title.setText(item.getTitle());
        holder.author.setText(item.getAuthor());
        ImageLoader.forContext(context).url(item.getCoverUrl()).placeholder(R.drawable.placeholder).into(holder.cover);
        holder.itemView.setOnClickListener(view -> openStory(item));
        // One listener serves both buttons, and the clicked view's id (R.id.add or R.id.share)
        // tells the Listener which action was chosen.
        View.OnClickListener action = view -> listener.onStoryAction(item.getId(), item.getTitle(), view.getId());
        holder.add.setOnClickListener(action);
        holder.share.setOnClickListener(action);
    }

    private void openStory(BaseStoryAdapter.StoryItem item) {
        // The ids of all stories loaded so far are collected in list order, so the details screen
        // can swipe through them. With 3 stories loaded and the second tapped, it gets all 3 ids
        // and opens at the second.
        List<String> ids = new ArrayList<>();
        for (BaseStoryAdapter.StoryItem story : stories) {
            ids.add(story.getId());
        }
        context.startActivity(StoryInfoIntentBuilder.forStories(context, ids).setInitialStoryId(item.getId()).build());
        // The Listener hears of the tap only after the details screen has been started.
        listener.onStoryClicked(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView author;
        final View add;
        final View share;

        ViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.cover_image);
            title = view.findViewById(R.id.story_title);
            author = view.findViewById(R.id.story_author);
            add = view.findViewById(R.id.add);
            share = view.findViewById(R.id.share);
        }
    }
}
