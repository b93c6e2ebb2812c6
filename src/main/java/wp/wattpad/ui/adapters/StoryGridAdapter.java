/*
 * Grid form of the story library adapter: it reacts to library sync events and binds each story
 * cell. onLibraryChanged logs the event and hands it to ThreadUtils.execute. applySyncChanges then
 * reads the stories from the repository and calls the base class's addStories, updateStories,
 * removeStories or sortItems, which queue the real list changes serially. For each cell with
 * status 1 or 4, bindItem tags the progress bar with the story id and submits a GridPartsLoader to
 * loadExecutor; postSegments checks that tag before posting a GridSegmentsUpdater to the UI
 * thread.
 */
package wp.wattpad.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import wp.wattpad.features.FeatureFlags;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.services.stories.StoryRepository;
import wp.wattpad.models.DiscoverMoreItem;
import wp.wattpad.util.FontLoader;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.stories.manager.LibraryManager;
import wp.wattpad.util.threading.ExecutorFactory;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

public class StoryGridAdapter<StoriesSyncListener>
    extends BaseStoryGridAdapter implements LibraryManager.LibraryListener
{

    private static final String LOG_TAG = "comedy";
    /**
     * Built once, on first need in bindItem, and then shared by every cell's title.
     */
    private ImageSpan downloadIconSpan;
    private ExecutorService loadExecutor = ExecutorFactory.createNamedExecutor("Load Parts in Library Grid");
    private LibraryManager storyCollection;
    private FeatureFlags settings;
    StoryRepository storyRepository;
    /**
     * Taken from isConnected() at construction; when false, unselected covers are dimmed in
     * bindItem.
     */
    boolean downloadOnWifi;

    @Override
    public Object getSourceModel()
    {
        return getSyncListener();
    }

    public StoryGridAdapter(Context context, String listKey, LibraryManager libraryManager,
            NetworkUtils networkUtils, FeatureFlags featureFlags, StoryRepository repository)
    {
        super(context, listKey);
        storyCollection = libraryManager;
        settings = featureFlags;
        storyRepository = repository;
        downloadOnWifi = networkUtils.isConnected();
        networkUtils.addListener(new GridNetworkListener(this));
    }

    @Override
    public void onLibraryChanged(LibraryManager.LibraryEvent syncChanges, List<String> ids)
    {
        Logger.log(LOG_TAG, LogCategory.OTHER, new StringBuilder().append("onStoriesSynced() MY LIBRARY ").append(syncChanges.name()).append(" ").append(ids == null ? "null" : String.valueOf(ids.size())).toString());
        // Only logging happens on the callback's thread; the repository reads and list changes run
        // through ThreadUtils.execute.
        ThreadUtils.execute(() -> applySyncChanges(syncChanges, ids));
    }

    /**
     * STORY_ADDED needs a non-empty id list. STORY_UPDATED and the immediate-sort add accept an
     * empty one, which ends with no change because addStories and updateStories ignore empty
     * lists. STORY_REMOVED passes ids on even when null, and any other event is ignored.
     */
    private void applySyncChanges(LibraryManager.LibraryEvent syncChanges, List<String> ids)
    {
        if (syncChanges == LibraryManager.LibraryEvent.STORY_ADDED && ids != null && ids.size() > 0)
        {
            Logger.log(LOG_TAG, LogCategory.OTHER, "onStoriesSynced(): Adding " + ids.size() + " to story collection");
            List<Story> stories = new ArrayList<>();
            // retainAll narrows the selected ids to the ids in this event, so only those can mark
            // items selected.
            Set<String> selectedIds = storyCollection.getSelectedStoryIds();
            selectedIds.retainAll(ids);
            // Ids with no story in the repository are dropped, so the stories list can be shorter
            // than ids.
            for (String id : ids)
            {
                if (storyRepository.getStoryById(id) != null)
                {
                    stories.add(storyRepository.getStoryById(id));
                }
            }
            addStories(stories, selectedIds, false);
        } else if (syncChanges == LibraryManager.LibraryEvent.STORY_UPDATED && ids != null)
        {
            Logger.log(LOG_TAG, LogCategory.OTHER, "onStoriesSynced(): Updating " + String.valueOf(ids.size()) + " to story collection");
            List<Story> stories = new ArrayList<>();
            Set<String> selectedIds = storyCollection.getSelectedStoryIds();
            selectedIds.retainAll(ids);
            for (String id : ids)
            {
                if (storyRepository.getStoryById(id) != null)
                {
                    stories.add(storyRepository.getStoryById(id));
                }
            }
            updateStories(stories, selectedIds);
        } else if (syncChanges == LibraryManager.LibraryEvent.STORY_ADDED_WITH_IMMEDIATE_SORT && ids != null)
        {
            Logger.log(LOG_TAG, LogCategory.OTHER, "onStoriesSynced(): Immediate " + String.valueOf(ids.size()) + " updates to story collection");
            List<Story> stories = new ArrayList<>();
            Set<String> selectedIds = storyCollection.getSelectedStoryIds();
            selectedIds.retainAll(ids);
            for (String id : ids)
            {
                if (storyRepository.getStoryById(id) != null)
                {
                    stories.add(storyRepository.getStoryById(id));
                }
            }
            addStories(stories, selectedIds, true);
        } else if (syncChanges == LibraryManager.LibraryEvent.STORY_REMOVED)
        {
            Logger.log(LOG_TAG, LogCategory.OTHER, new StringBuilder().append("onStoriesSynced(): removing ").append(ids == null ? "null" : String.valueOf(ids.size())).append(" from library").toString());
            removeStories(ids);
        } else if (syncChanges == LibraryManager.LibraryEvent.REQUEST_SORT_COLLECTION)
        {
            Logger.log(LOG_TAG, LogCategory.OTHER, "onStoriesSynced(): request to sort collection");
            sortItems();
        }
    }

    /**
     * Per-story callbacks do nothing here; the grid follows changes through onLibraryChanged only.
     */
    @Override
    public void onStoryAdded(String storyId)
    {
    }

    @Override
    public void onStoryRemoved(String storyId)
    {
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup)
    {
        // Discover-more cells are inflated fresh on every call rather than recycled. They are
        // inflated with no parent, so the XML root's layout params are not applied, and they are
        // shown VISIBLE whatever isDiscoverMoreHidden() holds.
        if (getItemAt(position) instanceof DiscoverMoreItem)
        {
            View discoverMoreView = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.discover_more_item_grid, null);
            discoverMoreView.setTag(null);
            discoverMoreView.setVisibility(View.VISIBLE);
            TextView addMoreText = (TextView) discoverMoreView.findViewById(R.id.addMoreText);
            addMoreText.setTypeface(FontLoader.loadFont(addMoreText.getContext(), R.font.roboto_bold));
            return discoverMoreView;
        } else
        {
            return super.getView(position, view, viewgroup);
        }
    }

    @Override
    protected void bindItem(BaseStoryGridAdapter.ViewHolder holder, View view, BaseStoryAdapter.StoryItem storyitem)
    {
        // Cells for items without an id are left unbound.
        if (storyitem.getId() == null)
        {
            return;
        }
        // Status 0 shows the indicator, resets progress and dims the cover. Statuses 2 and 3 dim
        // and set the indicator INVISIBLE, which keeps its space. Only statuses 1 and 4 go on
        // to tagging and part loading. Any other status leaves the holder as it was.
        switch (storyitem.getStatus())
        {
        default:
            return;

        case 0:
            holder.cover.setDimmed(true);
            holder.statusIndicator.setVisibility(View.VISIBLE);
            holder.progressBar.reset();
            return;

        case 2:
        case 3:
            holder.cover.setDimmed(true);
            holder.statusIndicator.setVisibility(View.INVISIBLE);
            holder.progressBar.setProgress(storyitem.getProgress());
            return;

        case 1:
        case 4:
            holder.statusIndicator.setVisibility(View.INVISIBLE);
            holder.progressBar.setProgress(storyitem.getProgress());
            break;
        }
        // The tag records which story this recycled holder now shows; postSegments compares it
        // with the item id so segments loaded for an earlier binding are not drawn.
        holder.progressBar.setTag(storyitem.getId());
        // The overlay is only switched on here, when the shared downloading set holds this id.
        if (BaseStoryAdapter.isDownloading(storyitem.getId()))
        {
            holder.progressOverlay.setVisibility(View.VISIBLE);
        }
        // Submitted on every bind, so a cell rebound several times queues several loads; the
        // progress bar tag lets the stale results be dropped.
        loadExecutor.execute(new GridPartsLoader(this, holder, storyitem));
        // With downloadOnWifi false, only selected stories keep an undimmed cover.
        if (!downloadOnWifi && !storyitem.isSelected())
        {
            holder.cover.setDimmed(true);
        }
        // Selected stories get the icon only when segmented offline is on in the feature flags.
        if (storyitem.isSelected() && settings.isSegmentedOfflineEnabled())
        {
            if (downloadIconSpan == null)
            {
                Drawable drawable = AppCompatResources.getDrawable(view.getContext(), R.drawable.ic_download_story);
                if (drawable != null)
                {
                    // Scales the icon to 12sp tall and keeps its aspect ratio: for a 24x32
                    // drawable, with 12sp at 36px, the bounds become 27 by 36 pixels.
                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * UiHelper.spToPx(12F) / drawable.getIntrinsicHeight()), (int) UiHelper.spToPx(12F));
                    DrawableCompat.setTint(drawable, ContextCompat.getColor(view.getContext(), R.color.library_list_item_info));
                    downloadIconSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                }
            }
            // If the drawable could not be loaded, the span stays null and the title is left
            // unchanged; the next bind tries again.
            if (downloadIconSpan != null)
            {
                // Prefix the title with the download icon
                SpannableStringBuilder builder = new SpannableStringBuilder("  ");
                // The icon replaces the first space and the second space separates it from the
                // title.
                builder.setSpan(downloadIconSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(storyitem.getTitle());
                holder.title.setText(builder);
            }
        }
    }

    // Posts the loaded segments to the UI thread if the holder still shows this story.
    static void postSegments(StoryGridAdapter adapter, BaseStoryGridAdapter.ViewHolder holder, BaseStoryAdapter.StoryItem storyitem, List list)
    {
        // Reads the tag on the calling thread, and the updater checks it again on the UI thread
        // because the holder can be rebound in between. The tag is non-null here because bindItem
        // sets it before submitting the loader.
        if (holder.progressBar.getTag().equals(storyitem.getId()) && list != null && !list.isEmpty())
        {
            ThreadUtils.runOnUiThread(new GridSegmentsUpdater(adapter, list, holder, storyitem));
        }
    }

    public LibraryManager.LibraryListener getSyncListener()
    {
        return this;
    }

}
