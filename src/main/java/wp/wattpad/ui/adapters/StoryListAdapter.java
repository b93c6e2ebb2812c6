/*
 * Binds story rows of the library list and keeps them in step with library sync events. Sync
 * callbacks are logged and handed to ThreadUtils.execute, where applySyncChanges reads the stories
 * from the repository and calls the base add, update, remove and sort methods, which queue serial
 * tasks. For rows with status 1 or 4, bindItem tags the progress bar with the story id and submits
 * a ListPartsLoader to loadExecutor. postSegments posts a ListSegmentsUpdater to the UI thread
 * only while that tag still matches.
 */
package wp.wattpad.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.stories.manager.LibraryManager;
import wp.wattpad.util.threading.ExecutorFactory;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * List counterpart of StoryGridAdapter. It has no null-id guard in bindItem, hides with GONE,
 * and marks selected stories with an offline icon instead of a title span.
 */
public class StoryListAdapter<StoriesSyncListener>
    extends BaseStoryListAdapter implements LibraryManager.LibraryListener
{

    private static final String LOG_TAG = "feature";
    /**
     * Pool built with a size of 2 and used by every row of this adapter for its ListPartsLoader
     * tasks.
     */
    private ExecutorService loadExecutor = ExecutorFactory.createNamedThreadPool(2, "Load Parts in Library List");
    private LibraryManager storyCollection;
    private FeatureFlags settings;
    StoryRepository storyRepository;
    /**
     * Initial connectivity from isConnected(); when false, unselected covers are dimmed in
     * bindItem.
     */
    boolean downloadOnWifi;

    @Override
    public Object getSourceModel()
    {
        return getSyncListener();
    }

    public StoryListAdapter(Context context, int emptyStateId, BaseStoryListAdapter.Listener listener, String listKey, LibraryManager libraryManager,
            NetworkUtils networkUtils, FeatureFlags featureFlags, StoryRepository repository)
    {
        super(context, emptyStateId, listener, listKey);
        storyCollection = libraryManager;
        settings = featureFlags;
        storyRepository = repository;
        downloadOnWifi = networkUtils.isConnected();
        networkUtils.addListener(new ListNetworkListener(this));
    }

    @Override
    public void onLibraryChanged(LibraryManager.LibraryEvent syncChanges, List<String> ids)
    {
        Logger.log(LOG_TAG, LogCategory.OTHER, new StringBuilder().append("onStoriesSynced() MY LIBRARY ").append(syncChanges.name()).append(" ").append(ids == null ? "null" : String.valueOf(ids.size())).toString());
        // Only logging happens on the callback's thread; repository reads and list changes go
        // through ThreadUtils.execute.
        ThreadUtils.execute(() -> applySyncChanges(syncChanges, ids));
    }

    /**
     * STORY_ADDED needs a non-empty id list. STORY_UPDATED and STORY_ADDED_WITH_IMMEDIATE_SORT
     * accept an empty one, which changes nothing. STORY_REMOVED forwards ids even when null, and
     * other events are ignored.
     */
    private void applySyncChanges(LibraryManager.LibraryEvent syncChanges, List<String> ids)
    {
        if (syncChanges == LibraryManager.LibraryEvent.STORY_ADDED && ids != null && ids.size() > 0)
        {
            Logger.log(LOG_TAG, LogCategory.OTHER, "onStoriesSynced(): Adding " + ids.size() + " to story collection");
            List<Story> stories = new ArrayList<>();
            // retainAll narrows the selected ids to this event's ids before they mark items
            // selected.
            Set<String> selectedIds = storyCollection.getSelectedStoryIds();
            selectedIds.retainAll(ids);
            // Ids missing from the repository are skipped, so fewer stories than ids may be passed
            // on.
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

    @Override
    public View getView(int position, View view, ViewGroup viewgroup)
    {
        // Discover-more rows are inflated fresh on each call, with the parent supplying layout
        // params but without attaching, and are GONE while isDiscoverMoreHidden() is set.
        if (getItemAt(position) instanceof DiscoverMoreItem)
        {
            View discoverMoreView = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.discover_more_item_list_view, viewgroup, false);
            discoverMoreView.setTag(null);
            if (isDiscoverMoreHidden())
            {
                discoverMoreView.setVisibility(View.GONE);
            } else
            {
                discoverMoreView.setVisibility(View.VISIBLE);
            }
            ((TextView) discoverMoreView.findViewById(R.id.discover_more_label)).setTypeface(FontLoader.loadFont(discoverMoreView.getContext(), R.font.roboto_bold));
            return discoverMoreView;
        } else
        {
            return super.getView(position, view, viewgroup);
        }
    }

    @Override
    protected void bindItem(BaseStoryListAdapter.ViewHolder holder, View view, BaseStoryAdapter.StoryItem storyitem)
    {
        // Status 0 shows the indicator, clears progress and dims the cover. Statuses 2 and 3 dim
        // and hide the indicator with GONE, while 1 and 4 go on to loading. Any other status
        // returns and leaves whatever a previous binding set in the holder.
        switch (storyitem.getStatus())
        {
        default:
            return;

        case 0:
            holder.statusIndicator.setVisibility(View.VISIBLE);
            holder.progressBar.reset();
            holder.cover.setDimmed(true);
            return;

        case 2:
        case 3:
            holder.cover.setDimmed(true);
            holder.statusIndicator.setVisibility(View.GONE);
            holder.progressBar.setProgress(storyitem.getProgress());
            return;

        case 1:
        case 4:
            holder.statusIndicator.setVisibility(View.GONE);
            holder.progressBar.setProgress(storyitem.getProgress());
            break;
        }
        // The tag names the story this holder now shows, so late segment results for an earlier
        // binding are dropped.
        holder.progressBar.setTag(storyitem.getId());
        // Only turns the overlay on, when the shared downloading set holds this id.
        if (BaseStoryAdapter.isDownloading(storyitem.getId()))
        {
            holder.progressOverlay.setVisibility(View.VISIBLE);
        }
        // Each bind submits a new loader; stale results are filtered out by the progress bar tag.
        loadExecutor.execute(new ListPartsLoader(this, holder, storyitem));
        // With downloadOnWifi false, only selected stories keep an undimmed cover.
        if (!downloadOnWifi && !storyitem.isSelected())
        {
            holder.cover.setDimmed(true);
        }
        // The offline icon appears only for selected stories with segmented offline enabled; this
        // method never hides it.
        if (storyitem.isSelected() && settings.isSegmentedOfflineEnabled())
        {
            holder.offlineIcon.setVisibility(View.VISIBLE);
        }
    }

    // Posts the loaded segments to the UI thread if the holder still shows this story.
    static void postSegments(StoryListAdapter adapter, BaseStoryListAdapter.ViewHolder holder, BaseStoryAdapter.StoryItem storyitem, List list)
    {
        // Checked here on the calling thread and again in ListSegmentsUpdater on the UI thread,
        // since the row may be rebound before the post runs; null or empty lists post nothing.
        if (holder.progressBar.getTag().equals(storyitem.getId()) && list != null && !list.isEmpty())
        {
            ThreadUtils.runOnUiThread(new ListSegmentsUpdater(adapter, list, holder, storyitem));
        }
    }

    public LibraryManager.LibraryListener getSyncListener()
    {
        return this;
    }

}
