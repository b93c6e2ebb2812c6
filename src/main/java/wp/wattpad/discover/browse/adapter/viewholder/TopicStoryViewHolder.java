/*
 * Displays one story row for a topic list: cover, title, description, read/vote/part counts and
 * tags, plus a numbered rank badge for ranked lists. Choices fixed for the holder's lifetime are
 * made at construction: whether the rank badge exists, its colors, and the tag spacing. bind fills
 * in the per-story content each time the row is reused. Taps are forwarded with the story and its
 * adapter position once setListener supplies a listener.
 */
package wp.wattpad.discover.browse.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.discover.browse.adapter.TopicStoryAdapter;
import wp.wattpad.discover.browse.models.TopicStory;
import wp.wattpad.models.Fonts;
import wp.wattpad.ui.DrawableFactory;
import wp.wattpad.ui.views.StoryMetaDataView;
import wp.wattpad.ui.views.TagsFlowLayout;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.image.ImageLoader;
import wp.wpbeta.R;

/**
 * A view holder for a topic story
 */
public class TopicStoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Fixed per holder and decides whether rankView is looked up, so rankView is non-null only
     * when this is true.
     */
    private boolean isRanked;

    private ImageView coverImageView;
    private TextView titleView;
    private TextView descriptionView;
    private StoryMetaDataView metaDataView;
    private TagsFlowLayout tagsLayout;

    private TextView rankView;

    private TopicStoryAdapter.OnStoryClickListener listener;
    private TopicStory story;

    public static TopicStoryViewHolder create(ViewGroup parent, boolean ranked, int highlightColor, int tagColor) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.browse_topic_story_listitem, parent, false);
        return new TopicStoryViewHolder(ranked, view, null, highlightColor, tagColor);
    }

    private TopicStoryViewHolder(boolean ranked, View view, TopicStoryAdapter.OnStoryClickListener listener, int highlightColor, int tagColor) {
        super(view);
        isRanked = ranked;
        Context context = view.getContext();

        coverImageView = itemView.findViewById(R.id.cover_image);
        titleView = itemView.findViewById(R.id.story_title);
        descriptionView = itemView.findViewById(R.id.story_description);
        metaDataView = itemView.findViewById(R.id.story_meta_data_view);
        tagsLayout = itemView.findViewById(R.id.story_tags_container);
        // 3dp is converted to pixels and truncated to an int for the gap between tag views.
        tagsLayout.setSpacing((int)UiHelper.dpToPx(3.0F));

        // The library/reading-list menu in this layout is hidden for every row built here.
        itemView.findViewById(R.id.add_to_library_reading_list_menu).setVisibility(View.GONE);

        if (isRanked) {
            rankView = itemView.findViewById(R.id.story_rank);
            rankView.setVisibility(View.VISIBLE);
            // The badge background is a ripple drawable built from the highlight and tag colors
            // that create received.
            rankView.setBackground(DrawableFactory.createRippleBackground(context, highlightColor, tagColor, false));
            titleView.setMaxLines(1);
        }

        bindListener(listener);
    }

    /**
     * Sets up the view with the given topic story's details.
     *
     * @param story The story to bind.
     */
    public void bind(TopicStory story) {
        this.story = story;
        Context context = itemView.getContext();

        // The placeholder drawable occupies the cover view until the image for the story's cover
        // URL is loaded into it.
        ImageLoader.forContext(context).url(story.getCoverUrl()).placeholder(R.drawable.placeholder).into(coverImageView);

        titleView.setText(story.getTitle());

        descriptionView.setTypeface(Fonts.DESCRIPTION_TYPEFACE);
        // The description and tags come from the wrapped story object. The title, cover URL, stats
        // and part count come from the TopicStory itself.
        descriptionView.setText(story.getStory().getDescription());

        metaDataView.setMetaData(StoryMetaDataView.MetaDataType.READS, story.getStats().getReadCount());
        metaDataView.setMetaData(StoryMetaDataView.MetaDataType.VOTES, story.getStats().getVoteCount());
        metaDataView.setMetaData(StoryMetaDataView.MetaDataType.PARTS, story.getNumParts());

        if (isRanked) {
            // The rank is one-based: adapter position 0 is formatted as 1 through the tag string
            // resource. The rank is fixed at bind time and changes only when the row is bound
            // again.
            rankView.setText(rankView.getContext().getString(R.string.tag, getAdapterPosition() + 1));
        }

        tagsLayout.setTags(story.getStory().getTags());

    }

    /**
     * Sets the view's click listener.
     *
     * @param listener The listener to set.
     */
    public void setListener(TopicStoryAdapter.OnStoryClickListener listener) {
        bindListener(listener);
    }

    private void bindListener(TopicStoryAdapter.OnStoryClickListener listener) {
        this.listener = listener;

        // A null listener clears the handler and clickability, leaving the row inert.
        itemView.setOnClickListener(this.listener == null ? null : this);
        itemView.setClickable(this.listener != null);
    }

    @Override
    public void onClick(View v) {
        // Both checks matter: a holder can have a listener before any story has been bound.
        if (listener != null && story != null) {
            // Uses the position at click time. RecyclerView returns NO_POSITION (-1) if the item
            // has just been removed.
            listener.onStoryClicked(story, getAdapterPosition());
        }
    }
}
