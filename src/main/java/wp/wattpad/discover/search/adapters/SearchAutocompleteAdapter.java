/*
 * Feeds a RecyclerView of search suggestions: headings, recent queries, stories, text suggestions
 * and results, autocomplete hits, users and a "see more" button. Each row's type is a Type
 * constant from 1 to 10; getItemViewType passes type minus 1 to RecyclerView, and
 * onCreateViewHolder and onBindViewHolder map it back with fromViewType and then pick a layout and
 * holder. getSuggestions builds a recent-searches list from the keys of recentSearches that begin
 * with the query, and replaceItems and appendItems hand changes over through
 * ThreadUtils.runOnUiThread. Every non-heading row gets a click listener, and query rows also get
 * a clear button.
 */
package wp.wattpad.discover.search.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.ui.DrawableFactory;
import wp.wattpad.ui.views.SmartImageView;
import wp.wattpad.util.FontLoader;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

public class SearchAutocompleteAdapter extends wp.wattpad.ui.adapters.BaseRecyclerAdapter<RecyclerView.ViewHolder>
{
    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, so removeItem changes that same list.
     */
    List<SearchItem> items;
    Context context;
    /**
     * Only the keys are read here; LinkedHashMap iterates in insertion order, so suggestions keep
     * that order.
     */
    LinkedHashMap<String, Integer> recentSearches;
    OnItemClickListener clickListener;
    /**
     * Applied only to heading rows and plain list rows; autocomplete, user and "see more" rows
     * keep their layout's padding.
     */
    private int horizontalPadding;

    public SearchAutocompleteAdapter(Context context,
                        List<SearchItem> items,
                        LinkedHashMap<String, Integer> recentSearches,
                        int horizontalPadding)
    {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.context = context;
        this.recentSearches = recentSearches;
        this.horizontalPadding = horizontalPadding;
    }

    public void replaceItems(List<SearchItem> items)
    {
        // The replacement is passed to the UI thread through ThreadUtils rather than written to
        // items here.
        ThreadUtils.runOnUiThread(new ReplaceItemsRunnable(this, items));
    }

    public void appendItems(List<SearchItem> items)
    {
        ThreadUtils.runOnUiThread(new AppendItemsRunnable(this, items));
    }

    /**
     * Always starts with a heading, even when no key matches, and does not touch items.
     */
    public List<SearchItem> getSuggestions(String query)
    {
        List<SearchItem> suggestions = new ArrayList<>();

        suggestions.add(new SearchItem(SearchItem.Type.HEADING, context.getString(R.string.recent_searches)));

        for(String searchQuery : recentSearches.keySet())
        {
            boolean shouldAdd;

            // Skips keys shorter than the query, which would also make substring throw.
            if(query.length() > searchQuery.length())
            {
                shouldAdd = false;
            }
            else
            {
                // Compares the key's leading characters with the query, ignoring case. For
                // example, the query "dra" matches "Dragons" because "Dra" equals "dra"; an empty
                // query matches every key.
                shouldAdd = searchQuery
                        .substring(0, query.length())
                        .equalsIgnoreCase(query);
            }
            if(shouldAdd)
            {
                suggestions.add(new SearchItem(SearchItem.Type.QUERY, searchQuery));
            }
        }

        return suggestions;
    }

