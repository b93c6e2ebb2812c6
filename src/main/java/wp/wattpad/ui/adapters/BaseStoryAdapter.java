/*
 * Holds the shared item model behind the story library adapters. Each adapter reads its rows from
 * an ItemStore list picked by its list key, so adapters built with the same key show the same
 * list. A separate id map, itemsById, holds stored items and is not tied to that list. addStories
 * turns Story models into StoryItem rows, and adds, updates, removals and sorts are queued as
 * tasks through ThreadUtils.runSerially, while getItemIds and mergeItems lock on the list object
 * itself. notifyDataSetChanged moves to the main thread when called elsewhere, and a static set of
 * ids records which stories show a download overlay.
 */
package wp.wattpad.ui.adapters;

import android.content.Context;
import android.os.Looper;
import android.util.Pair;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import wp.wattpad.internal.services.stories.StoryRepository;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.library.fragments.StoryComparator;
import wp.wattpad.models.DiscoverMoreItem;
import wp.wattpad.ui.DimmableCover;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.HashUtils;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

public abstract class BaseStoryAdapter<T> extends BaseAdapter
{
    /**
     * Process-wide map from list key to display list. getItemsFor creates an empty list on first
     * use and then hands back that same list object until the key is cleared, which is why callers
     * can lock on the list itself; the class lock only guards the map, not the lists in it.
     */
    public static class ItemStore
    {

        private static HashMap<String, List<StoryItem>> itemsByKey = new HashMap<>();

        public static synchronized void clearAll()
        {
            itemsByKey.clear();
        }

        /**
         * The next getItemsFor for this key creates a fresh empty list, so a caller still holding
         * the old list object keeps working on a list no longer reachable from here.
         */
        public static synchronized void clearKey(String key)
        {
            itemsByKey.remove(key);
        }

        public static synchronized List<StoryItem> getItemsFor(String key)
        {
            if (!itemsByKey.containsKey(key))
            {
                itemsByKey.put(key, new ArrayList<>());
            }
            return itemsByKey.get(key);
        }
    }

    /**
     * One display row for a story. Identity is the id alone: equals and hashCode ignore every
     * other field, so two items for the same story with different progress or titles count as
     * equal.
     */
    public static class StoryItem
    {

        private String description;
        private List<String> tags;
        private String dateText;
        private int status;
        private double progress;
        private boolean highlighted;
        private int partCount;
        private int reads;
        private long addedTime;
        private long updateTime;
        private long publishTime;
        private long lastReadTime;
        private List<Pair<Double, Double>> points;
        private boolean selected;
        private int readCount = -1;
        /**
         * Stays -1 unless set; fromStory always sets it from the story.
         */
        private int downloadState = -1;
        private String id;
        private String title;
        private String author;
        private String coverUrl;
        private String url;

        public StoryItem()
        {
        }

        public StoryItem(String id, String title, String coverUrl, String url)
        {
            this.id = id;
            this.title = title;
            this.coverUrl = coverUrl;
            this.url = url;
        }

        /**
         * Copies the fields the adapters render from a Story. getReadingPosition() and getStats()
         * are used without null checks, so they must be non-null; details, tags and dates are
         * optional. Points stay null here and are filled in by setPoints once downloaded segments
         * are drawn.
         */
        public static StoryItem fromStory(Story story)
        {
            StoryItem item = new StoryItem(story.getId(), story.getTitle(), story.getCoverUrl(), story.getUrl());
            item.setAuthor(story.getUsername());
            item.setStatus(story.getStatus());
            item.setProgress(story.getReadingPosition().getProgress());
            item.setPoints(null);
            item.setDownloadState(story.getDownloadState());
            item.setPartCount(story.getStats().getPartCount());
            item.setReadCount(story.getStats().getReadCount());
            item.setPublishTime(story.getPublishTime());
            item.setHighlighted(story.isHighlighted());
            if (story.getLastModifiedDate() != null)
            {
                item.setDateText(DateHelper.formatDate(story.getLastModifiedDate()));
            }
            if (story.getDetails() != null)
            {
                item.setDescription(story.getDetails().getDescription());
                // Tags are set only when non-empty, so an item from a story with no tags keeps
                // null tags rather than an empty list.
                if (!story.getDetails().getTags().isEmpty())
                {
                    item.setTags(story.getDetails().getTags());
                }
            }
            // When a modified date exists, the update time is kept in milliseconds and the final
            // date text is the formatted date followed by one space.
            if (story.getLastModifiedDate() != null)
            {
                item.setUpdateTime(story.getLastModifiedDate().getTime());
                item.setDateText(DateHelper.formatDate(story.getLastModifiedDate()) + " ");
            }
            // Each of these times stays 0 when the story has no such date.
            if (story.getReadingPosition().getLastReadDate() != null)
            {
                item.setLastReadTime(story.getReadingPosition().getLastReadDate().getTime());
            }
            if (story.getAddedDate() != null)
            {
                item.setAddedTime(story.getAddedDate().getTime());
            }
            return item;
        }

