/*
 * Shows a bottom sheet where the user picks which collections hold a story: the library, an
 * offline entry when that feature is on, and each reading list, plus a row that creates a new
 * list. The fragment builds an AddStoryDialog from the Story in its arguments. The dialog injects
 * its managers, loads rows on a background thread, hands them to AddStoryAdapter on the UI thread
 * and trims the sheet's peek height. Taps only change ListItem state. When the dialog stops,
 * copies of the rows go to StoryInfoInteractor.updateStoryLists along with a weak reference to the
 * listener.
 */
package wp.wattpad.discover.storyinfo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import wp.wattpad.AppState;
import wp.wattpad.create.ui.dialogs.ListenerDialogFragment;
import wp.wattpad.discover.storyinfo.AddStoryListener;
import wp.wattpad.discover.storyinfo.StoryInfoInteractor;
import wp.wattpad.discover.storyinfo.StoryInfoModule;
import wp.wattpad.offline.OfflineConfiguration;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.dialogs.TextInputDialogBuilder;
import wp.wattpad.util.db.StoriesListDbAdapter;
import wp.wattpad.util.stories.manager.LibraryManager;
import wp.wattpad.util.stories.manager.StoryCollectionManager;
import wp.wattpad.util.theme.ThemeManager;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

public class AddStoryDialogFragment extends ListenerDialogFragment<AddStoryListener>
{
    /**
     * The story travels as a parcelable argument, so the fragment can rebuild the dialog when it
     * is recreated.
     */
    public static androidx.fragment.app.DialogFragment forStory(Story story)
    {
        androidx.fragment.app.DialogFragment dialog = new AddStoryDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("arg_story_to_add", story);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * For callers that have only an id: the dialog gets a new Story with just that id set.
     */
    public static androidx.fragment.app.DialogFragment forStoryId(String storyId)
    {
        androidx.fragment.app.DialogFragment dialog = new AddStoryDialogFragment();
        Bundle args = new Bundle();
        Story story = new Story();
        story.setId(storyId);
        args.putParcelable("arg_story_to_add", story);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // requireArguments() throws when no arguments were set; a bundle without the story gets
        // its own explicit exception.
        Story story = requireArguments().getParcelable("arg_story_to_add");
        if (story == null) {
            throw new IllegalStateException("The passed story cannot be null");
        }
        Dialog dialog = new AddStoryDialog(requireActivity(), story, getListener());
        Window window = dialog.getWindow();
        Rect displayRectangle = new Rect();
        // The window width is set to the width of the decor view's visible display frame.
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        window.getAttributes().width = displayRectangle.width();
        return dialog;
    }

    /**
     * One row of the dialog. checked is the live state that taps toggle, while initiallyChecked
     * keeps the value at creation, so copies carry both the starting and current state.
     */
    public static class ListItem
    {
        private int iconRes;
        private String title;
        private String id;
        private boolean initiallyChecked;
        private boolean checked;
        private boolean hasStatusText;
        private SpannableString statusText;

        public ListItem(int iconRes, String title, String id, boolean checked)
        {
            this.iconRes = iconRes;
            this.title = title;
            this.id = id;
            this.initiallyChecked = checked;
            this.checked = checked;
        }

        /**
         * A field-by-field copy; the statusText span object is shared with the source, not
         * duplicated.
         */
        public ListItem(ListItem copy)
        {
            this.iconRes = copy.iconRes;
            this.title = copy.title;
            this.id = copy.id;
            this.initiallyChecked = copy.initiallyChecked;
            this.checked = copy.checked;
            this.hasStatusText = copy.hasStatusText;
            this.statusText = copy.statusText;
        }

        public int getIconRes()
        {
            return iconRes;
        }

        public String getTitle()
        {
            return title;
        }

        public String getId()
        {
            return id;
        }

        public boolean isInitiallyChecked()
        {
            return initiallyChecked;
        }

        public boolean isChecked()
        {
            return checked;
        }

        public void toggle()
        {
            checked = !checked;
        }
        
        /**
         * Any call, even with null, sets hasStatusText. The adapter then shows the text and
         * removes the row's click handler.
         */
        public void setStatusText(SpannableString st)
        {
            hasStatusText = true;
            statusText = st;
        }

        public boolean hasStatusText()
        {
            return hasStatusText;
        }

        public SpannableString getStatusText()
        {
            return statusText;
        }
    }

    public static class AddStoryDialog extends BottomSheetDialog
    {
        @Inject
        StoriesListDbAdapter storyLists;
        @Inject
        ReadingListManager readingListManager;
        @Inject
        ThemeManager themeManager;
        @Inject
        LibraryManager libraryManager;
        @Inject
        OfflineConfiguration offlineFeatures;
        @Inject
        StoryInfoInteractor storyInfoManager;

        private View loadingView;
        RecyclerView recyclerView;
        AddStoryAdapter adapter;
        private Story story;
        private AddStoryListener storyInfo;

        public AddStoryDialog(Activity context, Story story, AddStoryListener storyInfo)
        {
            super(context);
            setOwnerActivity(context);
            this.story = story;
            this.storyInfo = storyInfo;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            // Injection has to come first, because the adapter built below uses themeManager and
            // readingListManager.
            AppState.getAppComponent().plus(new StoryInfoModule()).inject(this);

            setContentView(R.layout.add_story_dialog);
            setCanceledOnTouchOutside(true);

            final AddStoryDialog dialog = this;
            loadingView = findViewById(R.id.loading_spinner);
            recyclerView = (RecyclerView) findViewById(R.id.content);
            // The adapter's create-list row leads back to createReadingList on this dialog.
            adapter = new AddStoryAdapter(getContext(), themeManager, readingListManager,
                    name -> dialog.createReadingList(name));
            recyclerView.setLayoutManager(
                    new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);

            // Library, collection and reading list lookups run off the UI thread; loadItems posts
            // the result back itself.
            ThreadUtils.execute(() -> dialog.loadItems());
        }

        private void createReadingList(String name)
        {
            // Inserts the loading row before the create request starts; the adapter's loadingCount
            // tracks overlapping requests.
            adapter.showLoading();

            readingListManager.createReadingList(new ReadingListCallback(this), name);
        }

        @Override
        protected void onStop()
        {
            // Copies of every real row, checked or not, are sent on each stop; the create-list and
            // loading rows are excluded by getItems.
            ArrayList<ListItem> items = adapter.getItems();
            // The interactor gets only a weak reference, which does not keep the listener from
            // being garbage collected.
            storyInfoManager.updateStoryLists(story, items, new WeakReference<AddStoryListener>(storyInfo));

            // Closes a create-list dialog that is still open, so it does not outlive this one.
            adapter.dismiss();
            super.onStop();
        }

        private void loadItems()
        {
            // Row order is library first, then the optional offline row, then each reading list;
            // the adapter appends the create-list row.
            List<ListItem> items = new ArrayList<>();

            // add item for library
            items.add(new ListItem(
                    R.drawable.ic_library,
                    getContext().getString(R.string.library_list_name),
                    "1337",
                    libraryManager.isStoryInLibrary(story.getId())));

            // add item for offline
            if (offlineFeatures.isFeatureEnabled(OfflineConfiguration.OfflineFeature.STORY_TEXT)) {
                // The offline row starts checked when the story is already in the offline
                // collection, and its title follows that state.
                boolean isDownloaded = StoryCollectionManager.isStoryInList(story.getId(), "1339");
                String title = getContext().getString(isDownloaded ? R.string.downloaded : R.string.download_for_offline_reading);
                ListItem item = new ListItem(R.drawable.ic_download_story, title, "1339", isDownloaded);

                // A story that cannot be downloaded gets status text, which shows the row disabled
                // with an explanation.
                if (!libraryManager.isDownloadable(story.getId())) {
                    //add additional properties for the case that the story is non-downloadable
                    String maxStoryCount = getContext().getResources().getQuantityString(R.plurals.reading_list_n_stories, offlineFeatures.getMaxUnsubscribedStories());
                    String countMessage = getContext().getString(R.string.number_stories_for_offline_reading, maxStoryCount);

                    String message = getContext().getString(R.string.downloading_more_premium_exclusive, countMessage);
                    // The bold span covers the count phrase, located inside the full message with
                    // indexOf; end is start plus the phrase's length.
                    int start = message.indexOf(countMessage);
                    int end = start + countMessage.length();
                    SpannableString statusMessage = new SpannableString(message);
                    statusMessage.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item.setStatusText(statusMessage);
                }

                items.add(item);
            }

            // load custom lists
            List<ReadingList> lists = readingListManager.getReadingLists();
            for (ReadingList list : lists) {
                items.add(new ListItem(R.drawable.ic_reading_list, list.getName(), list.getId(), StoryCollectionManager.isStoryInList(story.getId(), list.getId())));
            }

            final AddStoryDialog dialog = this;
            // The adapter and views may only be touched on the UI thread, so the rows are posted
            // there.
            ThreadUtils.runOnUiThread(() -> dialog.showItems(items));
        }

        private void showItems(List<ListItem> items)
        {
            // On the first call, setItems also appends the create-list row after these rows.
            adapter.setItems(items);
            loadingView.setVisibility(View.GONE);
            View bottomSheet = findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                int itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.add_story_dialog_item_height);
                int peekHeight = behavior.getPeekHeight();

                // With the automatic peek height, the value is recomputed here as the larger of
                // the minimum and the parent height left below a 16:9 area of its width. For
                // example, a 1080x1920 parent gives 1920 - 1080*9/16 = 1920 - 607 = 1313.
                if (peekHeight == BottomSheetBehavior.PEEK_HEIGHT_AUTO) {
                    View parent = ((View) bottomSheet.getParent());
                    int parentHeight = parent.getHeight();

                    int minPeekHeight = getContext().getResources().getDimensionPixelSize(R.dimen.design_bottom_sheet_peek_height_min);
                    // Height left over below a 16:9 area of the parent's width
                    int videoHeight = (parentHeight - ((parent.getWidth() * 9) / 16));
                    // Default peek height is the larger of the two.
                    peekHeight = Math.max(minPeekHeight, videoHeight);
                }

                // Trimming is only needed when the sheet's peek does not already show the whole
                // list.
                if (peekHeight < recyclerView.getHeight()) {
                    // If the peek height ends within 20dp of an item boundary, shrink it so that
                    // the last visible item is cut in half.
                    int divisionBuffer = (int) UiHelper.dpToPx(20.0F);
                    // Example with 150px rows and 20dp = 52px: a peek of 1313 leaves 113 past a
                    // boundary and is kept. A peek of 1210 leaves 10, so the new peek is 1210 -
                    // (75 + 10) = 1125, which ends halfway through a row.
                    int difference = peekHeight % itemHeight;

                    if (difference <= divisionBuffer) {
                        int growthAmount = itemHeight / 2;
                        int newPeek = peekHeight - (growthAmount + difference);
                        behavior.setPeekHeight(newPeek);
                    }
                }
            }
        }

