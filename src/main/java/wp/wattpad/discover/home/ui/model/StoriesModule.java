/*
 * Builds a discover-feed module of stories from JSON and shows it either as one featured story or
 * as a horizontal carousel. parseJson fills the user fields, the story list and the has-more flag.
 * getViewType picks the layout from the module type, the device and the story count, and bindView
 * inflates or reuses the matching holder to bind the header, titles and stories. In carousel mode
 * a StoryCarouselAdapter holds a copy of the module's stories plus an optional view-more item;
 * when a row view is reused it is switched to another module, and each module's scroll position is
 * saved and restored. Header and story taps go to handlers here that log, send analytics events
 * and start activities.
 */
package wp.wattpad.discover.home.ui.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.discover.home.subpage.DiscoverSubpageTrackingInfo;
import wp.wattpad.discover.home.subpage.ui.DiscoverStorySubpageActivity;
import wp.wattpad.library.activities.LibraryActivity;
import wp.wattpad.models.EventParameter;
import wp.wattpad.models.Fonts;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.ui.decoration.CarouselItemDecoration;
import wp.wattpad.ui.views.SmartImageView;
import wp.wattpad.ui.views.StoryMetaDataView;
import wp.wattpad.ui.views.TagsFlowLayout;
import wp.wattpad.util.DeviceUtils;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.image.ImageUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

public class StoriesModule extends CarouselDiscoverModule<StoriesModule.StoryItem> {

    /**
     * The key to refer to this class when calling Log methods.
     */
    static final String TAG = "apologue";

    /**
     * Caches the views of the single-story layout. bindView stores it as the row's tag so a reused
     * row needs no further lookups.
     */
    private static class SingleStoryViewHolder {
        private SmartImageView avatar;
        private FrameLayout avatarDim;
        private TextView title;
        private ImageView chevron;
        private TextView subhead;
        private View promotedBadge;
        private FrameLayout coverDim;
        private SmartImageView cover;
        private TextView storyTitle;
        private StoryMetaDataView metaDataView;
        private TextView storyDescription;

        SingleStoryViewHolder(View parent) {
            avatar = (SmartImageView) parent.findViewById(R.id.module_avatar);
            avatarDim = (FrameLayout) parent.findViewById(R.id.module_avatar_dim);
            title = (TextView) parent.findViewById(R.id.module_title);
            chevron = (ImageView) parent.findViewById(R.id.title_chevron);
            subhead = (TextView) parent.findViewById(R.id.module_subhead);
            promotedBadge = parent.findViewById(R.id.module_promoted_badge);
            coverDim = (FrameLayout) parent.findViewById(R.id.cover_dim);
            cover = (SmartImageView) parent.findViewById(R.id.cover);
            storyTitle = (TextView) parent.findViewById(R.id.story_title);
            metaDataView = (StoryMetaDataView) parent.findViewById(R.id.story_meta_data_view);
            storyDescription = (TextView) parent.findViewById(R.id.story_description);
        }
    }

    /**
     * Feeds the carousel RecyclerView from its own list, which updateStories rebuilds from the
     * current module's stories. bindView repoints it at another module through updateModule when a
     * row is reused.
     */
    public static class StoryCarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * An item that will show up at the end of the carousel to allow the user to view more.
         */
        static final StoryItem VIEW_MORE_ITEM = new ViewMoreItem();

        Context context;
        List<StoryItem> stories;
        StoriesModule module;
        OnStoryClickListener listener;

        /**
         * The list passed in becomes the adapter's working list and is cleared and refilled at
         * once from module.stories. It must therefore be a different list from the module's own;
         * bindView passes a fresh ArrayList.
         */
        public StoryCarouselAdapter(Context context, List<StoryItem> stories, StoriesModule module) {
            this.context = context;
            this.stories = stories;
            this.module = module;
            updateStories(module.stories);
        }