    public void removeItem(int position)
    {
        // A position at or past the end is ignored.
        if(items != null && position < items.size())
        {
            items.remove(position);
            // A full rebind refreshes the positions stored in every row's clear-button listener.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;
        // The view type is mapped back to its Type id, and 0 means it matched none.
        int type = SearchItem.Type.fromViewType(viewType);

        if(type == 0)
        {
            return null;
        }

        // Each case label is a Type id minus 1, so this switch selects on the id itself; NO_VIEW
        // and unknown ids fall to the default.
        switch(type - 1)
        {
            case SearchItem.Type.HEADING - 1:
                view = inflater.inflate(R.layout.discover_recent_search_heading, parent, false);
                view = applyHorizontalPadding(view);
                return new HeadingViewHolder(view);
            case SearchItem.Type.QUERY - 1:
            case SearchItem.Type.STORY - 1:
            case SearchItem.Type.TEXT_SUGGESTION - 1:
            case SearchItem.Type.TEXT_RESULT - 1:
            case SearchItem.Type.ICON_SUGGESTION - 1:
                view = inflater.inflate(R.layout.search_list_item, parent, false);
                view = applyHorizontalPadding(view);
                view = wrapWithForeground(view);
                return new ListItemViewHolder(view);
            // Autocomplete and user rows share the list layout, but they get no horizontal padding
            // and use ImageViewHolder.
            case SearchItem.Type.AUTOCOMPLETE - 1:
                view = wrapWithForeground(inflater.inflate(R.layout.search_list_item, parent, false));
                return new ImageViewHolder(view);
            case SearchItem.Type.USER - 1:
                view = wrapWithForeground(inflater.inflate(R.layout.search_list_item, parent, false));
                return new ImageViewHolder(view);
            case SearchItem.Type.SEE_MORE - 1:
                view = wrapWithForeground(inflater.inflate(R.layout.see_more_results_button, parent, false));
                return new SeeMoreViewHolder(view);
            default:
                return null;
        }
    }

    /**
     * Wrap a view with a {@link FrameLayout} to allow foreground selectors.
     * @param view Original parent view.
     * @return {@link FrameLayout} containing {@code view}, if view was a {@link FrameLayout} the same instance is returned.
     */
    private View wrapWithForeground(View view)
    {
        FrameLayout viewWrapper;

        if(view instanceof FrameLayout)
        {
            viewWrapper = (FrameLayout) view;
        }
        else
        {
            viewWrapper = new FrameLayout(context);
            // The wrapper fills the width and wraps the row's height, so the row's size in the
            // list is kept.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            viewWrapper.setLayoutParams(layoutParams);
            viewWrapper.addView(view);
        }

        // A FrameLayout draws its foreground above its children, so the press selector shows over
        // the row's own content.
        viewWrapper.setForeground(context.getResources().getDrawable(R.drawable.default_item_selector));

        return viewWrapper;
    }

    /**
     * Apply the list's horizontal padding to a view.
     * @param view View to pad.
     * @return The same view.
     */
    private View applyHorizontalPadding(View view)
    {
        // Only the left and right sides change; the layout's top and bottom padding are kept.
        view.setPadding(horizontalPadding, view.getPaddingTop(), horizontalPadding, view.getPaddingBottom());
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // For example, a QUERY item (id 2) has view type 1, and fromViewType(1) gives 2 again.
        int type = getItemViewType(position);

        type = SearchItem.Type.fromViewType(type);

        if(type == 0)
        {
            return;
        }

        SearchItem listItem = items.get(position);

        // Headings never get a listener, and since they have their own view type, their holders
        // are never reused for clickable rows.
        if (isItemClickable(position))
        {
            holder.itemView.setOnClickListener(new SuggestionClickListener(this, holder));
        }

        switch (type - 1)
        {
            case SearchItem.Type.HEADING - 1:
                HeadingViewHolder headingHolder = (HeadingViewHolder)holder;
                headingHolder.headingView.setText(listItem.getText());
                headingHolder.headingView.setTypeface(FontLoader.loadFont(this.context, R.font.roboto_bold));

                // The filler padding is shown only for a heading that is not the first row.
                if(position == 0)
                {
                    headingHolder.paddingView.setVisibility(View.GONE);
                }
                else
                {
                    headingHolder.paddingView.setVisibility(View.VISIBLE);
                }
                break;

            case SearchItem.Type.QUERY - 1:
            case SearchItem.Type.STORY - 1:
            case SearchItem.Type.TEXT_SUGGESTION - 1:
            case SearchItem.Type.TEXT_RESULT - 1:
            case SearchItem.Type.ICON_SUGGESTION - 1:
                ListItemViewHolder viewHolder = (ListItemViewHolder)holder;
                viewHolder.title.setText(listItem.getText());
                viewHolder.title.setTypeface(FontLoader.loadFont(viewHolder.title.getContext(), R.font.roboto_regular));

                //Don't show the divider directly below a heading
                if(position - 1 >= 0 && items.get(position - 1).getType() == SearchItem.Type.HEADING)
                {
                    // Set both ways, because holders are recycled among the five types that share
                    // this case.
                    viewHolder.divider.setVisibility(View.GONE);
                }
                else
                {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                }

                // Only query rows keep the clear button; the next block turns it back on for them.
                if(listItem.getType() != SearchItem.Type.QUERY)
                {
                    viewHolder.clearButton.setVisibility(View.GONE);
                }

                if(listItem.getType() == SearchItem.Type.QUERY)
                {
                    viewHolder.icon.setVisibility(View.VISIBLE);

                    Drawable cancelButton = context.getResources().getDrawable(R.drawable.ic_search_cancel);

                    // mutate() keeps the colour filter from reaching other drawables loaded from
                    // the same resource.
                    cancelButton.mutate();
                    cancelButton.setColorFilter(context.getResources().getColor(R.color.grey_AAA), PorterDuff.Mode.SRC_ATOP);
                    viewHolder.clearButton.setImageDrawable(cancelButton);
                    viewHolder.clearButton.setVisibility(View.VISIBLE);

                    // The item and its current position are captured here, and removeItem's rebind
                    // keeps that position current.
                    viewHolder.clearButton.setOnClickListener(new ClearRecentSearchClickListener(this, listItem, position));
                }
                else if(listItem.getType() == SearchItem.Type.STORY || listItem.getType() == SearchItem.Type.ICON_SUGGESTION)
                {
                    viewHolder.icon.setVisibility(View.VISIBLE);
                }
                else if(listItem.getType() == SearchItem.Type.SEE_MORE)
                {
                    viewHolder.icon.setVisibility(View.VISIBLE);
                    viewHolder.divider.setVisibility(View.GONE);
                }
                else
                {
                    // This branch covers text suggestions and text results, which show no icon.
                    viewHolder.icon.setVisibility(View.GONE);
                }
                break;

            case SearchItem.Type.AUTOCOMPLETE - 1:
                ImageViewHolder profileHolder = (ImageViewHolder)holder;
                profileHolder.title.setText(listItem.getText());
                profileHolder.title.setTypeface(FontLoader.loadFont(profileHolder.title.getContext(), R.font.roboto_regular));

                // Any item of type AUTOCOMPLETE must be an AutocompleteItem, or this cast throws
                // ClassCastException.
                AutocompleteItem profileSearche = (AutocompleteItem)listItem;

                // User results load into the avatar view and other results into the cover view;
                // both visibilities are set because a recycled holder may have shown either one.
                if(profileSearche.getStory().getType() == wp.wattpad.discover.search.model.AutocompleteResult.Type.USER)
                {
                    wp.wattpad.util.image.ImageUtils.loadImage(
                            profileHolder.avatarImage,
                            profileSearche.getStory().getImageUrl(),
                            R.drawable.placeholder);
                    profileHolder.avatarImage.setVisibility(View.VISIBLE);
                    profileHolder.coverImage.setVisibility(View.GONE);
                }
                else
                {
                    wp.wattpad.util.image.ImageLoader.forView(profileHolder.coverImage)
                            .url(profileSearche.getStory().getImageUrl())
                            .placeholder(R.drawable.placeholder)
                            .load();
                    profileHolder.coverImage.setVisibility(View.VISIBLE);
                    profileHolder.avatarImage.setVisibility(View.GONE);
                }
                break;

            case SearchItem.Type.USER - 1:
                profileHolder = (ImageViewHolder)holder;
                profileHolder.divider.setVisibility(View.VISIBLE);

                profileHolder.title.setText(listItem.getText());
                profileHolder.title.setTypeface(FontLoader.loadFont(profileHolder.title.getContext(), R.font.roboto_regular));

                // Any USER item must be a UserItem; its image goes into the cover view, not the
                // avatar.
                UserItem profileSearch = (UserItem)listItem;

                wp.wattpad.util.image.ImageLoader.forView(profileHolder.coverImage)
                        .url(profileSearch.getImageUrl())
                        .placeholder(R.drawable.placeholder)
                        .load();
                profileHolder.coverImage.setVisibility(View.VISIBLE);
                profileHolder.avatarImage.setVisibility(View.GONE);
                break;

            case SearchItem.Type.SEE_MORE - 1:
                SeeMoreViewHolder labelHolder = (SeeMoreViewHolder)holder;
                // Only the font is set here; the ripple background comes from the holder's
                // constructor.
                labelHolder.label.setTypeface(FontLoader.loadFont(labelHolder.label.getContext(), R.font.roboto_medium));
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Maps ids 1 to 10 onto view types 0 to 9.
        return items.get(position).getType() - 1;
    }

    @Override
    public boolean isItemClickable(int position)
    {
        return items.get(position).getType() != SearchItem.Type.HEADING;
    }

    @Override
    public Object getItem(int position) {
        // Returns null, rather than throwing, for out-of-range positions.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setClickListener(OnItemClickListener listener)
    {
        this.clickListener = listener;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they shift whenever items are removed or replaced.
        return position;
    }

    private static class HeadingViewHolder extends RecyclerView.ViewHolder
    {
        private TextView headingView;
        private View paddingView;

        private HeadingViewHolder(View itemView)
        {
            super(itemView);
            this.headingView = (TextView) itemView.findViewById(R.id.heading_name);
            this.paddingView = itemView.findViewById(R.id.filler_padding);
        }
    }

    /**
     * Its views are looked up in search_list_item, the layout used by every text-style row.
     */
    public static class ListItemViewHolder extends RecyclerView.ViewHolder
    {
        public TextView title;
        public ImageView icon;
        public ImageView clearButton;
        public View divider;

        private ListItemViewHolder(View itemView)
        {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.list_item_title);
            this.icon = (ImageView) itemView.findViewById(R.id.recent_search_icon);
            this.clearButton = (ImageView) itemView.findViewById(R.id.clear_history);
            this.divider = itemView.findViewById(R.id.list_item_divider);
        }
    }

    /**
     * Pairs a Type id with the text shown in the row; the id decides both the layout and the
     * binding.
     */
    public static class SearchItem
    {
        private int type;
        private String text;

        public SearchItem(int type, String text)
        {
            this.type = type;
            this.text = text;
        }

        public int getType()
        {
            return this.type;
        }

        public String getText()
        {
            return text;
        }

        /**
         * Ids start at 1, so 0 is free to mean "no type" in fromViewType.
         */
        public static final class Type
        {
            public static final int HEADING = 0x1;
            public static final int QUERY = 0x2;
            public static final int STORY = 0x3;
            public static final int TEXT_SUGGESTION = 0x4;
            public static final int TEXT_RESULT = 0x5;
            public static final int AUTOCOMPLETE = 0x6;
            public static final int USER = 0x7;
            public static final int SEE_MORE = 0x8;
            public static final int NO_VIEW = 0x9;
            public static final int ICON_SUGGESTION = 0xA;

            private static final int[] VALUES;

            static
            {
                VALUES = new int[]{HEADING, QUERY, STORY, TEXT_SUGGESTION, TEXT_RESULT,
                    AUTOCOMPLETE, USER, SEE_MORE, NO_VIEW, ICON_SUGGESTION};
            }

            public static int[] getAll()
            {
                return VALUES.clone();
            }

            /**
             * Searches linearly for the id whose view type equals the argument. For example, view
             * type 9 gives ICON_SUGGESTION (10), and an unmatched value gives 0.
             */
            public static int fromViewType(int viewType)
            {
                for(int type: getAll())
                {
                    if(type - 1 == viewType)
                    {
                        return type;
                    }
                }
                return 0;
            }

            protected Type()
            {
            }
        }
    }

    public static class AutocompleteItem extends SearchItem
    {
        private wp.wattpad.discover.search.model.AutocompleteResult story;

        protected AutocompleteItem()
        {
            super(0, null);
        }

        /**
         * The result's own type decides whether the avatar or the cover image is shown when
         * binding.
         */
        public wp.wattpad.discover.search.model.AutocompleteResult getStory()
        {
            return story;
        }
    }

    /**
     * A story of the library that matches the query, shown with the story rows.
     */
    public static class LibraryStoryItem extends SearchItem
    {
        private final String storyId;
        private final String coverUrl;

        public LibraryStoryItem(String storyId, String title, String coverUrl)
        {
            // Uses the STORY type, so it binds as a text row with its icon shown.
            super(SearchItem.Type.STORY, title);
            this.storyId = storyId;
            this.coverUrl = coverUrl;
        }

        public String getStoryId()
        {
            return storyId;
        }
    }

    public static class UserItem extends SearchItem
    {
        private String userId;
        private String imageUrl;

        public UserItem(String userId, String username, String imageUrl)
        {
            // The username becomes the row text, and imageUrl is loaded into the cover view.
            super(SearchItem.Type.USER, username);
            this.userId = userId;
            this.imageUrl = imageUrl;
        }

        public String getImageUrl()
        {
            return imageUrl;
        }

        public String getUserId()
        {
            return userId;
        }
    }

    /**
     * Holds both image views; binding shows only one of them per row.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder
    {
        public TextView title;
        public SmartImageView coverImage;
        public SmartImageView avatarImage;
        public View divider;

        private ImageViewHolder(View itemView)
        {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.list_item_title);
            this.coverImage = (SmartImageView) itemView.findViewById(R.id.auto_complete_story_cover);
            this.avatarImage = (SmartImageView) itemView.findViewById(R.id.auto_complete_wattpad_user_avatar);
            this.divider = itemView.findViewById(R.id.list_item_divider);
        }
    }

    /**
     * The implementation is stored in clickListener by setClickListener.
     */
    public interface OnItemClickListener
    {
        void onItemClick(SearchItem item);
    }

    private static class SeeMoreViewHolder extends RecyclerView.ViewHolder
    {
        private TextView label;

        private SeeMoreViewHolder(View itemView)
        {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.name);
            // The ripple background is built from the theme colours once per holder, so a later
            // theme change only affects holders created afterwards.
            label.setBackground(DrawableFactory.createRippleBackground(itemView.getContext(),
                    AppState.getInstance().getThemePreferences().getThemeColor(),
                    AppState.getInstance().getThemePreferences().getThemePressedColor(),
                    true));
        }
    }
}