        /**
         * Holds the real rows followed by the create-list sentinel; while loading, the loading
         * sentinel sits just before it. Both sentinels are recognized by identity, never by id.
         */
        static class AddStoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        {
            /**
             * The number of showLoading calls not yet matched by hideLoading.
             */
            private int loadingCount;
            private List<ListItem> items;
            private Context context;
            OnCreateReadingListListener listener;
            ReadingListManager readingListManager;
            private final int itemColor;
            private final int itemLayoutRes = R.layout.add_story_dialog_item;
            private final int checkedColor;
            private final int primaryColor;
            private final int hintColor;
            private final int loadingLayoutRes = R.layout.loading_progress;
            private ListItem addItem;
            private ListItem loadingItem;
            /**
             * The last create-list dialog opened, which dismiss() closes.
             */
            private Dialog dialog;

            public static class ItemViewHolder extends RecyclerView.ViewHolder
            {
                private ImageView icon;
                private TextView listName;
                private ImageView selectedIcon;
                private TextView justificationText;

                public ItemViewHolder(View itemView)
                {
                    super(itemView);
                    icon = (ImageView) itemView.findViewById(R.id.icon);
                    listName = (TextView) itemView.findViewById(R.id.list_name);
                    selectedIcon = (ImageView) itemView.findViewById(R.id.selected);
                    justificationText = (TextView) itemView.findViewById(R.id.disabled_justification);
                }
            }

