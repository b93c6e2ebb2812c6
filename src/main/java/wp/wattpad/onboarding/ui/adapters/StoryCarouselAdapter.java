/*
 * RecyclerView adapter that shows onboarding stories as cards with a cover, title, category name,
 * and read and vote counts. It keeps its own copy of the story list. Clicks are wired once per
 * holder in onCreateViewHolder. A click builds a story details intent over all story ids, starting
 * at the clicked one, and hands it to the OnStoryClickListener instead of starting it here.
 */
package wp.wattpad.onboarding.ui.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.ui.views.StoryMetaDataView;
import wp.wattpad.util.CategoryManager;
import wp.wattpad.util.image.ImageLoader;
import wp.wpbeta.R;

public class StoryCarouselAdapter extends RecyclerView.Adapter<StoryCarouselAdapter.StoryViewHolder> {

    private List<Story> stories;
    private OnStoryClickListener listener;

    public StoryCarouselAdapter(List<Story> stories, OnStoryClickListener listener) {
        // The list is copied so that later changes to the caller's list can't alter what is shown
        // or the item count without a notify.
        this.stories = new ArrayList<>(stories);
        this.listener = listener;
    }

    @Override
    public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final StoryViewHolder holder = new StoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.onboarding_stories_carousel, parent, false));

        // The listener is attached once per holder, so the position is looked up at click time; a
        // position captured at bind time would be stale for recycled holders.
        holder.itemView.setOnClickListener(view -> onStoryItemClicked(holder, view));

        return holder;
    }

    @Override
    public void onBindViewHolder(StoryViewHolder holder, int position) {
        bindStory(holder, position);
    }

    private void onStoryItemClicked(StoryViewHolder holder, View view) {
        final int adapterPosition = holder.getAdapterPosition();

        // NO_POSITION means the holder has no current adapter position, for example while it is
        // being removed, so the click is ignored.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }

        // The story details screen gets every story of the carousel, starting at the clicked one.
        final List<String> storyIds = new ArrayList<>(stories.size());
        for (Story story : stories) {
            storyIds.add(story.getId());
        }

        // For example, with three stories and a click on the second, all three ids are passed and
        // the id at index 1 becomes the initial story.
        listener.onStoryClicked(StoryInfoIntentBuilder.forStories(view.getContext(), storyIds)
                .setInitialStoryId(storyIds.get(adapterPosition))
                .build());
    }

    public void bindStory(StoryViewHolder holder, int position) {
        Story story = stories.get(position);

        ImageLoader.forView(holder.coverView).url(story.getCoverUrl()).load();
        holder.titleView.setText(story.getTitle());

        // When no pair is found, the text is set to null so a recycled holder doesn't keep the
        // previous story's category; only the first id of the pair is used.
        Pair<Integer, Integer> categoryStrings = CategoryManager.getCategoryStringIds(story.getDetails().getCategory());
        holder.categoryView.setText(categoryStrings == null
                ? null
                : holder.categoryView.getContext().getString(categoryStrings.first));

        holder.metaDataView.setMetaData(StoryMetaDataView.MetaDataType.READS, story.getSocialDetails().getReadCount());
        holder.metaDataView.setMetaData(StoryMetaDataView.MetaDataType.VOTES, story.getSocialDetails().getVoteCount());
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    public static class StoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private TextView titleView;
        private TextView categoryView;
        private StoryMetaDataView metaDataView;

        private StoryViewHolder(View view) {
            super(view);

            coverView = view.findViewById(R.id.story_cover);
            titleView = view.findViewById(R.id.story_title);
            categoryView = view.findViewById(R.id.story_category);
            metaDataView = view.findViewById(R.id.story_meta_data_view);
        }
    }

    public interface OnStoryClickListener {
        void onStoryClicked(Intent intent);
    }
}