        /**
         * Returns a layout resource id as the view type, and onCreateViewHolder inflates it
         * directly. Only the VIEW_MORE_ITEM instance maps to the view-more layout, so a real story
         * with empty fields still gets the story layout.
         */
        @Override
        public int getItemViewType(int position) {
            StoryItem item = stories.get(position);
            if (item == VIEW_MORE_ITEM) {
                return R.layout.discover_module_carousel_view_more_item;
            } else {
                return R.layout.discover_module_carousel_story_item;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // attachToRoot is false because RecyclerView attaches the view itself. View-more cells
            // get a bare SimpleViewHolder and story cells a StoryViewHolder, matching the casts in
            // onBindViewHolder.
            if (viewType == R.layout.discover_module_carousel_view_more_item) {
                view = LayoutInflater.from(context).inflate(viewType, parent, false);
                return new CarouselDiscoverModule.SimpleViewHolder(view);
            } else {
                view = LayoutInflater.from(context).inflate(viewType, parent, false);
                return new StoryViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final StoryItem story = stories.get(position);
            // Branches on the view type rather than on the item, so the cast matches the holder
            // created for that type.
            if (getItemViewType(position) != R.layout.discover_module_carousel_view_more_item) {
                StoryViewHolder storyHolder = (StoryViewHolder) holder;
                // A null or empty title is shown as an empty string.
                storyHolder.title.setText(TextUtils.isEmpty(story.getTitle()) ? "" : story.getTitle());
                storyHolder.metaDataView.setMetaData(StoryMetaDataView.MetaDataType.READS, story.getReadCount());
                storyHolder.metaDataView.setMetaData(StoryMetaDataView.MetaDataType.VOTES, story.getVoteCount());
                storyHolder.metaDataView.setMetaData(StoryMetaDataView.MetaDataType.PARTS, story.getPartCount());
                storyHolder.description.setText(story.getDescription());
                storyHolder.tagsContainer.setTags(story.getTags());
                // Without a cover URL the placeholder is set directly, which also replaces any
                // cover left on a recycled holder.
                if (!TextUtils.isEmpty(story.getCoverUrl())) {
                    ImageUtils.loadImage(storyHolder.cover, story.getCoverUrl(), R.drawable.placeholder);
                } else {
                    storyHolder.cover.setImageResource(R.drawable.placeholder);
                }


                // A new listener is made on every bind so the click refers to this position's
                // story, because holders are reused for other items.
                holder.itemView.setOnClickListener(new StoryClickListener(this, story));
            } else {
                final TextView itemView = (TextView) holder.itemView;
                // The view-more cell takes the story card height from resources so it lines up
                // with the cards beside it.
                itemView.setHeight(context.getResources().getDimensionPixelSize(R.dimen.discover_module_carousel_story_item_height));

                itemView.setOnClickListener(new ViewAllStoriesClickListener(this));
            }
        }

        @Override
        public int getItemCount() {
            return stories.size();
        }

        /**
         * Updates the list of stories and adds an option to view more stories if necessary
         */
        private synchronized void updateStories(List<StoryItem> stories) {
            // Clearing and copying keeps the adapter's list apart from the module's list. The
            // sentinel is appended only when shouldShowViewMore holds; for example, 5 stories with
            // a nextUrl on a chevron type give 6 items. notifyDataSetChanged then redraws the
            // whole carousel.
            this.stories.clear();
            this.stories.addAll(stories);
            if (module.shouldShowViewMore()) {
                this.stories.add(VIEW_MORE_ITEM);
            }

            notifyDataSetChanged();
        }

        /**
         * If the given module differs from the current one, it becomes the current module, the adapter's stories
         * are replaced with its stories and true is returned. Otherwise, the adapter is unchanged.
         */
        public synchronized boolean updateModule(StoriesModule module) {
            // Compares by reference, so rebinding the same module leaves the items untouched.
            // bindView uses the returned flag to decide whether to save and restore scroll state.
            if (this.module != module) {
                this.module = module;
                updateStories(module.stories);
                return true;
            } else {
                return false;
            }
        }

        /**
         * Shares the adapter's lock with updateModule and updateStories, so a caller sees either
         * the old module or the new one.
         */
        public synchronized StoriesModule getModule() {
            return module;
        }

        /**
         * Replaced on every carousel bind in bindView. The listeners attached in onBindViewHolder
         * are given the adapter itself.
         */
        public void setListener(OnStoryClickListener listener) {
            this.listener = listener;
        }

        /**
         * Typefaces and tag spacing are set once here because they are the same for every story.
         * onBindViewHolder fills in only the per-story values.
         */
        public static class StoryViewHolder extends RecyclerView.ViewHolder {
            private SmartImageView cover;
            private TextView title;
            private StoryMetaDataView metaDataView;
            private TextView description;
            private TagsFlowLayout tagsContainer;

            public StoryViewHolder(View itemView) {
                super(itemView);
                cover = (SmartImageView) itemView.findViewById(R.id.cover);
                title = (TextView) itemView.findViewById(R.id.title);
                metaDataView = (StoryMetaDataView) itemView.findViewById(R.id.story_meta_data_view);
                description = (TextView) itemView.findViewById(R.id.story_description);
                tagsContainer = (TagsFlowLayout) itemView.findViewById(R.id.story_tags_container);

                title.setTypeface(Fonts.TITLE);
                description.setTypeface(Fonts.BODY);
                // 3 dp is converted to pixels for the device density before it is used as tag
                // spacing.
                tagsContainer.setSpacing((int) UiHelper.dpToPx(3.0F));
            }
        }
    }

    /**
     * Sentinel with an empty id and title, no cover and zero counts. It is never bound as a story
     * because getItemViewType routes it to the view-more layout.
     */
    private static class ViewMoreItem extends StoryItem {
        public ViewMoreItem() {
            super("", "", null, 0, 0, 0);
        }
    }

    /**
     * One story as parsed from JSON. Its description stays null until set, and its tags start as
     * an empty list.
     */
    public static class StoryItem {
        private String id;
        private String title;
        private String coverUrl;
        private int voteCount;
        private int readCount;
        private int partCount;
        private String description;
        private List<String> tags;

        public StoryItem(String id, String title, String coverUrl, int voteCount, int readCount, int partCount) {
            this.id = id;
            this.title = title;
            this.coverUrl = coverUrl;
            this.voteCount = voteCount;
            this.readCount = readCount;
            this.partCount = partCount;
            tags = Collections.emptyList();
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getVoteCount() {
            return voteCount;
        }

        public int getReadCount() {
            return readCount;
        }

        public int getPartCount() {
            return partCount;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<String> getTags() {
            return tags;
        }

        /**
         * Shuffles the given list in place, so the caller's list is reordered too and tag order
         * can differ each time a module is parsed.
         */
        public void setTags(List<String> tags) {
            this.tags = tags;
            Collections.shuffle(this.tags);
        }
    }

    /**
     * Header data from the JSON user object. Each field stays null when the user object or its key
     * is missing.
     */
    private String username;
    private String fullName;
    private String avatarUrl;
    private String description;
    /**
     * Holds only stories that had both an id and a title.
     */
    private List<StoryItem> stories;
    /**
     * True when the items object carried a nextUrl. Together with hasChevron it decides whether
     * the view-more item is shown.
     */
    private boolean hasMore;

    /**
     * This module's last first-visible carousel position and its pixel offset. bindView writes
     * them when a reused row switches away to another module and reads them back when this module
     * is bound again; both start at 0.
     */
    private int scrollPosition;
    private int scrollOffset;

    public StoriesModule(DiscoverModule.ModuleType type, JSONObject json) {
        super(type, json);
    }

    @Override
    public int getViewType() {
        // The single-story layout is chosen only for promoted modules on phones with exactly
        // one story. Every other case uses the carousel. bindView relies on the same test to
        // pick its layout and holder type.
        if (getType() == ModuleType.STORIES_PROMOTED && DeviceUtils.isPhone()
                && getStories().size() == 1) {
            // bindView compares against these same ViewType-minus-one values, so the two methods
            // must change together.
            return ViewType.ONE - 1;
        } else {
            return ViewType.TWO - 1;
        }
    }

    @Override
    protected void parseJson(JSONObject json) {
        // A new list is made on each parse, so stories from an earlier parse never carry over.
        stories = new ArrayList<>();
        // A missing user object leaves the header fields at their earlier values rather than
        // clearing them.
        JSONObject user = JsonUtils.getJsonObjectOrDefault(json, "user", (JSONObject) null);
        if (user != null) {
            username = JsonUtils.getStringOrDefault(user, "name", (String) null);
            fullName = JsonUtils.getStringOrDefault(user, "fullname", (String) null);
            avatarUrl = JsonUtils.getStringOrDefault(user, "avatar", (String) null);
            description = JsonUtils.getStringOrDefault(user, "description", (String) null);
        }

        JSONObject items = JsonUtils.getJsonObjectOrDefault(json, "items", (JSONObject) null);
        if (items != null) {
            JSONArray storyArray = JsonUtils.getJsonArrayOrDefault(items, "stories", (JSONArray) null);

            if (storyArray != null) {
                for (int i = 0; i < storyArray.length(); ++i) {
                    // Array entries that are not objects come back as null and are skipped.
                    JSONObject cur = JsonUtils.getJsonObjectOrDefault(storyArray, i, (JSONObject) null);
                    if (cur != null) {
                        String id = JsonUtils.getStringOrDefault(cur, "id", (String) null);
                        String title = JsonUtils.getStringOrDefault(cur, "title", (String) null);
                        String cover = JsonUtils.getStringOrDefault(cur, "cover", (String) null);
                        String description = JsonUtils.getStringOrDefault(cur, "description", (String) null);
                        int votes = JsonUtils.getIntOrDefault(cur, "voteCount", 0);
                        int reads = JsonUtils.getIntOrDefault(cur, "readCount", 0);
                        int parts = JsonUtils.getIntOrDefault(cur, "numParts", 0);
                        String[] tags = JsonUtils.getStringArrayOrDefault(cur, "tags", (String[]) null);
                        // An entry with an id and a title but no cover becomes a story with a null
                        // cover, which binds to the placeholder image. An entry without a title is
                        // dropped, and missing counts default to 0.
                        if (id != null && title != null) {
                            StoryItem story = new StoryItem(id, title, cover, votes, reads, parts);
                            if (description != null) {
                                // Newlines are flattened to spaces so the description reads as one
                                // run of text.
                                story.setDescription(description.replace("\n", " "));
                            }
                            // A missing tags array becomes an empty list, so getTags never returns
                            // null for parsed stories.
                            story.setTags(tags == null? Collections.<String>emptyList(): Arrays.asList(tags));

                            stories.add(story);
                        }
                    }
                }
            }

            // hasMore is updated only when an items object exists; otherwise it keeps its earlier
            // value.
            String nextUrl = JsonUtils.getStringOrDefault(items, "nextUrl", (String) null);
            hasMore = nextUrl != null;
        }
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Prefers the full name and falls back to the username, giving an empty string when both are
     * null or empty. For example, fullName "" with username "reader1" yields "reader1".
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(fullName) && TextUtils.isEmpty(username)) {
            return "";
        } else {
            return TextUtils.isEmpty(fullName)? username: fullName;
        }
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Returns a boolean indicating whether or not this module should show the "view more" item at the end of its stories
     */
    public boolean shouldShowViewMore() {
        // A STORIES_RECOMMENDED module with a nextUrl shows the item. A STORIES_TOP module with a
        // nextUrl does not, because hasChevron excludes that type.
        return hasMore && hasChevron();
    }

    @Override
    public List<StoryItem> getStories() {
        return stories;
    }

    /**
     * convertView must come from a row of the same view type as this module, because its tag is
     * cast to that branch's holder class.
     */
    @Override
    public View bindView(View convertView, ViewGroup parent, LayoutInflater layoutInflater, Context context) {
        View view;
        if (getViewType() == ViewType.ONE - 1) {
            // Single story view
            SingleStoryViewHolder holder;
            // Inflation and the right-to-left chevron swap happen only for a new view; a reused
            // view keeps both.
            if (convertView == null) {
                view = layoutInflater.inflate(R.layout.discover_module_single_story, parent, false);
                holder = new SingleStoryViewHolder(view);

                if (AppState.getInstance().getLocaleManager().isRtl()) {
                    holder.chevron.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_comment_arrow_left));
                }

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (SingleStoryViewHolder) convertView.getTag();

                // A reused row may still show the previous module's avatar or chevron. These are
                // hidden first and turned back on below only when this module needs them.
                holder.avatar.setVisibility(View.GONE);
                holder.avatarDim.setVisibility(View.GONE);
                holder.chevron.setVisibility(View.GONE);
            }

            // The avatar and its dim overlay appear only when the avatar URL is non-empty.
            if (!TextUtils.isEmpty(getAvatarUrl())) {
                holder.avatar.setVisibility(View.VISIBLE);
                holder.avatarDim.setVisibility(View.VISIBLE);

                ImageUtils.loadImage(holder.avatar, getAvatarUrl(), R.drawable.placeholder);
            }

            // Listeners are set on every bind so they refer to this module, not to whichever
            // module last used the view.
            holder.avatar.setOnClickListener(new SingleStoryAvatarClickListener(this, context));

            bindTitles(context, holder.title, holder.subhead);

            holder.title.setTypeface(Fonts.TITLE);
            holder.subhead.setTypeface(Fonts.BODY);

            // Chevron and title listener
            SingleStoryTitleClickListener titleListener = new SingleStoryTitleClickListener(this, context);
            holder.title.setOnClickListener(titleListener);
            holder.chevron.setOnClickListener(titleListener);

            // Set visibility for header elements
            if (hasChevron()) {
                holder.chevron.setVisibility(View.VISIBLE);
            }

            updateVisibility(holder.promotedBadge);

            // getViewType selects this branch only when there is exactly one story, so index 0
            // exists.
            final StoryItem story = getStories().get(0);
            holder.storyTitle.setTypeface(Fonts.TITLE);
            holder.storyDescription.setTypeface(Fonts.BODY);
            holder.storyTitle.setText(TextUtils.isEmpty(story.getTitle()) ? "" : story.getTitle());
            holder.storyDescription.setText(TextUtils.isEmpty(story.getDescription()) ? "" : story.getDescription());

            holder.metaDataView.setMetaData(StoryMetaDataView.MetaDataType.READS, story.getReadCount());
            holder.metaDataView.setMetaData(StoryMetaDataView.MetaDataType.VOTES, story.getVoteCount());
            holder.metaDataView.setMetaData(StoryMetaDataView.MetaDataType.PARTS, story.getPartCount());

            if (!TextUtils.isEmpty(story.getCoverUrl())) {
                ImageUtils.loadImage(holder.cover, story.getCoverUrl(), R.drawable.placeholder);
            } else {
                holder.cover.setImageResource(R.drawable.placeholder);
            }

            // Both the dimmed cover overlay and the story title open the story.
            SingleStoryClickListener storyListener = new SingleStoryClickListener(this, story, context);
            holder.coverDim.setOnClickListener(storyListener);
            holder.storyTitle.setOnClickListener(storyListener);
        } else {
            // Carousel view
            CarouselViewHolder holder;
            StoryCarouselAdapter adapter;

            // A new carousel gets a horizontal layout manager, an adapter bound to this module,
            // the item decoration and the shared view pool. All of these are kept when the row is
            // reused.
            if (convertView == null) {
                view = layoutInflater.inflate(R.layout.discover_module_with_carousel, parent, false);

                holder = new CarouselViewHolder(view);

                holder.carousel.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                adapter = new StoryCarouselAdapter(context, new ArrayList<StoryItem>(), this);
                holder.carousel.setAdapter(adapter);

                holder.carousel.addItemDecoration(new CarouselItemDecoration(context));
                holder.carousel.setRecycledViewPool(getRecycledViewPool());

                if (AppState.getInstance().getLocaleManager().isRtl()) {
                    holder.chevron.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_comment_arrow_left));
                }

                view.setTag(holder);

            } else {
                holder = (CarouselViewHolder) convertView.getTag();

                view = convertView;
                holder.avatar.setVisibility(View.GONE);
                holder.avatarDim.setVisibility(View.GONE);
                holder.chevron.setVisibility(View.GONE);

                // Reads the current scroll state before the adapter switches modules, and the
                // offset falls back to 0 when no child view is found. For example, first visible
                // item 3 whose left edge is at 20 px, with 8 px of left padding, gives index 3 and
                // offset 12.
                LinearLayoutManager layoutManager = (LinearLayoutManager) holder.carousel.getLayoutManager();
                int index = layoutManager.findFirstVisibleItemPosition();
                View offsetView = layoutManager.findViewByPosition(index);
                int offset = (offsetView == null ? 0 : offsetView.getLeft() - layoutManager.getPaddingLeft());

                // If the underlying module has changed, save the current index and offset in the previous
                // module and restore the scroll position saved for this module.
                StoriesModule module = ((StoryCarouselAdapter) holder.carousel.getAdapter())
                        .getModule();
                // The previous module was fetched before updateModule replaced it. On a switch it
                // stores 3 and 12 from the example above, and the carousel jumps to this module's
                // saved pair, which is 0 and 0 for a module never shown before.
                if (((StoryCarouselAdapter) holder.carousel.getAdapter()).updateModule(this)) {
                    module.scrollPosition = index;
                    module.scrollOffset = offset;

                    layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
                }
            }

            // Read from the holder in both branches, so new and reused rows are handled alike from
            // here on.
            adapter = (StoryCarouselAdapter) holder.carousel.getAdapter();

            // A listener tied to this module is set on every bind, replacing the one from the
            // previous module.
            adapter.setListener(new CarouselStoryClickListener(this));

            if (!TextUtils.isEmpty(avatarUrl)) {
                holder.avatar.setVisibility(View.VISIBLE);
                holder.avatarDim.setVisibility(View.VISIBLE);

                ImageUtils.loadImage(holder.avatar, avatarUrl, R.drawable.placeholder);
            }

            // Rebound on every pass so the avatar tap refers to this module.
            holder.avatar.setOnClickListener(new CarouselAvatarClickListener(this, context));

            bindTitles(context, holder.title, holder.subhead);

            // Title and subheading typefaces
            holder.title.setTypeface(Fonts.TITLE);
            holder.subhead.setTypeface(Fonts.BODY);

            // Header listener
            holder.header.setOnClickListener(new CarouselHeaderClickListener(this, context));

            // Set visibility for header elements
            if (hasChevron()) {
                holder.chevron.setVisibility(View.VISIBLE);
            }

            // Called on every bind so a reused row drops the badge when this module is not
            // promoted.
            updateVisibility(holder.promotedBadge);
        }

