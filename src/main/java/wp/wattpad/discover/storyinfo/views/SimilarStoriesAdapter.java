/*
 * Binds each story of a fixed list to a row showing its title and its cover, loaded with a
 * placeholder. Each row gets a SimilarStoryClickListener built from this adapter and the story.
 * The activity and the id of the story on the details page are held in package-visible fields.
 */
package wp.wattpad.discover.storyinfo.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.image.ImageLoader;
import wp.wpbeta.R;

/**
 * The stories like the one on the details page, each with its cover and title; a tap opens its
 * details.
 */
class SimilarStoriesAdapter extends RecyclerView.Adapter<SimilarStoriesAdapter.ViewHolder> {
    final WattpadActivity activity;
    final String currentStoryId;
    /**
     * Rows follow this list's order, and getItemCount follows its size.
     */
    private final List<Story> stories;

    SimilarStoriesAdapter(WattpadActivity activity, String currentStoryId, List<Story> stories) {
        this.activity = activity;
        this.currentStoryId = currentStoryId;
        this.stories = stories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.story_info_similar_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Story story = stories.get(position);
        holder.title.setText(story.getTitle());
        // The placeholder drawable stands in for the cover until the image loads.
        ImageLoader.forContext(activity).url(story.getCoverUrl()).placeholder(R.drawable.placeholder).into(holder.cover);
        // A new click listener is set on every bind, so a recycled row opens the story it now
        // shows, not the one it showed before.
        holder.itemView.setOnClickListener(new SimilarStoryClickListener(this, story));
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    /**
     * Looks up the cover and title views once per row, so binding only sets their content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.story_info_similar_cover);
            title = view.findViewById(R.id.story_info_similar_title);
        }
    }
}