        public void setId(String storyId)
        {
            id = storyId;
        }

        public String getId()
        {
            return id;
        }

        public String getTitle()
        {
            return title;
        }

        public String getAuthor()
        {
            return author;
        }

        public void setAuthor(String username)
        {
            author = username;
        }

        public String getCoverUrl()
        {
            return coverUrl;
        }

        public void setCoverUrl(String coverImageUrl)
        {
            coverUrl = coverImageUrl;
        }

        public String getUrl()
        {
            return url;
        }

        public String getDescription()
        {
            return description;
        }

        public void setDescription(String descriptionText)
        {
            description = descriptionText;
        }

        public List<String> getTags()
        {
            return tags;
        }

        // Keeps a shuffled copy of the given tags
        public void setTags(List<String> list)
        {
            tags = new ArrayList<>(list);
            Collections.shuffle(tags);
        }

        public int getDownloadState()
        {
            return downloadState;
        }

        public void setDownloadState(int state)
        {
            downloadState = state;
        }

        public String getDateText()
        {
            return dateText;
        }

        public void setDateText(String formattedDate)
        {
            dateText = formattedDate;
        }

        public int getStatus()
        {
            return status;
        }

        public void setStatus(int storyStatus)
        {
            status = storyStatus;
        }

        public double getProgress()
        {
            return progress;
        }

        public void setProgress(double readingProgress)
        {
            progress = readingProgress;
        }

        public List<Pair<Double, Double>> getPoints()
        {
            return points;
        }

        public void setPoints(List<Pair<Double, Double>> list)
        {
            points = list;
        }

        public boolean isHighlighted()
        {
            return highlighted;
        }

        public void setHighlighted(boolean highlight)
        {
            highlighted = highlight;
        }

        public int getPartCount()
        {
            return partCount;
        }

        public void setPartCount(int count)
        {
            partCount = count;
        }

        public int getReadCount()
        {
            return reads;
        }

        public void setReadCount(int count)
        {
            reads = count;
        }

        public long getLastReadTime()
        {
            return lastReadTime;
        }

        public void setLastReadTime(long timeMillis)
        {
            lastReadTime = timeMillis;
        }

        public long getPublishTime()
        {
            return publishTime;
        }

        public void setPublishTime(long timeMillis)
        {
            publishTime = timeMillis;
        }

        public long getUpdateTime()
        {
            return updateTime;
        }

        public void setUpdateTime(long timeMillis)
        {
            updateTime = timeMillis;
        }

        public long getAddedTime()
        {
            return addedTime;
        }

        public void setAddedTime(long timeMillis)
        {
            addedTime = timeMillis;
        }

        public void setSelected(boolean select)
        {
            selected = select;
        }

        public boolean isSelected()
        {
            return selected;
        }

        /**
         * Compares by id only. An item whose id is null never equals another object: a null other
         * id returns false, and a non-null other id never equals a null id. It still equals itself
         * through the identity check.
         */
        @Override
        public boolean equals(Object obj)
        {
            if (obj == null)
            {
                return false;
            }
            if (obj == this)
            {
                return true;
            }
            if (obj instanceof StoryItem)
            {
                StoryItem other = (StoryItem) obj;
                if (other.getId() == null)
                {
                    return false;
                }
                if (other.getId().equals(getId()))
                {
                    return true;
                }
            }
            return false;
        }

        /**
         * Built only from the id, so items that are equal by id also hash alike, which keeps
         * HashMap and HashSet lookups consistent with equals.
         */
        @Override
        public int hashCode()
        {
            return HashUtils.hashObject(23, getId());
        }
    }


