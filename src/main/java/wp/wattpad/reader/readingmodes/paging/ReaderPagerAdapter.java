/*
 * Supplies the reader's pager with one ReaderPageFragment per PageItem in an ordered list. getItem
 * builds each fragment on demand and records it in a position-keyed SparseArray, and destroyItem
 * drops that record, so the array tracks the fragments the pager currently holds. refreshAll
 * raises a flag around notifyDataSetChanged so that getItemPosition keeps tracked fragments at
 * their recorded positions; any other position query marks the item as gone. Pages must be added
 * and the reader listener set before fragments are made, because getItem reads both at that
 * moment.
 */
package wp.wattpad.reader.readingmodes.paging;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.callbacks.ReaderCallback;
import wp.wattpad.reader.readingmodes.common.ReaderFragment.Mode;
import wp.wattpad.reader.readingmodes.paging.items.PageItem;
import wp.wattpad.reader.utils.PartUtils;
import wp.wattpad.ui.views.SelectableTextView;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public class ReaderPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "book";
    private ReaderCallback readerListener;
    /**
     * The fragment for the page that carries the footer of the story's last part; destroyItem
     * clears it when that position goes away.
     */
    private ReaderPageFragment primaryFragment;
    /**
     * True only while refreshAll runs notifyDataSetChanged, and it changes what getItemPosition
     * answers.
     */
    private boolean notifying = false;
    private Story story;
    private ArrayList<PageItem> pages;
    private SparseArray<ReaderPageFragment> fragments;

    public ReaderPagerAdapter(FragmentManager fm, Story story) {
        super(fm);

        this.story = story;
        this.pages = new ArrayList<>();
        this.fragments = new SparseArray<>();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        try {
            // Reads Fragment's declared field "l" reflectively. When it holds a Bundle, it sets
            // Fragment's own class loader on it so that Parcelables inside can be resolved when
            // read.
            Field field = Fragment.class.getDeclaredField("l");
            field.setAccessible(true);

            Bundle bundle = (Bundle) field.get(fragment);

            if (bundle != null) {
                bundle.setClassLoader(Fragment.class.getClassLoader());
            }
        } catch (NoSuchFieldException | IllegalAccessException exception) {
            //The field may not exist under this name in the framework version in use;
            //the item is still returned without the class loader fix.
            Logger.warn(TAG, LogCategory.OTHER,
                    "Failed to access field, this may result in a BadParcelableException");
        }

        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Logger.log(TAG, LogCategory.OTHER,
            "Getting item "
                + position
                + "; Total pages: "
                + this.pages.size());
        PageItem pageItem = this.pages.get(position);
        if (pageItem == null) {
            return null;
        }

        Logger.log(TAG, LogCategory.OTHER, "item: " + pageItem);
        ReaderPageFragment pageFragment = null;

        //Create the new pager instance and set all params
        if (this.story != null && this.story.getUsername() != null) {
            // Pages of an editable part open in PREVIEW mode and all others in NORMAL. With no
            // story or no username, the fragment stays null and a null is recorded.
            pageFragment = ReaderPageFragment.newInstance(this.story, pageItem, this.readerListener,
                PartUtils.isEditable(PartUtils.getPartAt(story, pageItem.getPartIndex())) ? Mode.PREVIEW : Mode.NORMAL);
        }

        // True for the final part: with 5 parts, index 4 gives 4 >= 4.
        boolean lastPart = pageItem.getPartIndex() >= this.story.getParts().size() - 1;

        //Also preserve the fragment instance if we need to
        if (pageItem.hasFooter() && lastPart) {
            this.primaryFragment = pageFragment;
        }

        //Push it into the list
        this.fragments.put(position, pageFragment);
        return pageFragment;
    }

    public ArrayList<PageItem> getPages() {
        return this.pages;
    }

    public void addPage(PageItem page) {
        if (page != null) {
            this.pages.add(page);
        }
    }

    public void prependPage(PageItem page) {
        if (page != null) {
            this.pages.add(0, page);
        }
    }

    public void replacePage(PageItem page, int position) {
        if (page != null) {
            // The position must be an existing index; the list size stays the same.
            this.pages.remove(position);
            this.pages.add(position, page);
        }
    }

    public SparseArray<ReaderPageFragment> getFragments() {
        return this.fragments;
    }

    public void clearPages() {
        this.pages.clear();
    }

    public void refreshAll() {
        notifying = true;
        notifyDataSetChanged();
        notifying = false;
    }

    @Override
    public int getItemPosition(Object object) {
        //Only reprocess fragments if a prior notify method was called
        if (notifying) {
            for (int i = 0; i < fragments.size(); i++) {
                int key = fragments.keyAt(i);
                // For example, with fragments at keys 3 and 4, the fragment stored at 4 reports
                // position 4, so the pager keeps it in place.
                if (object.equals(fragments.get(key))) {
                    return key;
                }
            }
        }

        // POSITION_NONE tells the pager the item is gone, so its fragment is destroyed and later
        // rebuilt through getItem.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //If the primary fragment is going to be destroyed, boot it from the references
        if (this.primaryFragment != null
            && this.primaryFragment.equals(this.fragments.get(position))) {
            this.primaryFragment = null;
        }

        //Remove the selection if one is there
        ReaderPageFragment pageFragment = this.fragments.get(position);
        if (pageFragment != null) {
            SelectableTextView contentView = pageFragment.getContentView();
            // Clears any active text selection before the page leaves.
            if (contentView != null && contentView.hasSelection()) {
                contentView.resetSelection();
            }
        }

        this.fragments.remove(position);
        // An IllegalStateException from the superclass is logged and swallowed, after the records
        // above are already removed.
        try {
            super.destroyItem(container, position, object);
        } catch (IllegalStateException ex) {
            Logger.log(TAG, LogCategory.OTHER, "Failed to destroy item", ex, false);
        }
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    public void setReaderListener(ReaderCallback listener) {
        readerListener = listener;
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // Overwrites the per-page fragment states with null but keeps the rest of the saved
            // bundle, so a restore brings back no page state.
            bundle.putParcelableArray("states", null);
            return bundle;
        }

        return null;
    }
}
