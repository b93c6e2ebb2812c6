/*
 * Supplies a fixed strip of two tabs, both inflated from the same layout. Position 0 is the browse
 * topics tab and position 1 is the recommended tab. Selection state lives in a TabController
 * created in the constructor. Binding reads that state to show the underline only under the
 * selected tab. Listener registration and the selected-tab query are both passed through to the
 * controller.
 */
package wp.wattpad.discover.browse.discoverintegration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import wp.wattpad.discover.home.ui.tabs.TabAdapter;
import wp.wattpad.models.Fonts;
import wp.wpbeta.R;

public class DiscoverBrowseTabAdapter extends TabAdapter {

    /**
     * Owns the selected-tab state and receives this adapter when constructed.
     */
    TabController controller;

    public DiscoverBrowseTabAdapter(Context context, int selectedTab) {
        // The parent's two lists start empty; the tab count, types and content come from the
        // overrides below.
        super(context, new ArrayList<>(), new ArrayList<>());
        controller = new BrowseTabController(this);
        // Only 0 and 1 match a tab, so any other value leaves both underlines hidden.
        controller.setSelectedTab(selectedTab);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTab((TabViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTabViewHolder(parent, viewType);
    }

    @Override
    public TabViewHolder createTabViewHolder(ViewGroup parent, int viewType) {
        // View types equal positions, so only 0 and 1 are valid; anything else throws
        // IllegalArgumentException.
        switch (viewType) {
            case 0:
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_category_tab_browse, parent, false);
                return new TabViewHolder(view);
            default:
                throw new IllegalArgumentException("Invalid viewType: " + viewType);
        }
    }

    @Override
    public void bindTab(TabViewHolder holder, int position) {
        switch (position) {
            case 0:
                holder.getTitle().setText(R.string.discover_browse_topic_tab);
                holder.getTitle().setTypeface(Fonts.TAB_TYPEFACE);
                holder.itemView.setClickable(controller.getSelectedTab() != 0);
                holder.getUnderline().setVisibility(controller.getSelectedTab() == 0 ? View.VISIBLE : View.GONE);
                // Posting defers the underline adjustment to the view's message queue, so it runs
                // after this bind returns.
                holder.getUnderline().post(new BrowseTabUnderlineUpdater(this, holder));

                // A new click listener object is attached on every bind, carrying this adapter and
                // the current holder.
                holder.itemView.setOnClickListener(new BrowseTabClickListener(this, holder));
                break;
            case 1:
                holder.getTitle().setText(R.string.discover_tab_recommended);
                holder.getTitle().setTypeface(Fonts.TAB_TYPEFACE);
                holder.getUnderline().setVisibility(controller.getSelectedTab() == 1 ? View.VISIBLE : View.GONE);
                holder.getUnderline().post(new RecommendedTabUnderlineUpdater(this, holder));

                holder.itemView.setClickable(controller.getSelectedTab() != 1);
                holder.itemView.setOnClickListener(new RecommendedTabClickListener(this, holder));
                break;

            default:
                throw new IllegalArgumentException("Invalid item position: " + position);
        }
    }

    @Override
    public int getItemCount() {
        // Always two, matching the only positions bindTab and getItemViewType accept.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
            case 1:
                // Each valid position is its own view type, which createTabViewHolder maps back to
                // a layout.
                return position;
            default:
                throw new IllegalArgumentException("Invalid item position: " + position);
        }
    }

    @Override
    public void setTabSelectionListener(OnTabSelectedListener listener) {
        // The listener is not stored here but handed straight to the controller.
        controller.onStateChanged(listener);
    }

    public int getSelectedTab() {
        return controller.getSelectedTab();
    }

    /**
     * Abstraction over tab selection. This adapter calls only setSelectedTab, getSelectedTab and
     * onStateChanged on it.
     */
    interface TabController {
        void setSelectedTab(int position);

        int getSelectedTab();

        void onStateChanged(OnTabSelectedListener listener);

        void reset();

        boolean isEnabled();

        void refresh();

    }
}