    /**
     * Ids of stories whose rows show the download overlay, shared by every adapter in the process;
     * the subclasses' bindItem reads it and ListSegmentsUpdater adds to it.
     */
    private static Set<String> downloadingStoryIds = new HashSet<>();
    private boolean discoverMoreHidden;
    private boolean dataLoaded;
    StoryComparator itemCache = new StoryComparator();
    /**
     * Id-keyed store kept apart from the display list; putItem, removeItem and clearItems change
     * only this map, never the display list.
     */
    protected HashMap<String, StoryItem> itemsById = new HashMap<>();
    protected String listKey;

    /**
     * Gives code in this package a way to reach the private superNotifyDataSetChanged, which calls
     * BaseAdapter directly without the looper check in notifyDataSetChanged.
     */
    static void callSuperNotifyDataSetChanged(BaseStoryAdapter adapter)
    {
        adapter.superNotifyDataSetChanged();
    }

    public static void clearDownloading()
    {
        downloadingStoryIds.clear();
    }

    /**
     * The stretches of the story whose part texts are on the device, as fractions of the story
     * from 0 to 1 (one stretch per run of stored parts); empty when the story is unknown.
     */
    static List<Pair<Double, Double>> loadDownloadedSegments(StoryRepository repository, String storyId)
    {
        List<Pair<Double, Double>> segments = new ArrayList<>();
        Story story = repository.getStoryById(storyId);
        List<Part> parts = story == null ? null : story.getParts();
        if (parts == null || parts.isEmpty())
        {
            return segments;
        }
        // Worked example with 5 parts stored as yes, yes, no, yes, yes: i=0 opens a run at 0, i=2
        // closes it as (0.0, 0.4), i=3 opens a run, and i=5 closes it as (0.6, 1.0).
        int start = -1;
        // Runs one step past the last part, where stored is false, so a run reaching the final
        // part is still closed and added.
        for (int i = 0; i <= parts.size(); i++)
        {
            boolean stored = i < parts.size() && parts.get(i).getTextFile().exists();
            if (stored && start < 0)
            {
                start = i;
            } else if (!stored && start >= 0)
            {
                segments.add(new Pair<>((double) start / parts.size(), (double) i / parts.size()));
                start = -1;
            }
        }
        return segments;
    }

    public static boolean isDownloading(String storyId)
    {
        return downloadingStoryIds.contains(storyId);
    }

    public static void setDownloading(String storyId, boolean downloading)
    {
        if (downloading)
        {
            downloadingStoryIds.add(storyId);
        } else
        {
            downloadingStoryIds.remove(storyId);
        }
    }

    public BaseStoryAdapter(Context context, String key)
    {
        listKey = key;
    }