            public static class LoadingViewHolder extends RecyclerView.ViewHolder
            {
                public LoadingViewHolder(View itemView)
                {
                    super(itemView);
                }
            }

            public AddStoryAdapter(Context context, ThemeManager themeManager, ReadingListManager readingListManager, OnCreateReadingListListener listener)
            {
                this.context = context;
                this.items = new ArrayList<>();
                this.addItem = new ListItem(R.drawable.ic_add, context.getString(R.string.native_profile_about_feed_add_reading_list), null, false);
                this.loadingItem = new ListItem(R.drawable.ic_refresh_media, null, null, false);
                this.listener = listener;
                this.itemColor = ContextCompat.getColor(context, R.color.story_info_add_story_dialog_item_colour);
                this.checkedColor = ContextCompat.getColor(context, R.color.wattpad_teal);
                this.primaryColor = ContextCompat.getColor(context, themeManager.getPrimaryColorRes());
                this.hintColor = ContextCompat.getColor(context, R.color.hint_text_grey);
                this.readingListManager = readingListManager;
            }

            @Override
            public int getItemViewType(int position)
            {
                // Layout ids double as view types, so onCreateViewHolder inflates the type
                // directly.
                return items.get(position) == loadingItem ? R.layout.loading_progress : R.layout.add_story_dialog_item;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
            {
                if (viewType == R.layout.loading_progress) {
                    return new LoadingViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
                } else {
                    return new ItemViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
            {
                // This local shadows the itemColor field, which is read as this.itemColor below.
                int itemColor;

                ListItem item = items.get(position);
                // The create-list row is always drawn in the primary color and opens the name
                // dialog; it has no checkmark or status text.
                if (item == addItem) {
                    ItemViewHolder viewHolder = (ItemViewHolder) holder;

                    viewHolder.icon.setImageResource(item.getIconRes());
                    viewHolder.listName.setText(item.getTitle());

                    final AddStoryAdapter adapter = this;
                    viewHolder.itemView.setOnClickListener(view -> adapter.showCreateDialog(view));

                    viewHolder.justificationText.setVisibility(View.GONE);
                    viewHolder.selectedIcon.setVisibility(View.GONE);
                    viewHolder.icon.setColorFilter(primaryColor);
                    viewHolder.listName.setTextColor(primaryColor);
                } else if (item != loadingItem) {
                    ItemViewHolder viewHolder = (ItemViewHolder) holder;

                    viewHolder.icon.setImageResource(item.getIconRes());
                    viewHolder.listName.setText(item.getTitle());
                    viewHolder.selectedIcon.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);

                    if (item.hasStatusText()) {
                        // This item is disabled, so color is light grey
                        itemColor = hintColor;

                        viewHolder.justificationText.setText(item.getStatusText());
                        viewHolder.justificationText.setVisibility(View.VISIBLE);
                        // The listener is cleared because a recycled holder may still carry one
                        // from an earlier row.
                        viewHolder.itemView.setOnClickListener(null);
                    } else {
                        itemColor = item.isChecked() ? checkedColor : this.itemColor;
                        viewHolder.justificationText.setVisibility(View.GONE);
                        final AddStoryAdapter adapter = this;
                        viewHolder.itemView.setOnClickListener(view -> adapter.toggleItem(item, holder, view));
                    }

                    viewHolder.icon.setColorFilter(itemColor);
                    viewHolder.listName.setTextColor(itemColor);
                    viewHolder.justificationText.setTextColor(itemColor);
                }
            }

            private void showCreateDialog(final View view)
            {
                // The dialog rejects empty or duplicate names with its error texts; an accepted
                // name goes to CreateListInputListener.
                dialog = new TextInputDialogBuilder(context)
                        .setTitle(context.getString(R.string.create_new_reading_list))
                        .setMessage(context.getString(R.string.reading_list_dialog_create_new_message))
                        .setHint(context.getString(R.string.reading_list_dialog_create_new_hint))
                        .setPositiveButtonText(context.getString(R.string.create))
                        .setListener(new CreateListInputListener(this))
                        .setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                        .setAllowEmpty(false)
                        .setAllowDuplicates(false)
                        .setCancelable(false)
                        .setShowKeyboard(true)
                        .setEmptyInputError(context.getString(R.string.create_reading_error_blank))
                        .setDuplicateNameError(context.getString(R.string.create_reading_error_name_already_exists))
                        .build();

                dialog.show();
            }

            private void toggleItem(ListItem item, RecyclerView.ViewHolder holder, View view)
            {
                item.toggle();
                // getAdapterPosition gives the holder's current position, even after rows were
                // inserted above it.
                notifyItemChanged(holder.getAdapterPosition());

                // add story to library when adding to offline
                if (item.isChecked() && "1339".equals(item.getId())) {
                    for (int i = 0; i < items.size(); ++i) {
                        ListItem listItem = items.get(i);
                        if ("1337".equals(listItem.getId())) {
                            if (!listItem.isChecked()) {
                                listItem.toggle();
                                notifyItemChanged(i);
                            }
                            break;
                        }
                    }
                } else if (!item.isChecked() && "1337".equals(item.getId())) {
                    // remove story from offline when removing it from library
                    for (int i = 0; i < items.size(); ++i) {
                        ListItem listItem = items.get(i);
                        if ("1339".equals(listItem.getId())) {
                            if (listItem.isChecked()) {
                                listItem.toggle();
                                notifyItemChanged(i);
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public int getItemCount()
            {
                return items.size();
            }

            public void setItems(List<ListItem> items)
            {
                // The first call adds the rows and then the create-list row. Later calls insert
                // before the loading row if it is present, otherwise before the create-list row.
                // For example, [lib, off, A, add] becomes [lib, off, A, loading, add] when loading
                // starts.
                if (this.items.isEmpty()) {
                    this.items.addAll(items);
                    this.items.add(addItem);

                    notifyItemRangeInserted(0, this.items.size());
                } else {
                    int loadingPosition = this.items.indexOf(loadingItem);
                    if (loadingPosition == -1) {
                        loadingPosition = this.items.indexOf(addItem);
                    }
                    this.items.addAll(loadingPosition, items);

                    notifyItemRangeInserted(loadingPosition, items.size());
                }
            }

            /**
             * Returns copies, so the receiver is not affected by later toggles; both sentinel rows
             * are skipped.
             */
            public ArrayList<ListItem> getItems()
            {
                ArrayList<ListItem> selectedItems = new ArrayList<>();
                for (ListItem item : items) {
                    if (item != addItem && item != loadingItem) {
                        selectedItems.add(new ListItem(item));
                    }
                }
                return selectedItems;
            }

            public void showLoading()
            {
                // Because the counter rises on every call, overlapping requests keep one loading
                // row: counts 1 and 2 add it once, and it is removed only when hideLoading brings
                // the count back to 0.
                ++loadingCount;
                if (loadingCount > 0 && !items.contains(loadingItem)) {
                    setItems(Collections.singletonList(loadingItem));
                }
            }

            public void hideLoading()
            {
                --loadingCount;
                if (loadingCount == 0 && items.contains(loadingItem)) {
                    int position = items.indexOf(loadingItem);
                    items.remove(position);
                    notifyItemRemoved(position);
                }
            }

            public void dismiss()
            {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            public interface OnCreateReadingListListener
            {
                void onCreateReadingList(String name);
            }
        }
    }
}
