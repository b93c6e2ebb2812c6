package wp.wattpad.discover.storyinfo.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.discover.storyinfo.SponsoredStoryInfoManager;
import wp.wattpad.discover.storyinfo.StoryInfoLoader;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.model.stories.details.StoryPromotionDetails;
import wp.wattpad.ui.views.StoryMetaDataView;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.stories.StoryLoader;
import wp.wpbeta.R;

/**
 * The rows of a story's details page: title, author, tags, counts and description; its parts;
 * the stories like it. The cover goes into the given cover view (the custom cover when one was
 * given).
 */
public class StoryInfoAdapter extends BaseAdapter {
    static final String LOG_TAG = StoryInfoAdapter.class.getSimpleName();

    enum Section { DETAILS, PARTS, SIMILAR }

    private final Context context;
    private final StoryLoader storyLoader;
    private final PreviewListener previewListener;
    private final View[] rows = new View[Section.values().length];
    /** The sections shown, in order. */
    List<Section> sections = new ArrayList<>(Arrays.asList(Section.values()));
    /** The reading list the stories were opened from, if any. */
    final String listId;
    /** Set while the carousel moves to another story, until that story's sections are built. */
    boolean switchingStory;
    /** Set when code, not the reader, moved the carousel. */
    boolean programmaticSwipe;
    final SponsoredStoryInfoManager promotionManager = AppState.getAppComponent().sponsoredStoryInfoManager();
    /** The "presented by" label of a sponsored story, once the details are built. */
    TextView sponsorLabel;
    Story story;
    boolean inLibrary;
    String loadedStoryId;
    final AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
    /** Set once the screen is torn down; callbacks that arrive later do nothing. */
    boolean destroyed;

    public interface PreviewListener {
        void onPreviewStory(Story story);
    }

    public StoryInfoAdapter(Context context, String readingListId, List<String> storyIds, Story story, boolean inLibrary,
                            StoryLoader storyLoader, boolean showUserWorksVersion, String customCoverUrl, View coverView,
                            PreviewListener previewListener) {
        this.context = context;
        this.story = story;
        this.inLibrary = inLibrary;
        this.storyLoader = storyLoader;
        this.previewListener = previewListener;
        this.listId = readingListId;
        if (coverView instanceof ImageView) {
            ImageLoader.forContext(context).url(customCoverUrl != null ? customCoverUrl : story.getCoverUrl())
                    .placeholder(R.drawable.placeholder).into((ImageView) coverView);
        }
        loadSponsor();
    }

    /**
     * Asks the ad network whether a sponsor presents the story; a sponsor found is shown with the
     * details.
     */
    private void loadSponsor() {
        if (story.getPromotionDetails() == null) {
            story.setPromotionDetails(new StoryPromotionDetails(story.getId()));
        }
        if (context instanceof Activity) {
            promotionManager.fetchSponsoredStoryAdInfo(story.getId(), NativeAdManager.Placement.STORY_DETAILS,
                    new SponsorLoadCallback((Activity) context, this));
        }
    }

    public Context getContext() {
        return context;
    }

    public Story getStory() {
        return story;
    }

    /**
     * More stories to swipe through can come from the pagination URL.
     */
    public boolean canLoadMore() {
        return storyLoader != null && storyLoader.hasMore();
    }

    /**
     * The screen is going away: loads still running show nothing when they finish.
     */
    public void destroy() {
        destroyed = true;
    }

    /**
     * The carousel moved to another story: its sections are built for it once the move is
     * complete.
     */
    public void switchStory(Story story, boolean inLibrary, View listView) {
        this.story = story;
        this.inLibrary = inLibrary;
        switchingStory = true;
        Arrays.fill(rows, null);
        loadSponsor();
        listView.post(new StoryCarouselRefresher(this));
    }

    /**
     * Reads the library state again and rebinds the details.
     */
    public void refresh() {
        inLibrary = AppState.getAppComponent().libraryManager().isStoryInLibrary(story.getId());
        bindDetails(rows[Section.DETAILS.ordinal()]);
    }

    /**
     * The rows are built once, so the details are bound again for the story's changes to show.
     */
    @Override
    public void notifyDataSetChanged() {
        bindDetails(rows[Section.DETAILS.ordinal()]);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return rows.length;
    }

    @Override
    public int getItemViewType(int position) {
        return sections.get(position).ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Section section = sections.get(position);
        int index = section.ordinal();
        if (rows[index] == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            switch (section) {
                case DETAILS:
                    rows[index] = inflater.inflate(R.layout.story_info_details, parent, false);
                    bindDetails(rows[index]);
                    break;
                case PARTS:
                    rows[index] = inflater.inflate(R.layout.story_info_parts, parent, false);
                    bindParts(rows[index]);
                    break;
                default:
                    rows[index] = inflater.inflate(R.layout.story_info_similar, parent, false);
                    bindSimilar(rows[index]);
                    break;
            }
        }
        return rows[index];
    }

    private void bindDetails(View view) {
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.story_info_title)).setText(story.getTitle());
        ((StoryInfoMetadataView) view.findViewById(R.id.story_info_metadata)).setStory(story);
        StoryMetaDataView stats = view.findViewById(R.id.story_info_stats);
        if (story.getSocialDetails() != null) {
            stats.setMetaData(StoryMetaDataView.MetaDataType.READS, story.getSocialDetails().getReadCount());
            stats.setMetaData(StoryMetaDataView.MetaDataType.VOTES, story.getSocialDetails().getVoteCount());
        }
        stats.setMetaData(StoryMetaDataView.MetaDataType.PARTS, story.getNumParts());
        view.findViewById(R.id.story_info_in_library).setVisibility(inLibrary ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.story_info_read).setOnClickListener(clicked -> previewListener.onPreviewStory(story));
        // One's own story offers its settings.
        boolean ownStory = story.getUsername() != null
                && story.getUsername().equals(AppState.getAppComponent().accountManager().getLoginUserName());
        View edit = view.findViewById(R.id.story_info_edit);
        edit.setVisibility(ownStory ? View.VISIBLE : View.GONE);
        edit.setOnClickListener(ownStory ? new EditStoryHandler(this) : null);
        StoryPromotionDetails promotion = story.getPromotionDetails();
        boolean sponsored = promotion != null && promotion.isPromoted();
        view.findViewById(R.id.story_info_sponsor).setVisibility(sponsored ? View.VISIBLE : View.GONE);
        sponsorLabel = view.findViewById(R.id.story_info_sponsor_label);
        if (sponsored) {
            sponsorLabel.setText(promotion.getSponsorLabel() != null && !promotion.getSponsorLabel().isEmpty()
                    ? promotion.getSponsorLabel() : context.getString(R.string.story_info_presented_by_sponsor_label));
            ((TextView) view.findViewById(R.id.story_info_sponsor_name)).setText(promotion.getSponsorName());
        }
        ((TextView) view.findViewById(R.id.story_info_description)).setText(story.getDetails() != null ? story.getDetails().getDescription() : null);
    }

    private void bindParts(View view) {
        LinearLayout parts = view.findViewById(R.id.story_info_parts_list);
        for (Part part : story.getParts()) {
            TextView title = new TextView(context);
            title.setText(part.getTitle());
            parts.addView(title);
        }
    }

    private void bindSimilar(View view) {
        RecyclerView list = view.findViewById(R.id.story_info_similar_list);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        StoryInfoLoader.loadRecommendedStories(story.getId(),
                new RelatedStoriesResultListener(this, view.findViewById(R.id.story_info_similar_layout), list));
    }
}
