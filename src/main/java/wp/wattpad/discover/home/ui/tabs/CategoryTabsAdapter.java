/*
 * Backs the horizontal row of discover tabs: a fixed recommended tab first, then one tab per tag
 * and per category, and a last cell holding a spinner of overflow categories. Positions map to
 * tabs with a one-slot offset, because position 0 is the recommended tab. getItemViewType picks
 * the layout and binding from the position and the tab's class. The selection is tracked as a
 * single string, either a category id or a tag name, and selectCategory moves a chosen overflow
 * category into the row before refreshing it.
 */
package wp.wattpad.discover.home.ui.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.models.Category;
import wp.wattpad.models.Fonts;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

public class CategoryTabsAdapter extends RecyclerView.Adapter
{
    /**
     * Plain tab used for tags; its name is also what a selection is compared against.
     */
    public static class Tab
    {

        public String getName()
        {
            return name;
        }

        private String name;

        public Tab(String tabName)
        {
            name = tabName;
        }
    }

    /**
     * Tab for a category, which also carries the numeric id that selection uses.
     */
    public static class CategoryTab extends Tab
    {

        public int getCategoryId()
        {
            return categoryId;
        }

        private int categoryId;

        public CategoryTab(String tabName, int id)
        {
            super(tabName);
            categoryId = id;
        }
    }

    /**
     * Callback for tab choices, set through setTabSelectionListener.
     */
    public static interface TabSelectionListener
    {

        public abstract void onCategorySelected(CategoryTab tab, int position);

        public abstract void onMoreSelected();
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder
    {

        public TextView getTitle()
        {
            return title;
        }

        public View getUnderline()
        {
            return underline;
        }

        TextView title;
        View underline;
        private Spinner spinner;

        public TabViewHolder(View view)
        {
            super(view);
            title = (TextView)view.findViewById(R.id.category_name);
            underline = view.findViewById(R.id.selected_tab_underline);
            spinner = (Spinner)view.findViewById(R.id.discover_more_categories);
        }
    }


    public CategoryTabsAdapter(Context context, List<Category> categories, List<Category> overflowCategories)
    {
        this(context, categories, overflowCategories, new ArrayList());
    }

    /**
     * Tags come before categories in the row, so tags ["a"] and two categories give tabs [a, cat1,
     * cat2]; overflow categories go only to the spinner.
     */
    public CategoryTabsAdapter(Context context, List<Category> categories, List<Category> overflowCategories, List<String> tags)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        tabs = new ArrayList<>();
        moreCategories = new ArrayList<>();
        for(int i = 0; i < tags.size(); i++)
        {
            tabs.add(new Tab(tags.get(i)));
        }

        for(int i = 0; i < categories.size(); i++)
        {
            Category category = categories.get(i);
            tabs.add(new CategoryTab(category.getName(), category.getId()));
        }