    /**
     * Empties only the id map and notifies only when it had entries, so clearing an empty adapter
     * triggers no redraw.
     */
    public void clearItems()
    {
        if (itemsById.size() > 0)
        {
            itemsById.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Looks the item up by id in the id map, not in the display list.
     */
    public boolean containsItem(StoryItem storyitem)
    {
        if (storyitem == null)
        {
            return false;
        } else
        {
            return itemsById.containsKey(storyitem.getId());
        }
    }

    /**
     * Reads the shared display list without bounds handling, so a position past its end throws;
     * getItemAt is the tolerant variant.
     */
    @Override
    public Object getItem(int position)
    {
        return getDisplayList().get(position);
    }

    /** The item at the position; null when the shared list shrank on the serial thread since the view counted it. */
    public StoryItem getItemAt(int position)
    {
        try
        {
            return getDisplayList().get(position);
        }
        catch (IndexOutOfBoundsException e)
        {
            return null;
        }
    }

    /**
     * Positions double as ids, so an id names a slot rather than a story and changes whenever rows
     * move.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public StoryComparator getItemCache()
    {
        return itemCache;
    }

    /**
     * Looked up afresh on every call, so after ItemStore.clearKey this adapter moves to the new
     * empty list for its key.
     */
    public List<StoryItem> getDisplayList()
    {
        return ItemStore.getItemsFor(listKey);
    }

    public List<StoryItem> getStoredItems()
    {
        return new ArrayList<>(itemsById.values());
    }

    public ArrayList<String> getItemIds()
    {
        ArrayList<String> arraylist = new ArrayList<>(getCount());
        List<StoryItem> displayList = getDisplayList();
        // Copies the ids under the list's lock, the same lock mergeItems holds, so the copy cannot
        // interleave with a merge.
        synchronized (displayList)
        {
            for (StoryItem storyitem : displayList)
            {
                arraylist.add(storyitem.getId());
            }
        }
        return arraylist;
    }

    public abstract T getSourceModel();

    protected boolean isDataLoaded()
    {
        return dataLoaded;
    }

    protected boolean isDiscoverMoreHidden()
    {
        return discoverMoreHidden;
    }

    public void markDataLoaded()
    {
        dataLoaded = true;
    }

    // Replaces items with a matching id, appends the rest
    public void mergeItems(List<StoryItem> list)
    {
        // Holds the list's lock for the whole merge. Each item is matched against the list as it
        // stands, including items appended earlier in the same call, so two input entries with the
        // same id leave one row: the second replaces the first.
        synchronized (getDisplayList())
        {
            for (StoryItem storyitem : list)
            {
                if (storyitem instanceof DiscoverMoreItem || storyitem == null)
                {
                    continue;
                }
                int index = indexOfId(storyitem.getId());
                if (index == -1)
                {
                    getDisplayList().add(storyitem);
                    continue;
                }
                getDisplayList().set(index, storyitem);
            }
        }
    }

    /**
     * Linear scan for the first row with this id, skipping DiscoverMoreItem rows and null ids. The
     * size is read once; if the list shrinks during the scan, the IndexOutOfBoundsException is
     * taken as not found and -1 is returned.
     */
    private int indexOfId(String storyId)
    {
        int size = getDisplayList().size();
        for (int i = 0; i < size; i++)
        {
            try
            {
                if (!(getDisplayList().get(i) instanceof DiscoverMoreItem) && getDisplayList().get(i).getId() != null
                        && getDisplayList().get(i).getId().equals(storyId))
                {
                    return i;
                }
            } catch (IndexOutOfBoundsException e)
            {
                return -1;
            }
        }
        return -1;
    }

    public void loadCover(DimmableCover cover, StoryItem storyitem)
    {
        ImageLoader.forView(cover.getCover()).url(storyitem.getCoverUrl()).placeholder(R.drawable.placeholder).load();
    }

    /**
     * On the main looper this notifies directly; from any other thread a NotifyDataSetChangedTask
     * is posted to the UI thread instead, so background callers may use this method.
     */
    @Override
    public void notifyDataSetChanged()
    {
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            super.notifyDataSetChanged();
        } else
        {
            ThreadUtils.runOnUiThread(new NotifyDataSetChangedTask(this));
        }
    }

    /**
     * A later item with the same id replaces the earlier one; a null item throws on getId().
     */
    public void putItem(StoryItem storyitem)
    {
        itemsById.put(storyitem.getId(), storyitem);
    }

    public void putItems(List<StoryItem> list)
    {
        for (StoryItem storyitem : list)
        {
            putItem(storyitem);
        }
    }

    public void removeItem(StoryItem storyitem)
    {
        itemsById.remove(storyitem.getId());
    }

    public void setDiscoverMoreHidden(boolean hidden)
    {
        discoverMoreHidden = hidden;
    }

    /**
     * Converts on the calling thread, marking each item selected when its id is in selectedIds,
     * then queues an AddItemsTask on the serial thread with the sort flag. A null or empty list
     * queues nothing; selectedIds must be non-null whenever the list has stories.
     */
    public void addStories(List<Story> list, Set<String> selectedIds, boolean sortImmediately)
    {
        if (list != null && !list.isEmpty())
        {
            List<StoryItem> items = new ArrayList<>();
            for (Story story : list)
            {
                StoryItem storyitem = StoryItem.fromStory(story);
                storyitem.setSelected(selectedIds.contains(story.getId()));
                items.add(storyitem);
            }
            ThreadUtils.runSerially(new AddItemsTask(this, items, sortImmediately));
        }
    }

    /**
     * Queued as given, even when the list is null or empty; this method does no checks itself.
     */
    public void removeStories(List<String> list)
    {
        ThreadUtils.runSerially(new RemoveItemsTask(this, list));
    }

    /**
     * The list must be non-null; an empty list returns before any task is queued.
     */
    public void updateStories(List<Story> list, Set<String> selectedIds)
    {
        if (list.isEmpty())
        {
            return;
        }
        ThreadUtils.runSerially(new UpdateItemsTask(this, list, selectedIds));
    }

    public void sortItems()
    {
        ThreadUtils.runSerially(new SortItemsTask(this));
    }

    /**
     * Skips the looper check in notifyDataSetChanged, so it must only run on the main thread.
     */
    private void superNotifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }
}
