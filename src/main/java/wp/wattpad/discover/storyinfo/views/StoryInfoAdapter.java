package wp.wattpad.discover.storyinfo.views;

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

import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.discover.storyinfo.StoryInfoLoader;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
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

    private enum Row { DETAILS, PARTS, SIMILAR }

    private final Context context;
    private final StoryLoader storyLoader;
    private final PreviewListener previewListener;
    private final View[] rows = new View[Row.values().length];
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
        if (coverView instanceof ImageView) {
            ImageLoader.forContext(context).url(customCoverUrl != null ? customCoverUrl : story.getCoverUrl())
                    .placeholder(R.drawable.placeholder).into((ImageView) coverView);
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
     * Reads the library state again and rebinds the details.
     */
    public void refresh() {
        inLibrary = AppState.getAppComponent().libraryManager().isStoryInLibrary(story.getId());
        bindDetails(rows[Row.DETAILS.ordinal()]);
    }

    @Override
    public int getCount() {
        return rows.length;
    }

    @Override
    public Object getItem(int position) {
        return Row.values()[position];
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (rows[position] == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            switch (Row.values()[position]) {
                case DETAILS:
                    rows[position] = inflater.inflate(R.layout.story_info_details, parent, false);
                    bindDetails(rows[position]);
                    break;
                case PARTS:
                    rows[position] = inflater.inflate(R.layout.story_info_parts, parent, false);
                    bindParts(rows[position]);
                    break;
                default:
                    rows[position] = inflater.inflate(R.layout.story_info_similar, parent, false);
                    bindSimilar(rows[position]);
                    break;
            }
        }
        return rows[position];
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
