/*
 * Backs the about tab's RecyclerView with a list of ProfileSection rows, choosing a view holder
 * from each row's type and passing the row to that holder to bind. The list given to the
 * constructor is kept and changed in place, and each insert, removal or value change is followed
 * by the matching notify call so the view stays in step. Rows are also found by URL, which keys a
 * cache of carousel data; a URL's entry is dropped whenever its row changes. A shared static
 * loading row is added and removed through setLoading, and canLoadMore is a flag that the owner
 * sets for load-more handling.
 */
package wp.wattpad.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.profile.models.ProfileSection;
import wp.wattpad.profile.models.viewHolder.StoryCarouselViewHolder;
import wp.wpbeta.R;

public class ProfileAboutAdapter extends RecyclerView.Adapter
    implements wp.wattpad.ui.adapters.LoadMoreAdapter
{
    /**
     * The adapter never calls these methods itself; it stores the listener and returns it from
     * getListener.
     */
    public static interface Listener
    {

        public abstract void onHeaderVisibilityChanged(boolean visible);

        public abstract void onLoadingStarted();

        public abstract void onLoadMore();

        public abstract void onRefresh();
    }


    /**
     * items is stored, not copied, so changes made here are seen by whoever passed the list, and
     * the reverse. The view pool is created once per adapter and is given to the three carousel
     * holder types.
     */
    public ProfileAboutAdapter(Context context, wp.wattpad.util.image.ImageLoader imageLoader, List<ProfileSection> items, boolean ownProfile, Listener listener)
    {
        cleared = false;
        headerShown = false;
        this.context = context;
        this.imageLoader = imageLoader;
        this.items = items;
        this.ownProfile = ownProfile;
        this.listener = listener;
        carouselViewHolders = new HashMap<>();
        users = new ArrayList<>();
        sharedViewPool = new RecyclerView.RecycledViewPool();
    }

    /**
     * Does not change cleared or notify the view; insertItemsAt sends the refresh after the list
     * is refilled.
     */
    private void clearItems()
    {
        items.clear();
        users.clear();
        carouselViewHolders.clear();
    }

    /**
     * When replace is true, the list is replaced: the position is forced to 0, the caches are
     * cleared, and a full refresh is sent. Otherwise only the inserted range is announced, and
     * nothing is announced if addAll added nothing.
     */
    private void insertItemsAt(int position, List<ProfileSection> list, boolean replace)
    {
        if (replace)
        {
            position = 0;
            clearItems();
        }
        // addAll throws IndexOutOfBoundsException when position is outside 0 to size.
        boolean added = items.addAll(position, list);
        if (replace)
        {
            notifyDataSetChanged();
        } else
        if (added)
        {
            notifyItemRangeInserted(position, list.size());
            return;
        }
    }

    @Override
    public void setLoading(boolean loading)
    {
        // headerShown mirrors the loading state, and the loading row is added or removed to match;
        // both calls do nothing when the row is already in the wanted state.
        headerShown = loading;
        if (headerShown)
        {
            addLoadingItem();
            return;
        } else
        {
            removeLoadingItem();
            return;
        }
    }

    @Override
    public boolean isLoading()
    {
        return headerShown;
    }

    @Override
    public boolean canLoadMore()
    {
        // false until setCanLoadMore is called.
        return canLoadMore;
    }

    public void addItems(List<ProfileSection> list, boolean replace)
    {
        // Appends at the end; with replace the list is emptied and refilled, so the position
        // passed here does not matter.
        insertItemsAt(items.size(), list, replace);
    }

    public void addLoadingItem()
    {
        // The contains check keeps this method from adding a second loading row.
        if (!items.contains(loadingItem))
        {
            addItems(Collections.singletonList(loadingItem), false);
        }
    }

    public void bindFeedViewHolder(wp.wattpad.profile.models.viewHolder.ProfileViewHolder holder, int position)
    {
        // The holder receives the adapter as well as the item, through which it can reach the
        // carousel cache, the users list and the listener.
        holder.bind(this, items.get(position));
    }

    public boolean containsUsername(String url)
    {
        // Items are matched by URL. Items with a null URL, such as the loading row, never match,
        // and a null url throws.
        for (Iterator<ProfileSection> iterator = items.iterator(); iterator.hasNext();)
        {
            if (url.equals(iterator.next().getUrl()))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Adds minus amount to the count of every item whose URL equals url, for example 5 with
     * amount = 2 gives 3. No lower bound is applied. The cached carousel holder for url is dropped
     * so that the row rebinds.
     */
    public void decrementCount(String url, int amount)
    {
        int index = 0;
        do
        {
// The labelled block walks the whole list: a row whose URL differs jumps out to the index++ below
// and the walk goes on, a matching row is updated and the while continues, and once index reaches
// the size the plain break leaves the do loop. Example: rows with URLs a, b, a and url a change
// rows 0 and 2.
nextItem:
            {
                while (index < items.size()) 
                {
                    ProfileSection item = items.get(index);
                    if (!url.equals(item.getUrl()))
                    {
                        break nextItem;
                    }
                    item.setCount(item.getCount() - amount);
                    carouselViewHolders.remove(url);
                    notifyItemChanged(index);
                    index++;
                }
                break;
            }
            index++;
        } while (true);
    }

    public void detachFeedViewHolder(wp.wattpad.profile.models.viewHolder.ProfileViewHolder holder)
    {
        // super is called first to keep the base detach behaviour, then any popup the holder
        // opened is dismissed.
        super.onViewDetachedFromWindow(holder);
        holder.dismissPopup();
    }

    public StoryCarouselViewHolder.CarouselData getCarouselViewHolder(String url)
    {
        // Returns null when nothing is cached for url.
        return carouselViewHolders.get(url);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // The type must equal a SectionType ordinal for onCreateFeedViewHolder to choose a holder
        // other than the loading one.
        return items.get(position).getType();
    }

    public Listener getListener()
    {
        return listener;
    }

    public List<WattpadUser> getUsers()
    {
        // The live list, not a copy; reset and refreshItemsOfType(FOLLOWING) empty it.
        return users;
    }

    /**
     * Binds the first item of this section type again, where there is one.
     */
    public void refreshSection(ProfileSection.SectionType sectionType)
    {
        int index = indexOfType(sectionType);
        if (index >= 0)
        {
            notifyItemChanged(index);
        }
    }

    public int indexOfType(ProfileSection.SectionType sectionType)
    {
        int index = 0;
        for (Iterator<ProfileSection> iterator = items.iterator(); iterator.hasNext();)
        {
            if (iterator.next().getSectionType() == sectionType)
            {
                return index;
            }
            index++;
        }

        // -1 when no row has this section type.
        return -1;
    }

    /**
     * Same walk as decrementCount, but adds amount to each matching count.
     */
    public void incrementCount(String url, int amount)
    {
        int index = 0;
        do
        {
nextItem:
            {
                while (index < items.size()) 
                {
                    ProfileSection item = items.get(index);
                    if (!url.equals(item.getUrl()))
                    {
                        break nextItem;
                    }
                    item.setCount(item.getCount() + amount);
                    carouselViewHolders.remove(url);
                    notifyItemChanged(index);
                    index++;
                }
                break;
            }
            index++;
        } while (true);
    }

    public void insertItems(int position, List<ProfileSection> list)
    {
        insertItemsAt(position, list, false);
    }

    public boolean isCleared()
    {
        // Only reset sets this to true; nothing shown here sets it back.
        return cleared;
    }

    public boolean isOwnProfile()
    {
        return ownProfile;
    }

    public wp.wattpad.profile.models.viewHolder.ProfileViewHolder onCreateFeedViewHolder(ViewGroup viewGroup, int viewType)
    {
        // STORIES, READING_LIST and FOLLOWING share one carousel layout and the shared view pool.
        // Any unmatched type, LOADING included, falls through to the loading progress holder.
        if (viewType == ProfileSection.SectionType.WALLET.ordinal())
        {
            return new wp.wattpad.profile.models.viewHolder.WalletViewHolder(LayoutInflater.from(context).inflate(R.layout.about_feed_wallet_item, viewGroup, false));
        }
        if (viewType == ProfileSection.SectionType.DESCRIPTION.ordinal())
        {
            return new wp.wattpad.profile.models.viewHolder.DescriptionViewHolder(context, imageLoader, LayoutInflater.from(context).inflate(R.layout.about_feed_user_description_item, viewGroup, false));
        }
        if (viewType == ProfileSection.SectionType.STORIES.ordinal())
        {
            return new wp.wattpad.profile.models.viewHolder.WorksCarouselViewHolder(context, imageLoader, LayoutInflater.from(context).inflate(R.layout.about_feed_carousel_item, viewGroup, false), sharedViewPool);
        }
        if (viewType == ProfileSection.SectionType.READING_LIST.ordinal())
        {
            return new wp.wattpad.profile.models.viewHolder.ReadingListViewHolder(context, imageLoader, LayoutInflater.from(context).inflate(R.layout.about_feed_carousel_item, viewGroup, false), sharedViewPool);
        }
        if (viewType == ProfileSection.SectionType.READING_LIST_HEADER.ordinal())
        {
            return new wp.wattpad.profile.models.viewHolder.ReadingListHeaderViewHolder(context, LayoutInflater.from(context).inflate(R.layout.about_feed_reading_list_header, viewGroup, false));
        }
        if (viewType == ProfileSection.SectionType.FOLLOWING.ordinal())
        {
            return new wp.wattpad.profile.models.viewHolder.FollowingViewHolder(context, imageLoader, LayoutInflater.from(context).inflate(R.layout.about_feed_carousel_item, viewGroup, false), sharedViewPool);
        }
        if (viewType == ProfileSection.SectionType.FOLLOW_APPROVAL.ordinal())
        {
            return new wp.wattpad.profile.models.viewHolder.FollowRequestViewHolder(LayoutInflater.from(context).inflate(R.layout.about_feed_follow_request_item, viewGroup, false));
        } else
        {
            return new wp.wattpad.profile.models.viewHolder.LoadingProgressViewHolder(LayoutInflater.from(context).inflate(R.layout.loading_progress, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Every holder that onCreateFeedViewHolder returns is a ProfileViewHolder, which this cast
        // relies on.
        bindFeedViewHolder((wp.wattpad.profile.models.viewHolder.ProfileViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        return onCreateFeedViewHolder(viewGroup, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder)
    {
        detachFeedViewHolder((wp.wattpad.profile.models.viewHolder.ProfileViewHolder)holder);
    }

    public void putCarouselViewHolder(String url, StoryCarouselViewHolder.CarouselData holder)
    {
        // Replaces any entry already stored for url.
        carouselViewHolders.put(url, holder);
    }

    /**
     * Drops the cached carousel holder for url and rebinds every row whose URL matches.
     */
    public void refreshItemsByUsername(String url)
    {
        // The cache entry is removed only when some row matches.
        for (int i = 0; i < items.size(); i++)
        {
            if (url.equals(items.get(i).getUrl()))
            {
                carouselViewHolders.remove(url);
                notifyItemChanged(i);
            }
        }

    }

    public void refreshItemsOfType(ProfileSection.SectionType sectionType)
    {
        if (sectionType == ProfileSection.SectionType.FOLLOWING)
        {
            users.clear();
        }
        // Every row of the type is rebound, not only the first as in refreshSection.
        for (int i = 0; i < items.size(); i++)
        {
            if (items.get(i).getSectionType() == sectionType)
            {
                notifyItemChanged(i);
            }
        }

    }

    public void removeItemAt(int position)
    {
        // Out-of-range positions, -1 included, are ignored instead of throwing.
        if (position >= 0 && position < items.size() && items.remove(position) != null)
        {
            notifyItemRemoved(position);
        }
    }

    public void removeItemByUsername(String url)
    {
        // Only the first item whose URL equals url is removed.
        Iterator<ProfileSection> iterator = items.iterator();
        int i = 0;
        do
        {
            if (iterator.hasNext())
            {
                // i counts the rows already passed, so it is the removed row's index for the
                // notify call.
                if (url.equals(iterator.next().getUrl()))
                {
                    iterator.remove();
                    notifyItemRemoved(i);
                    return;
                }
            } else
            {
                return;
            }
            i++;
        } while (true);
    }

    public void removeLoadingItem()
    {
        // indexOf compares with equals, which finds the shared static loading row.
        int index = items.indexOf(loadingItem);
        if (index >= 0 && items.remove(index) != null)
        {
            notifyItemRemoved(index);
        }
    }

    public void reset()
    {
        // The rows stay in place; only the flag and the two caches change, and no notify call is
        // made.
        cleared = true;
        carouselViewHolders.clear();
        users.clear();
    }

    public void setCanLoadMore(boolean hasMore)
    {
        canLoadMore = hasMore;
    }

    /**
     * Sets the given description on every item whose URL equals url.
     */
    public void updateItemValue(String url, String description)
    {
        for (int i = 0; i < items.size(); i++)
        {
            ProfileSection item = items.get(i);
            if (url.equals(item.getUrl()))
            {
                item.setDescription(description);
                notifyItemChanged(i);
            }
        }

    }

    /**
     * One instance shared by all adapters, with a null URL and the LOADING type.
     */
    private static final ProfileSection loadingItem = new ProfileSection(null, ProfileSection.SectionType.LOADING);
    private boolean cleared;
    /**
     * Carousel data keyed by row URL. An entry is removed when a row with that URL changes, and
     * reset or a replacing insert clears them all.
     */
    private HashMap<String, StoryCarouselViewHolder.CarouselData> carouselViewHolders;
    private boolean canLoadMore;
    private Context context;
    /**
     * Holds the value last given to setLoading and is what isLoading returns.
     */
    private boolean headerShown;
    private wp.wattpad.util.image.ImageLoader imageLoader;
    private List<ProfileSection> items;
    private Listener listener;
    private boolean ownProfile;
    private RecyclerView.RecycledViewPool sharedViewPool;
    private List<WattpadUser> users;

}
