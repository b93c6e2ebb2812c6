/*
 * Binds one about-feed carousel row. bind tags the carousel with the section URL, then either
 * shows the stories the feed adapter keeps for that URL or shows the progress bar, empties the
 * carousel and calls the subclass's loadStories. ReadingListStoriesListener, for one, caches its
 * results and rebinds, so the second bind takes the cached branch and hides the progress bar. The
 * nested StoryCarouselAdapter turns CarouselStory entries into cover tiles and treats the
 * identity-compared VIEW_ALL_ITEM as a separate tile kind.
 */
package wp.wattpad.profile.models.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.Fonts;
import wp.wattpad.profile.ProfileAboutAdapter;
import wp.wattpad.profile.models.ProfileSection;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.image.ImageUtils;
import wp.wpbeta.R;

/**
 * An about-feed row showing a header and a horizontal carousel of story covers. The carousel's
 * stories are loaded once per section (by loadStories) and kept by the feed adapter under the
 * section's URL, which is also the carousel's tag while the row shows that section.
 */
public abstract class StoryCarouselViewHolder extends ProfileViewHolder {

    Context context;
    View header;
    TextView title;
    TextView subheading;
    ProgressBar progress;
    RecyclerView carousel;
    /**
     * Built once per holder and reused across binds; each bind replaces its stories.
     */
    StoryCarouselAdapter carouselAdapter;

    public StoryCarouselViewHolder(Context context, ImageLoader imageLoader, View itemView, RecyclerView.RecycledViewPool viewPool) {
        super(itemView);
        this.context = context;
        header = itemView.findViewById(R.id.header);
        title = (TextView) itemView.findViewById(R.id.title);
        subheading = (TextView) itemView.findViewById(R.id.subheading);
        progress = (ProgressBar) itemView.findViewById(R.id.progress);
        carousel = (RecyclerView) itemView.findViewById(R.id.carousel);
        title.setTypeface(Fonts.ACCENT);
        subheading.setTypeface(Fonts.BODY);
        carouselAdapter = new StoryCarouselAdapter(context, imageLoader);
        carousel.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        carousel.setAdapter(carouselAdapter);
        // The pool comes from the caller, so tiles can be recycled across every carousel given the
        // same pool.
        carousel.setRecycledViewPool(viewPool);
        carousel.addItemDecoration(new ProfileViewHolder.CarouselItemDecoration(context));
    }

    /**
     * Shows the stories kept for this section, or starts loading them.
     */
    @Override
    public void bind(ProfileAboutAdapter adapter, ProfileSection section) {
        // The tag is set before any load starts. A loader's callback can then tell whether this
        // holder still shows the same section after recycling.
        carousel.setTag(section.getUrl());
        // Copied from the feed adapter on every bind.
        carouselAdapter.isOwnProfile = adapter.isOwnProfile();
        CarouselData data = adapter.getCarouselViewHolder(section.getUrl());
        if (data != null) {
            progress.setVisibility(View.GONE);
            carouselAdapter.setStories(data.getStories());
        } else {
            progress.setVisibility(View.VISIBLE);
            // The empty list clears covers that a recycled holder may still show from another
            // section while the load runs.
            carouselAdapter.setStories(new ArrayList<>());
            loadStories(adapter, section);
        }
    }

    protected abstract void loadStories(ProfileAboutAdapter adapter, ProfileSection section);

    /**
     * The stories loaded for one carousel.
     */
    public static class CarouselData {
        /**
         * Starts empty, so a CarouselData made without setStories, as for an empty reading list,
         * gives an empty carousel.
         */
        private List<CarouselStory> stories = new ArrayList<>();

        public List<CarouselStory> getStories() {
            return stories;
        }

        public void setStories(List<CarouselStory> stories) {
            // The list is kept as given, not copied; StoryCarouselAdapter copies the entries into
            // its own list.
            this.stories = stories;
        }
    }

    /**
     * A story as a carousel shows it.
     */
    public static class CarouselStory extends Story {
        private int readCount;
        private int voteCount;
        private List<String> tags;
        /**
         * Defaults to published when setPublished is never called, as for stories built from
         * reading-list results.
         */
        private boolean published = true;

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public void setVoteCount(int voteCount) {
            this.voteCount = voteCount;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public void setPublished(boolean published) {
            this.published = published;
        }
    }

    /**
     * The carousel's covers; the view-all entry, when shown, comes last.
     */
    public static class StoryCarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public interface OnStoryClickListener {
            void onStoryClicked(CarouselStory story);
        }

        /** Stands for the "view all" entry; compared by identity. */
        public static final CarouselStory VIEW_ALL_ITEM = new CarouselStory();

        final Context context;
        final ImageLoader imageLoader;
        final List<CarouselStory> stories = new ArrayList<>();
        boolean isOwnProfile;
        /**
         * Read only in setStories, so it must be set before the stories it should affect are
         * passed in.
         */
        private boolean showViewAll;
        private View.OnClickListener viewAllClickListener;
        private OnStoryClickListener storyClickListener;

        StoryCarouselAdapter(Context context, ImageLoader imageLoader) {
            this.context = context;
            this.imageLoader = imageLoader;
            // The default tap action, kept until setOnStoryClickListener replaces it.
            storyClickListener = new StoryClickListener(this);
        }

        void setStories(List<CarouselStory> stories) {
            this.stories.clear();
            for (CarouselStory story : stories) {
                // The given entries are copied, and VIEW_ALL_ITEM is left out unless showViewAll
                // is set. With the flag off, [A, B, view-all] becomes [A, B].
                if (story != VIEW_ALL_ITEM || showViewAll) {
                    this.stories.add(story);
                }
            }
            notifyDataSetChanged();
        }

        public void setShowViewAll(boolean showViewAll) {
            this.showViewAll = showViewAll;
        }

        public void setOnViewAllClickListener(View.OnClickListener listener) {
            viewAllClickListener = listener;
        }

        /**
         * A null listener brings back the default: the story details of the carousel's stories.
         */
        public void setOnStoryClickListener(OnStoryClickListener listener) {
            storyClickListener = listener != null ? listener : new StoryClickListener(this);
        }

        @Override
        public int getItemCount() {
            return stories.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the layout resource ID itself, which onCreateViewHolder inflates
            // directly.
            return stories.get(position) == VIEW_ALL_ITEM ? R.layout.about_carousel_view_more_item : R.layout.about_carousel_story_item;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new ProfileViewHolder.SimpleViewHolder(LayoutInflater.from(context).inflate(type, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CarouselStory story = stories.get(position);
            if (story == VIEW_ALL_ITEM) {
                // The view-all tile gets only the view-all listener; no title or cover is bound.
                holder.itemView.setOnClickListener(viewAllClickListener);
                return;
            }
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(story.getTitle());
            if (!TextUtils.isEmpty(story.getCoverUrl())) {
                // A cover URL is loaded through a copy of the shared image loader, with the
                // placeholder drawable passed along. An empty or null URL sets the placeholder
                // directly without a load.
                ImageUtils.loadImage(ImageLoader.copyOf(imageLoader), (ImageView) holder.itemView.findViewById(R.id.cover), story.getCoverUrl(), R.drawable.placeholder);
            } else {
                ((ImageView) holder.itemView.findViewById(R.id.cover)).setImageResource(R.drawable.placeholder);
            }
            // The lambda reads storyClickListener at tap time, so a later setOnStoryClickListener
            // also changes tiles that are already bound.
            holder.itemView.setOnClickListener(v -> storyClickListener.onStoryClicked(story));
        }
    }
}