        for(int i = 0; i < overflowCategories.size(); i++)
        {
            Category category = overflowCategories.get(i);
            moreCategories.add(new CategoryTab(category.getName(), category.getId()));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindTab((TabViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType)
    {
        return createTabViewHolder(viewgroup, viewType);
    }

    /**
     * Type 2 is the overflow cell and has its own layout; every other type uses the category tab
     * layout.
     */
    public TabViewHolder createTabViewHolder(ViewGroup viewgroup, int viewType)
    {
        if(viewType == 2)
            return new TabViewHolder(inflater.inflate(R.layout.discover_more_tab, viewgroup, false));
        else
            return new TabViewHolder(inflater.inflate(R.layout.discover_category_tab, viewgroup, false));
    }

    public void bindTab(TabViewHolder holder, int position)
    {
        int viewType = getItemViewType(position);
        boolean selected;
        switch(viewType)
        {
        case 0:
            holder.title.setText(R.string.discover_tab_recommended);
            holder.title.setTypeface(Fonts.CATEGORY_TAB);
            holder.itemView.setOnClickListener(new RecommendedTabClickListener(this));
            // The recommended tab is underlined only when nothing is selected.
            if(selectedCategory == null)
                selected = true;
            else
                selected = false;
            updateUnderline(selected, holder);
            break;

        case 1:
            // Position 0 is the recommended tab, so tab i sits at position i + 1.
            CategoryTab categoryTab = (CategoryTab)tabs.get(position - 1);
            holder.title.setText(categoryTab.getName().toUpperCase());
            holder.title.setTypeface(Fonts.CATEGORY_TAB);
            holder.itemView.setOnClickListener(new CategoryTabClickListener(this, categoryTab, position));
            // The id is turned into a string because selectedCategory holds strings.
            if(String.valueOf(categoryTab.getCategoryId()).equals(selectedCategory))
                selected = true;
            else
                selected = false;
            updateUnderline(selected, holder);
            break;

        case 2:
            // The spinner's adapter and listener are set only once, so rebinding the same holder
            // does not replace them.
            if(holder.spinner.getAdapter() == null)
            {
                holder.spinner.setAdapter(new MoreCategoriesSpinnerAdapter(context, moreCategories));
                holder.spinner.setOnItemSelectedListener(new MoreCategoriesSelectedListener(this, position));
            }
            break;

        case 3:
            Tab tab = tabs.get(position - 1);
            holder.title.setText(AppState.getContext().getString(R.string.tag, tab.getName().toUpperCase()));
            holder.title.setTypeface(Fonts.CATEGORY_TAB);
            holder.itemView.setOnClickListener(new TagTabClickListener(this, tab, position));
            if(tab.getName().equals(selectedCategory))
                selected = true;
            else
                selected = false;
            updateUnderline(selected, holder);
            break;

        default:
            Logger.logDefault(TAG, "Note binding View with type: " + viewType);
            break;
        }
    }

    /**
     * Shows or hides the underline for the selection, then posts a TabUnderlineUpdater on the
     * title view so it runs later from the view's message queue rather than during the bind.
     */
    private void updateUnderline(boolean selected, TabViewHolder holder)
    {
        TextView textview;
        if(selected)
            holder.underline.setVisibility(View.VISIBLE);
        else
            holder.underline.setVisibility(View.GONE);
        textview = holder.getTitle();
        textview.post(new TabUnderlineUpdater(this, holder));
    }

    @Override
    public int getItemCount()
    {
        // The first position is the recommended tab and the last one is the overflow spinner
        return tabs.size() + 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // With one tag and two categories, the count is 5: position 0 gives 0, position 1 (the
        // tag) gives 3, positions 2 and 3 give 1, and position 4 gives 2.
        byte viewType;
        if(position == 0)
            viewType = 0;
        else
        if(position == getItemCount() - 1)
            viewType = 2;
        else
        if(tabs.get(position - 1) instanceof CategoryTab)
            viewType = 1;
        else
            viewType = 3;
        return viewType;
    }

    public void setTabSelectionListener(TabSelectionListener listener)
    {
        tabSelectionListener = listener;
    }

    /**
     * A null id is ignored and keeps the current selection; a tag name, or an id not in the
     * overflow list, only changes the selection.
     */
    public void selectCategory(String categoryId)
    {
        if(categoryId == null)
            return;
        selectedCategory = categoryId;
        // Move the selected category from the overflow spinner into the tab row
        for(Tab tab : moreCategories)
        {
            // The cast holds because the constructor only puts CategoryTab items in
            // moreCategories.
            if(String.valueOf(((CategoryTab)tab).getCategoryId()).equals(categoryId))
            {
                moreCategories.remove(tab);
                tabs.add(tab);
                // Stopping right after the removal avoids going on with a for-each over a list
                // that was just changed, which would throw ConcurrentModificationException.
                break;
            }
        }

        // Refreshes every cell, since the underline may move and a moved category adds a tab
        // before the spinner.
        notifyDataSetChanged();
    }

    private static final String TAG = "anecdote";
    /**
     * Holds a category id or a tag name; null means the recommended tab is the selected one.
     */
    String selectedCategory;
    TabSelectionListener tabSelectionListener;
    private Context context;
    private LayoutInflater inflater;
    private List<Tab> moreCategories;
    private List<Tab> tabs;


}