        return view;
    }

    /**
     * Picks the header text by module type, and types with no case here leave both title and
     * subhead empty. The plural forms use the story count, so a single story selects the singular
     * form.
     */
    @Override
    protected void bindTitles(Context context, TextView title, TextView subhead) {
        String titleText = "";
        String subheadText = "";

        switch (getType()) {
            case HUB_RECOMMENDED:
            case STORIES_PROMOTED:
                titleText = context.getResources().getQuantityString(R.plurals.discover_module_stories_by_user, getStories().size(), getDisplayName());
                subheadText = context.getString(R.string.discover_module_stories_subheading_curated);
                break;
            case STORIES_RECENT:
                titleText = context.getString(R.string.discover_module_continue_reading);
                subheadText = context.getString(R.string.discover_module_continue_reading_subheading);
                break;
            case STORIES_RECOMMENDED:
                titleText = context.getString(R.string.discover_module_recommended_stories);
                subheadText = context.getString(R.string.discover_module_recommended_stories_subheading);
                break;
            case STORIES_RECOMMENDED_RNN:
                titleText = context.getString(R.string.discover_module_recommended_stories_rnn);
                subheadText = context.getString(R.string.discover_module_recommended_stories_rnn_subheading);
                break;
            case STORIES_RECOMMENDED_EXPLORE:
                titleText = context.getString(R.string.discover_module_recommended_stories_explore);
                subheadText = context.getString(R.string.discover_module_recommended_stories_explore_subheading);
                break;
            case STORIES_RECOMMENDED_INFLUENTIAL:
                titleText = context.getString(R.string.discover_module_recommended_stories_influential);
                subheadText = context.getString(R.string.discover_module_recommended_stories_influential_subheading);
                break;
            case STORIES_UPDATED:
                titleText = context.getString(R.string.discover_module_recently_updated);
                subheadText = context.getString(R.string.discover_module_recently_updated_subheading);
                break;
            case STORIES_TOP:
                titleText = context.getString(R.string.discover_module_top_stories);
                subheadText = context.getString(R.string.discover_module_top_stories_subheading);
                break;
            case STORIES_FOLLOWED_HUBS:
                titleText = context.getResources().getQuantityString(R.plurals.discover_module_stories_by_user, getStories().size(), getDisplayName());
                subheadText = context.getString(R.string.discover_module_stories_subheading_following);
                break;
            case STORIES_RECENT_VOTES_BY_FOLLOWED:
                // Uses fullName, or else username directly, without getDisplayName's empty-string
                // fallback.
                titleText = context.getString(R.string.discover_module_recently_voted_by_followed_hub, TextUtils.isEmpty(fullName) ? username : fullName);
                subheadText = context.getString(R.string.discover_module_recently_voted_by_followed_hub_subheading);
                break;
            case STORIES_RECENTLY_COMPLETED:
                titleText = context.getString(R.string.completed_stories);
                subheadText = context.getString(R.string.recently_completed_stories);
                break;
            case STORIES_HIDDEN_GEMS:
                titleText = context.getString(R.string.discover_hidden_gems_module_title);
                subheadText = context.getString(R.string.discover_hidden_gems_module_subtitle, getDisplayName());
                break;
            case STORIES_SUPPORTED:
                titleText = context.getString(R.string.supported_stories);
                subheadText = context.getString(R.string.help_your_favourite_authors);
        }

        title.setText(titleText);
        subhead.setText(subheadText);
    }

    /**
     * No activity setup is done for this module.
     */
    @Override
    public void onActivityCreated(Activity activity) {}

    /**
     * No stop-time work is done for this module.
     */
    @Override
    public void onStop() {}

    /**
     * Twelve module types get a chevron. The result sets the chevron's visibility in bindView and,
     * through shouldShowViewMore, whether the view-more item appears.
     */
    private boolean hasChevron() {
        return getType() == ModuleType.HUB_RECOMMENDED
                || getType() == ModuleType.STORIES_FOLLOWED_HUBS
                || getType() == ModuleType.STORIES_RECENT
                || getType() == ModuleType.STORIES_RECOMMENDED
                || getType() == ModuleType.TAGS_RECOMMENDED
                || getType() == ModuleType.TAGS_TOP
                || getType() == ModuleType.TAGS_TRENDING
                || getType() == ModuleType.READING_LIST_CURATED
                || getType() == ModuleType.READING_LIST_TRENDING
                || getType() == ModuleType.STORIES_RECENT_VOTES
                || getType() == ModuleType.STORIES_RECENT_VOTES_BY_FOLLOWED
                || getType() == ModuleType.STORIES_BECAUSE_YOU_SEARCH_FOR;
    }

    private void updateVisibility(View promotedBadge) {
        // Sets the badge both ways so a recycled header never keeps a stale state.
        promotedBadge.setVisibility(isPromoted() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onTitleClick(Context context) {
        // Logs and reports the tap, then hands navigation to onChevronClick so title taps and
        // chevron taps behave alike.
        Logger.log(TAG, LogCategory.USER_INTERACTION, "User tapped on module title. " +
                "Module type: " + getType());

        AnalyticsManager.getInstance().sendEvent("home", "module", "title", "click",
                new EventParameter("module_type", getType().getKey()),
                new EventParameter("item_type", getItemType()),
                new EventParameter("itemid", getItemId()),
                new EventParameter("page_number", getPageNumber()));

        onChevronClick(context);
    }

    @Override
    protected void onAvatarClick(Context context) {
        Logger.log(TAG, LogCategory.USER_INTERACTION, "User tapped on " +
                "module avatar. Module type: " + getType());

        // The event is sent even without a username; only the profile launch is skipped in that
        // case.
        AnalyticsManager.getInstance().sendEvent("home", "module", "avatar", "click",
                new EventParameter("module_type", getType().getKey()),
                new EventParameter("username", getUsername()),
                new EventParameter("page_number", getPageNumber()));

        if (!TextUtils.isEmpty(username)) {
            context.startActivity(ProfileActivity.newIntent(context, username));
        }
    }

    @Override
    protected void onChevronClick(Context context) {
        // Module types are matched by their position in the module type enum
        switch (getType().ordinal()) {
            // Ordinal 6 opens the library and ordinal 7 opens the recommended stories subpage with
            // this module's tracking info. Ordinals 0, 13, 15 and 21 open the user's profile when
            // a username exists, and every other ordinal does nothing.
            case 6:
                context.startActivity(LibraryActivity.newIntent(context));
                break;
            case 7:
                context.startActivity(DiscoverStorySubpageActivity.newIntent(context,
                        context.getString(R.string.discover_module_recommended_stories),
                        UrlManager.getRecommendedStoriesUrl(),
                        getTrackingInfo(),
                        ShareAction.ShareStoryViaStoriesRecommendedSubpage));
                break;
            case 0:
            case 13:
            case 15:
            case 21:
                if (!TextUtils.isEmpty(username)) {
                    context.startActivity(ProfileActivity.newIntent(context, username));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reports a tap on one story by its id, along with the module's type, item type, item id and
     * page number.
     */
    protected void trackStoryClick(StoryItem story) {
        AnalyticsManager.getInstance().sendEvent("home", "module", "content", "click",
                new EventParameter("module_type", getType().getKey()),
                new EventParameter("content_type", "stories"),
                new EventParameter("contentid", story.getId()),
                new EventParameter("item_type", getItemType()),
                new EventParameter("itemid", getItemId()),
                new EventParameter("page_number", getPageNumber()));
    }

    @Override
    protected void trackView() {
        // Joins story ids with "|" and then drops the trailing separator. For example, ids a and b
        // give "a|b", while no stories give an empty string and a count of "0".
        StringBuilder builder = new StringBuilder();
        for (StoryItem story : getStories()) {
            builder.append(story.getId()).append("|");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        AnalyticsManager.getInstance().sendEvent("home", "module", null, "view",
                new EventParameter("module_type", getType().getKey()),
                new EventParameter("content_type", "stories"),
                new EventParameter("contentids", builder.toString()),
                new EventParameter("content_count", String.valueOf(getStories().size())),
                new EventParameter("item_type", getItemType()),
                new EventParameter("itemid", getItemId()),
                new EventParameter("page_number", getPageNumber()));
    }

    /**
     * Returns "user" whenever a username was set, even an empty one, and "story" otherwise.
     * getItemId returns that same username, so it is null for story-type items.
     */
    public String getItemType() {
        return getUsername() == null? "story": "user";
    }

    public String getItemId() {
        return getUsername();
    }

    /**
     * Bundles the type key, the content type and the item fields for the subpage activity launched
     * from onChevronClick.
     */
    protected DiscoverSubpageTrackingInfo getTrackingInfo() {
        return new DiscoverSubpageTrackingInfo(getType().getKey(), "stories", getItemType(), getItemId());
    }

    /**
     * Callback for a tapped carousel story. bindView sets a CarouselStoryClickListener on the
     * adapter on each carousel bind.
     */
    interface OnStoryClickListener {
        void onStoryClick(StoryItem story);
    }

}
