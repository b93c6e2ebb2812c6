/*
 * Shows a story's parts as one vertically scrolling list, held in a container of three list views
 * (top, current and bottom), each with a ScrollingAdapter over rows built here. A part's rows are
 * a header, part details, one row per known paragraph and a footer; an interstitial list is a
 * single row. When the reader is not subscribed and isReadable() is false, text lists and
 * interstitial lists alternate; otherwise each list is one part. Scroll callbacks run
 * updateProgress, which records the part in view, reports the scroll fraction and fills the top or
 * bottom view near either end. Paragraph counts come from the shared getPartOffsets() table or,
 * when unknown, from loading the part through the reader's paragraph buffer, and a selection
 * spanning paragraphs is kept as a linked chain of ParagraphItem nodes.
 */
package wp.wattpad.reader.readingmodes.scrolling;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import wp.wattpad.AppState;
import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.ReaderParagraphBuffer;
import wp.wattpad.reader.callbacks.ReaderCallback;
import wp.wattpad.reader.comment.manager.CommentManager;
import wp.wattpad.reader.comment.view.helpers.CommentImageView;
import wp.wattpad.reader.interstitial.InterstitialManager;
import wp.wattpad.reader.interstitial.model.BaseInterstitial;
import wp.wattpad.reader.readingmodes.common.ReaderFragment;
import wp.wattpad.reader.readingmodes.common.views.PartSocialProofView;
import wp.wattpad.reader.readingmodes.common.views.ReaderHeaderView;
import wp.wattpad.reader.readingmodes.common.views.ReaderPartEndFooter;
import wp.wattpad.reader.readingmodes.scrolling.items.ArticleInterstitial;
import wp.wattpad.reader.readingmodes.scrolling.items.FooterItem;
import wp.wattpad.reader.readingmodes.scrolling.items.HeaderItem;
import wp.wattpad.reader.readingmodes.scrolling.items.ParagraphItem;
import wp.wattpad.reader.readingmodes.scrolling.items.PartDetailsItem;
import wp.wattpad.reader.readingmodes.scrolling.items.ReaderListItem;
import wp.wattpad.reader.themes.ReaderTheme;
import wp.wattpad.reader.utils.ReaderPreferences;
import wp.wattpad.reader.utils.PartUtils;
import wp.wattpad.util.ParagraphIndexer;
import wp.wattpad.ui.views.SelectableTextView;
import wp.wattpad.ui.views.SpannableTextView;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.spannable.CommentSpan;
import wp.wpbeta.R;

/**
 * Reader fragment for text based parts which scrolls through the entire story.
 */
public class ScrollingReaderFragment extends ReaderFragment
        implements ScrollingAdapter.ActionListener, ScrollingAdapter.EdgeListener {

    /**
     * Log tag used by every Logger call in this class.
     */
    static final String TAG = "record";

    /**
     * The injected fields are filled by inject(this) in onCreate, so nothing may read them before
     * that call.
     */
    @Inject
    public ReaderPreferences readerSettings;
    @Inject
    public SubscriptionStatusHelper subscriptionManager;
    @Inject
    public CommentManager commentManager;
    /** Asked for the story's sponsored preface at the story's start. */
    wp.wattpad.promoted.StoryPrefaceManager purchaseManager;

    /**
     * Holds the top, current and bottom list views; it is released and set to null in
     * onDestroyView, which is why later callbacks check it for null.
     */
    ReaderListViewContainer listContainer;
    /**
     * Taken once from the container's current view in onCreateView and not reassigned afterwards
     * except to null on destroy; most position and progress queries read this view.
     */
    ReaderListView listView;
    private View loadingSpinner;

    /**
     * The paragraph whose selection was last made or extended. getCurrentText starts from it, and
     * clearSelection clears its range and links and sets it back to null.
     */
    private ParagraphItem activeSelection;
    Story story;

    /**
     * Written by saveScrollPosition: list positions of the first and last visible rows, and for
     * each the bottom edge (not the top) of its child view in pixels.
     */
    int savedFirstPosition;
    int savedFirstOffset;
    int savedLastPosition;
    int savedLastOffset;

    /**
     * Called when the fragment is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first so that readerSettings, subscriptionManager and commentManager are set
        // before any view or adapter is built.
        AppState.getAppComponent().inject(this);
        // Not marked @Inject, so it is read from the component separately and assigned here.
        purchaseManager = AppState.getAppComponent().purchaseManager();
    }

    /**
     * Whether the sponsored preface can slide in over the list: the reading screen that fills it
     * is still open, upright and the fragment's root holds the preface page.
     */
    boolean canShowPrefaceInterstitial(View rootView) {
        Activity activity = getActivity();
        // All four must hold: the host is a ReaderActivity that is not finishing, the root view
        // exists, the device is in portrait, and the root contains the preface_interstitial view.
        // A landscape screen or a finishing activity gives false even if the view is there.
        return activity instanceof wp.wattpad.reader.ReaderActivity && !activity.isFinishing() && rootView != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && rootView.findViewById(R.id.preface_interstitial) != null;
    }

    /**
     * Called when the fragment's view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment framework adds the returned root to the
        // container itself.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.reader_scroll_layout, container, false);

        // The views and listeners are wired only when inflation yields a root; otherwise null is
        // returned and the fields stay unset.
        if (root != null) {
            loadingSpinner = root.findViewById(R.id.loading_spinner);
            listContainer = (ReaderListViewContainer) root.findViewById(R.id.reader_list_container);
            // Taken before any adapter is set; setStory and jumpToPart later give this same view
            // its adapter through getCurrentView().
            listView = listContainer.getCurrentView();

            // Setup list container
            listContainer.setReaderCallbacks(getReaderCallback());
            // When the container swaps which of its views is current, progress and the selected
            // part are recomputed.
            listContainer.setCurrentViewChangedListener(new OnCurrentViewChangedListener() {
                @Override
                public void onCurrentViewChanged() {
                    updateProgress();
                }
            });

            // Vertical scrolling updates progress, a fling only saves the scroll position, and
            // hitting the end with nothing below returns true when the scroll was turned into a
            // request for a part that must be bought first.
            listContainer.setScrollListeners(new ListViewScrollListener() {

                @Override
                public void onVerticalScroll() {
                    updateProgress();
                }

                @Override
                public void onFlingScroll() {
                    saveScrollPosition();
                }

                @Override
                public boolean onEndWithNothingBelow() {
                    return goOnIntoBlockedPart();
                }

            });
            // Reacts when a tracked view becomes visible: if it belongs to the same part as the
            // first row of listView, the stats rows on screen are refreshed.
            listContainer.setOnViewVisibleTracker(new ListViewChangeTracker<>(new OnViewWithPart() {

                @Override
                public void onCorrectViewFound(int partIndex, View parent, boolean hasView) {
                    // A partIndex of -1 means no part was found for the view; getFirstPartIndex
                    // also returns -1 for an empty list, so the view must exist and carry a real
                    // part index.
                    if (partIndex != -1 && hasView && partIndex == getFirstPartIndex(listView)) {
                        reloadPages();
                    }
                }
            }));
        }
        return root;
    }

    /**
     * Resets all the selection handles if the specified view is visible.
     *
     * @param view The list view.
     */
    private void resetSelectionHandles(AbsListView view)
    {
        // Only the null view is checked; the handles belong to the shared selection helper, so
        // they are hidden whatever view is passed.
        if (view != null) {
            getSelectionHelper().hideStartHandle();
            getSelectionHelper().hideEndHandle();
        }
    }

    /**
     * Updates the visibility of selection borders.
     *
     * @param view The list view
     * @param show True if borders should show, false if they should not.
     */
    private void updateSelectionVisibility(AbsListView view, boolean show)
    {
        if(view != null) {
            // Walks only the attached children, so rows scrolled off screen keep their state.
            for (int i = 0; i < view.getChildCount(); i++) {
                View child = view.getChildAt(i);
                if (child != null) {
                    // Only paragraph rows contain the content view; header, footer and
                    // interstitial rows are skipped before the casts to RelativeLayout and
                    // ViewHolder, which would fail on them.
                    if (child.findViewById(R.id.content) != null) {
                        RelativeLayout rl = (RelativeLayout)child;
                        ParagraphItem selection = ((ScrollingAdapter.ViewHolder) rl.getTag()).getParagraphItem();
                        SelectableTextView tv = (SelectableTextView) rl.getChildAt(0);
                        if (tv != null) {
                            // Only paragraphs marked selected have their text selection reset and
                            // their highlighter shown or hidden; others are left as they are.
                            if (selection.isSelected()) {
                                tv.resetSelection();
                                ((ScrollingAdapter.ViewHolder) rl.getTag()).getSelectionHighlighter().setVisible(show);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-applies the stored selection range and cursor handles to the visible paragraphs.
     */
    private void restoreSelectionCursors(AbsListView view) {
        if (view != null) {
            for (int i = 0; i < view.getChildCount(); i++) {
                View child = view.getChildAt(i);
                if (child != null && child.findViewById(R.id.content) != null) {
                    RelativeLayout rl = (RelativeLayout) child;
                    ParagraphItem selection = ((ScrollingAdapter.ViewHolder) rl.getTag()).getParagraphItem();
                    SelectableTextView tv = (SelectableTextView) rl.getChildAt(0);
                    if (tv != null) {
                        // START_CURSOR and END_CURSOR restore one handle each, BOTH_CURSORS
                        // restores both; SELECTION_WITH_NO_CURSOR (a middle paragraph of a chain)
                        // reaches the default branch and gets neither its range nor a handle.
                        switch (selection.getSelectionState()) {
                            case START_CURSOR:
                                tv.setSelectionRange(selection.getSelectionStart(), selection.getSelectionEnd());
                                getSelectionHelper().setStartView(tv);
                                getSelectionHelper().showStartHandle(tv);
                                break;
                            case END_CURSOR:
                                tv.setSelectionRange(selection.getSelectionStart(), selection.getSelectionEnd());
                                getSelectionHelper().setEndView(tv);
                                getSelectionHelper().showEndHandle(tv);
                                break;
                            case BOTH_CURSORS:
                                tv.setSelectionRange(selection.getSelectionStart(), selection.getSelectionEnd());
                                getSelectionHelper().setStartView(tv);
                                getSelectionHelper().setEndView(tv);
                                getSelectionHelper().showStartHandle(tv);
                                getSelectionHelper().showEndHandle(tv);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the part index of the first item of the given list, or -1 if it is empty.
     */
    private int getFirstPartIndex(ReaderListView view) {
        // Expects the view to already have an adapter.
        ScrollingAdapter adapter = view.getAdapter();
        return adapter.getCount() > 0 ? adapter.getItem(0).getPartIndex() : -1;
    }

    /**
     * Updates the progress for page updating.
     */
    final void updateProgress()
    {
        // Update the paragraph count if the current view scrolls
        ScrollingAdapter adapter = listView.getAdapter();
        // A missing or empty adapter skips the part and fraction update, but the top and bottom
        // checks below still run.
        if (adapter != null && adapter.getCount() > 0) {
            int currentPosition = listView.getFirstVisiblePosition();
            // Guards against a stale first visible position left after the adapter was replaced by
            // a shorter one.
            if (currentPosition < adapter.getCount()) {
                int newItemIndex = adapter.getItem(currentPosition).getPartIndex();

                Logger.info(TAG, LogCategory.OTHER, "scrolling stopped, select part index: " + newItemIndex);
                // Fires when the part in view changes or the list switches between text and
                // interstitial content, for example when scrolling from part 3's text into the
                // interstitial after it, which also carries index 3.
                if (newItemIndex != getSelectedIndex() || listView.getType() != getContentType()) {
                    setContentType(listView.getType());
                    setSelectedIndex(newItemIndex);
                    // Stored before notifying the callback so that the saved position matches the
                    // newly selected part.
                    saveScrollPosition();

                    getReaderCallback().onPageChanged(newItemIndex);
                }

                ReaderCallback readerCallback = getReaderCallback();
                ScrollingAdapter currentAdapter = listView.getAdapter();
                double progress = 0.0;
                // getLastVisiblePosition() is negative until the list has laid out rows, so the
                // fraction stays 0 then.
                if (currentAdapter.getCount() != 0 && listView.getLastVisiblePosition() >= 0) {
                    int firstPosition = listView.getFirstVisiblePosition();
                    // A header as first visible row reports 0 without calling getProgress; other
                    // rows go through getProgress.
                    if (firstPosition < currentAdapter.getCount()
                            && !(currentAdapter.getItem(firstPosition) instanceof HeaderItem)) {
                        progress = getProgress();
                    }
                }
                readerCallback.setScrollFraction(progress);
            }
        }

        // At the very top the previous list (part or interstitial) is built into the top view.
        if (listView.isAtTop()) {
            Logger.info(TAG, LogCategory.OTHER, "updateProgress() is scrolled to the top");

            onStartOfListReached();
        }

        // Local copy of the field; the lines below read the same current view.
        ReaderListView listView = this.listView;

        int lastPosition = listView.getLastVisiblePosition();
        int count = listView.getCount();
        // Near the bottom means the last visible row is within five of the end: with 40 rows, a
        // last visible position of 35 or more qualifies. An empty list never qualifies.
        boolean nearBottom = count > 0 && lastPosition >= count - 5;

        if (nearBottom) {
            Logger.info(TAG, LogCategory.OTHER, "updateProgress() is scrolled near the bottom");

            onNearEndOfListReached();
        }
    }

    final void saveScrollPosition()
    {
        if (listView != null) {
            View v = null;

            // Child 0 is the first visible row, so its list position is getFirstVisiblePosition().
            v = listView.getChildAt(0);
            // if first item is visible.
            if (v != null) {
                savedFirstPosition = listView.getFirstVisiblePosition();
                savedFirstOffset = v.getBottom();
            }

            // Children are numbered from the first visible row, so the last visible row is child
            // last minus first: with rows 10 to 14 visible this is child 4.
            v = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            if (v != null) {
                savedLastPosition = listView.getLastVisiblePosition();
                savedLastOffset = v.getBottom();
            }
        }
    }

    /**
     * Sets the story.
     */
    @Override
    public void setStory(Story story) {
        // Ignored while the fragment is not attached; the story field is not updated in that case
        // either.
        if (!isAdded()) {
            return;
        }

        this.story = story;

        // Lists are built around the story's current part; the part offsets read by buildPartItems
        // decide how many paragraph rows it gets.
        int currentPartIndex = PartUtils.getCurrentPartIndex(story);

        // Use three views for interstitials
        if (!subscriptionManager.isSubscribed() && !isReadable()) {
            // Top view
            if (currentPartIndex > 0) {
                // The top view gets the interstitial that sits after the previous part, so
                // scrolling up from the current part's text reaches that interstitial first.
                InterstitialManager interstitialManager = InterstitialManager.getInstance();
                int previousPartIndex = currentPartIndex - 1;
                List<ReaderListItem> listItems = buildInterstitialItems(interstitialManager.getInterstitial(story, previousPartIndex), previousPartIndex);
                listContainer.getTopView().setAdapter(createAdapter(listItems));
            }

            // Current view
            List<ReaderListItem> partItemList = buildPartItems(currentPartIndex);
            listContainer.getCurrentView().setAdapter(createAdapter(partItemList));

            // Bottom view
            List<ReaderListItem> listItems = buildInterstitialItems(InterstitialManager.getInstance().getInterstitial(story, currentPartIndex), currentPartIndex);
            // The bottom view gets the interstitial that follows the current part; interstitials
            // carry the index of the part they follow.
            listContainer.getBottomView().setAdapter(createAdapter(listItems));
        }
        // Use one view for each part
        else {
            List<ReaderListItem> partItemList = buildPartItems(currentPartIndex);
            listContainer.getCurrentView().setAdapter(createAdapter(partItemList));
        }

        // Moves the top view to its last row so the row next to the current list is the one shown
        // when scrolling back.
        int currentPosition = listContainer.getTopView().getCount() - 1;
        listContainer.getTopView().setSelection(currentPosition);
        // Set after the adapters are in place, since canScrollBack and canScrollForward read
        // listView's content type and its first visible part.
        listContainer.setCanScrollBack(canScrollBack());
        listContainer.setCanScrollForward(canScrollForward());

        listContainer.refreshViews();
    }

    @Override
    public ContentType getDisplayType() {
        // UNKNOWN is returned before the view is created and after onDestroyView clears the
        // container.
        if (listContainer != null && listContainer.getCurrentView() != null) {
            return listContainer.getCurrentView().getType();
        }

        return ContentType.UNKNOWN;
    }

    private ScrollingAdapter createAdapter(List<ReaderListItem> listItems) {
        // Reads the story field, so it must be called after setStory has stored the story.
        ScrollingAdapter adapter = new ScrollingAdapter(getActivity(), readerSettings, commentManager, story, listItems);
        adapter.setReaderCallback(getReaderCallback());
        // Each adapter reports edges and paragraph actions back to this fragment; onDestroyView
        // detaches these listeners from listView's adapter.
        adapter.setEdgeListener(this);
        adapter.setActionListener(this);
        return adapter;
    }

    @Override
    public int getPageCount() {
        // Gives the part index of the first visible row, not a count; -1 when there is no adapter,
        // no row, or the position lies beyond the adapter.
        if (listView != null && listView.getAdapter() != null) {
            int currentPosition = listView.getFirstVisiblePosition();
            ScrollingAdapter adapter = listView.getAdapter();

            if (adapter.getCount() > 0 && currentPosition < adapter.getCount()) {
                return adapter.getItem(currentPosition).getPartIndex();
            }
            return -1;
        }

        return -1;
    }

    @Override
    public void goToPage(int pageNumber){
        // No follow-up runnable is passed, so nothing runs after the jump except refreshing views
        // and hiding the spinner.
        displayPart(pageNumber, null);
    }

    /** Whether the part must be bought first (see displayPart). */
    private boolean isPartBlocked(int partNumber) {
        ReaderCallback readerCallback = getReaderCallback();
        // Without a callback no part counts as blocked.
        return readerCallback != null && readerCallback.isPartBlocked(partNumber);
    }

    private void displayPart(final int partNumber, final Runnable runnable) {
        // A part that must be bought first is handed to the callback and the list shown stays
        // unchanged.
        if (isPartBlocked(partNumber)) {
            getReaderCallback().onBlockedPartRequested(partNumber);
            return;
        }

        // Paragraph count has not been loaded yet
        if (getPartOffsets() != null && getPartOffsets().get(partNumber) <= 0) {
            ReaderParagraphBuffer buffer = getReaderCallback().getBuffer();
            if (buffer == null) {
                Logger.error(TAG, LogCategory.OTHER, "displayPart: buffer is null");
                return;
            }

            Part part = PartUtils.getPartAt(story, partNumber);

            buffer.loadPart(new ReaderParagraphBuffer.PartLoadedCallback() {
                @Override
                public void onPartLoaded(String id) {
                    // The paragraph count is stored before jumping, so buildPartItems in
                    // jumpToPart creates one row per paragraph.
                    getPartOffsets().put(partNumber, ParagraphIndexer.getParagraphCount(part));
                    jumpToPart(partNumber, runnable);
                }
            }, part);
        } else {
            jumpToPart(partNumber, runnable);
        }

    }

    private void jumpToPart(int partNumber, final Runnable runnable) {
        // The fragment's view may have been destroyed while the part was loading.
        if(listContainer == null){
            return;
        }
        Logger.info(TAG, LogCategory.OTHER, "jumping to part: " + partNumber);
        List<ReaderListItem> listItems = buildPartItems(partNumber);
        // Only the current view is replaced; the top and bottom views keep their lists until the
        // list reaches an end again.
        listContainer.getCurrentView().setAdapter(createAdapter(listItems));

        listContainer.setCanScrollBack(canScrollBack());
        listContainer.setCanScrollForward(canScrollForward());

        // Posted so the refresh and the follow-up runnable run on a later pass of the message
        // loop, after the new adapter has been set.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                listContainer.refreshViews();

                hideLoadingView();

                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    @Override
    public void scrollToOffset(int part, final int paragraph, final int offset) {
        if (!isAdded()) {
            return;
        }

        // Switching part goes through displayPart, which may load the part before the list is
        // replaced.
        if (part != getSelectedIndex()) {
            goToPage(part);
        }

        // Any selected paragraph has its text selection reset and the selection handles are hidden
        // before the list moves.
        updateSelectionVisibility(listView, true);
        resetSelectionHandles(listView);

        // Find list position
        int position = 0;
        ScrollingAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            // Finds the first row whose paragraph index matches: with a header and a details row
            // first, paragraph 3 sits at position 5. When no row matches, position stays 0, the
            // header.
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof ParagraphItem && ((ParagraphItem) adapter.getItem(i)).getParagraphIndex() == paragraph) {
                    position = i;
                    break;
                }
            }
        }
        // Paragraph 0 at offset 0 is the very start of the part, so the header row is shown
        // instead of the first paragraph.
        if (paragraph == 0 && offset == 0) {
            position = 0;
        }
        // Scroll listView to bookmark position
        listView.setSelection(position);
        // Rebinds the rows now on screen before the posted runnable scrolls within the paragraph.
        listView.refreshVisibleItems();
        // After layout, the list scrolls on by the lines above the one holding the offset.
        getHandler().post(new ScrollToOffsetRunnable(this, offset));
    }

    @Override
    public void setPageIndex(final int pageNumber) {
        Runnable oldRunnable;
        // In the alternating mode the selected index is set and the spinner hidden only after the
        // part is shown.
        if (!subscriptionManager.isSubscribed() && !isReadable()) {
            oldRunnable = new Runnable() {
                @Override
                public void run() {
                    setSelectedIndex(pageNumber);
                    hideLoadingView();
                }
            };

            // getPageCount() is the part of the first visible row; when it already equals
            // pageNumber, no list is rebuilt and the runnable runs at once.
            if (pageNumber != getPageCount()) {
                displayPart(pageNumber, oldRunnable);
            } else {
                oldRunnable.run();
            }
        } else {
            goToPage(pageNumber);
        }
    }

    @Override
    public void prepareLayout() {
        if (!isAdded()) {
            return;
        }

        // listView is the current view captured at creation; the top and bottom views are
        // recoloured as well.
        updateTextColour(listView);
        updateTextColour(listContainer.getTopView());
        updateTextColour(listContainer.getBottomView());
    }

    private void updateTextColour(ReaderListView currentView) {
        // Read once per call; every visible row below gets the same theme colours.
        ReaderTheme theme = readerSettings.getReaderTheme();

        final int selectedTextColour = theme.getTextColor();

        for (int i = 0; i < currentView.getChildCount(); i++) {
            // Child i is the row at first visible position plus i, so item and view are paired by
            // position.
            ReaderListItem listItem = (ReaderListItem) currentView.getItemAtPosition(currentView.getFirstVisiblePosition() + i);

            ViewGroup layout = (ViewGroup) currentView.getChildAt(i);

            // A header row is a ReaderHeaderView itself and recolours its own text.
            if (listItem instanceof HeaderItem) {
                ((ReaderHeaderView) layout).updateTextColour();
            } else if(listItem instanceof ParagraphItem) {
                SelectableTextView messageView = (SelectableTextView) layout.findViewById(R.id.content);
                messageView.setTextColor(selectedTextColour);
                messageView.setHighlightColour(theme.getHighlightColor());

                // Comment markers in the paragraph's comments container are redrawn with the new
                // theme too.
                ViewGroup parent = (ViewGroup)layout.findViewById(R.id.page_comments_container);
                updateCommentImageThemes(parent);
            } else {
                // Rows that are neither header nor paragraph, such as details, footer or
                // interstitial rows, are only logged.
                Logger.error(TAG, LogCategory.OTHER, "updateTextColour(): Received item I cannot update.");
            }
        }
    }

    @Override
    public void onFontChanged() {
        if (!isAdded()) {
            return;
        }

        // A font change rebuilds the rows through the container instead of updating visible rows
        // in place.
        listContainer.refreshViews();
    }

    @Override
    public void onThemeChanged() {
        // Only listView is checked; the container's top and bottom views are expected to exist
        // whenever listView does.
        if (listView == null) {
            return;
        }

        // Size is applied before colour; both only reach rows now on screen, and rows bound later
        // take the settings from the adapter.
        updateTextSize(listView);
        updateTextSize(listContainer.getTopView());
        updateTextSize(listContainer.getBottomView());

        updateTextColour(listView);
        updateTextColour(listContainer.getTopView());
        updateTextColour(listContainer.getBottomView());
    }

    private void updateTextSize(ReaderListView currentView) {
        // Text size from the reader settings, applied with setTextSize as given.
        float textSize = readerSettings.getTextSize();

        for (int i = 0; i < currentView.getChildCount(); i++) {
            ReaderListItem listItem = (ReaderListItem) currentView.getItemAtPosition(currentView.getFirstVisiblePosition() + i);

            ViewGroup layout = (ViewGroup) currentView.getChildAt(i);

            if (listItem instanceof HeaderItem) {
                ((ReaderHeaderView) layout).updateTextSize();
            } else if (listItem instanceof ParagraphItem){
                SpannableTextView messageView = (SpannableTextView) layout.findViewById(R.id.content);
                messageView.setTextSize(textSize);
            } else {
                // Other row types have no text size to change and are logged.
                Logger.error(TAG, LogCategory.OTHER, "updateTextSize(): Received item I cannot update.");
            }
        }
    }

    @Override
    public void onLayoutChanged() {
        if (listView == null) {
            return;
        }

        // Applies the reader's typeface to the visible rows of all three views.
        updateTypeface(listView);
        updateTypeface(listContainer.getTopView());
        updateTypeface(listContainer.getBottomView());
    }


    @Override
    public void reloadPages() {
        if (listView == null) {
            return;
        }

        for (int i = 0; i < listView.getChildCount(); i++) {
            ViewGroup layout = (ViewGroup)listView.getChildAt(i);
            ReaderListItem listItem = (ReaderListItem) listView.getItemAtPosition(listView.getFirstVisiblePosition() + i);

            // Only social-proof and part-end-footer rows show counts; both read fresh stats from
            // the part at the row's index.
            if (listItem.getType() == ReaderListItem.ViewType.SOCIAL_PROOF) {
                Part part = PartUtils.getPartAt(story, listItem.getPartIndex());
                // The instanceof checks skip a view that was not inflated as the expected type.
                if (layout instanceof PartSocialProofView){
                    PartSocialProofView socialProofView = (PartSocialProofView) layout;
                    socialProofView.setCounts(part.getStats().getReads(), part.getStats().getVotes(), part.getStats().getComments());
                }
            }
            else if (listItem.getType() == ReaderListItem.ViewType.PART_END_FOOTER) {
                Part part = PartUtils.getPartAt(story, listItem.getPartIndex());
                if (layout instanceof ReaderPartEndFooter){
                    ReaderPartEndFooter readerPartEndFooter = (ReaderPartEndFooter) layout;
                    // The footer gets whether the reader voted, plus vote and comment counts.
                    readerPartEndFooter.update(part.isVoted(), part.getStats().getVotes(), part.getStats().getComments());
                }
            }
        }
    }

    private void updateTypeface(ReaderListView currentView) {
        // Read once for the whole view.
        Typeface typeface = readerSettings.getTypeface();

        for (int i = 0; i < currentView.getChildCount(); i++) {
            ReaderListItem listItem = (ReaderListItem) currentView.getItemAtPosition(currentView.getFirstVisiblePosition() + i);

            ViewGroup layout = (ViewGroup) currentView.getChildAt(i);

            // Header rows update their own typeface; paragraph rows set it on their content view.
            if (listItem instanceof HeaderItem) {
                ((ReaderHeaderView) layout).updateTypeface();
            } else if (listItem instanceof ParagraphItem) {
                SpannableTextView tv = (SpannableTextView) layout.findViewById(R.id.content);
                tv.setTypeface(typeface);
            } else {
                Logger.error(TAG, LogCategory.OTHER, "updateTypeface(): Received item I cannot update.");
            }
        }
    }

    public void onCommentsVisible() {
        if (listView == null) {
            return;
        }

        for (int i = 0; i < listView.getChildCount(); i++) {
            ViewGroup child = (ViewGroup)listView.getChildAt(i);
            // Only paragraph rows have a comments container; other rows return null and are
            // skipped.
            ViewGroup comments = (ViewGroup)child.findViewById(R.id.page_comments_container);

            if (comments != null) {
                // The container is made visible only with inline commenting on or in preview mode,
                // but its markers are recoloured in every mode.
                if (readerSettings.isInlineCommenting() || Mode.PREVIEW == getMode()) {
                    comments.setVisibility(View.VISIBLE);
                }

                for (int j = 0; j < comments.getChildCount(); j ++) {
                    // Every child of the container is expected to be a CommentImageView.
                    CommentImageView civ = (CommentImageView) comments.getChildAt(j);
                    civ.refreshColour();
                    civ.invalidate();
                }
            }
        }
    }

    @Override
    public double getProgress() {
        int currentPosition = listView.getFirstVisiblePosition();
        ScrollingAdapter adapter = listView.getAdapter();

        ReaderListItem item = adapter.getItem(currentPosition);
        // Header and part-details rows are the part's start, so the fraction is 0.
        if (item instanceof HeaderItem || item instanceof PartDetailsItem) {
            return 0;
        }
        else if (item instanceof ArticleInterstitial || (listView.isAtBottom() && adapter.getCount() > 0) || item instanceof FooterItem) {
            return 1;
        }

        View topChild = listView.getChildAt(0);

        if (topChild == null) {
            return 0;
        }

        // Every earlier row type has returned, so the top child here is a paragraph row with a
        // content view.
        SpannableTextView topTextView = (SpannableTextView) topChild.findViewById(R.id.content);

        int offset = 0;

        // Pixels of the top row scrolled above the list's top edge; the row's top is zero or
        // negative.
        int topChildDistance = -topChild.getTop();
        Layout textLayout = topTextView.getLayout();

        if (textLayout != null) {
            // Picks the line at that depth and how far into it the edge sits: with a distance of
            // 130, a line top of 100 and a line height of 50, the line is 60% hidden.
            int topChildLineIndex = topTextView.getLayout().getLineForVertical(topChildDistance);
            double topChildPartiallyRead = topChildDistance - textLayout.getLineTop(topChildLineIndex);

            double topChildProgress = topChildPartiallyRead / (double) topTextView.getLineHeight();

            // A line more than half hidden counts as read, so the next line is used, clamped to
            // the layout's line count.
            if (topChildProgress > 0.5) {
                topChildLineIndex++;
                topChildLineIndex = Math.min(topChildLineIndex, textLayout.getLineCount());
            }

            // The character offset is the start of that line plus one.
            offset = topTextView.getLayout().getLineStart(topChildLineIndex) + 1;
        }

        Part part = PartUtils.getPartAt(story, item.getPartIndex());
        ParagraphItem paragraphSelections = (ParagraphItem) item;
        int paragraph = paragraphSelections.getParagraphIndex();

        ReaderParagraphBuffer buffer = getReaderCallback().getBuffer();

        double percentage = 0.0;
        if (buffer != null) {
            // The buffer maps paragraph and character offset to a fraction of the part.
            percentage =  buffer.getPercentageByOffset(part, paragraph, offset);
        }

        // With no buffer or a result of exactly 0, the fraction falls back to paragraph index over
        // paragraph count: paragraph 6 of 24 gives 0.25.
        if (percentage == 0) {
            Logger.info(TAG, LogCategory.OTHER, "percentage falling back to paragraph count");

            int paragraphCount = getPartOffsets().get(paragraphSelections.getPartIndex());
            percentage = (float) paragraphSelections.getParagraphIndex() / (float) (paragraphCount);
        }

        Logger.info(TAG, LogCategory.OTHER, "calculating percentage, paragraph: " + paragraph + " offset: " + offset + ". " + percentage);

        return percentage;
    }

    @Override
    public boolean isAtEnd() {
        // False until the list has an adapter with rows and at least one child laid out.
        if (listView == null || listView.getChildCount() == 0 || listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
            return false;
        }

        int currentPosition = listView.getFirstVisiblePosition();
        ReaderListItem item = listView.getAdapter().getItem(currentPosition);

        Part part = PartUtils.getPartAt(story, item.getPartIndex());

        boolean isLoaded = false;
        // The part counts as loaded when it has no words or its text file exists on disk.
        if (part.getWordCount() == 0 || part.getTextFile().exists()) {
            isLoaded = true;
        }

        View topChild = listView.getChildAt(0);

        // True when more than half of the top row is still on screen: a 400-pixel row with its
        // bottom at 250 gives 0.625.
        boolean endVisible = topChild.getBottom() / (double)topChild.getHeight() > 0.5;

        // All three are needed: a loaded part, a header as first visible row, and most of that
        // header still shown.
        return isLoaded && item instanceof HeaderItem && endVisible;
    }

    @Override
    public void onDestroyView() {
        // The spinner is hidden before its reference is dropped, so no later call can reach it.
        hideLoadingView();
        loadingSpinner = null;

        if (listContainer != null) {
            // The container is released before listView is cleaned up; listView is held in its own
            // field, so it is still reachable below.
            listContainer.release();
            listContainer = null;
        }

        if (listView != null) {
            // Selection handles and highlighters are reset while the rows still exist.
            resetSelectionHandles(listView);

            updateSelectionVisibility(listView, true);

            ScrollingAdapter adapter = listView.getAdapter();

            if (adapter != null) {
                // The adapter's listeners are cleared and the adapter removed so it no longer
                // calls back into this fragment.
                adapter.setReaderCallback(null);
                adapter.setEdgeListener(null);
                adapter.setActionListener(null);
                listView.setAdapter(null);
            }

            listView = null;
        }

        // The superclass teardown runs last, after all views owned here are released.
        super.onDestroyView();
    }

    @Override
    public void onLoadPrevious() {
        // Loading the previous list shows the spinner; onLoadNext hides it, as does jumpToPart
        // once its views are refreshed.
        showLoadingView();
    }

    @Override
    public void onLoadNext() {
        hideLoadingView();
    }

    @Override
    public void onParagraphSelected(final ParagraphItem paragraphSelection, final SelectableTextView textView) {
        // Delayed by 200 ms; by then the fragment's view may be gone, hence the check of listView.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView == null) {
                    return;
                }

                // Handles are placed only when none are showing, so an existing selection keeps
                // its handles.
                if (!getSelectionHelper().isShowingHandles()) {
                    getSelectionHelper().setStartView(textView);
                    getSelectionHelper().setEndView(textView);
                    getSelectionHelper().showStartHandle(textView);
                    getSelectionHelper().showEndHandle(textView);
                }

                // findLayoutFor falls back to the last visible paragraph row when this paragraph's
                // row is not on screen, so the highlighter updated may belong to that row.
                RelativeLayout layout = findLayoutFor(paragraphSelection);

                if (layout != null) {
                    SelectableTextView tv = (SelectableTextView) layout.getChildAt(0);

                    if (tv != null) {
                        ((ScrollingAdapter.ViewHolder) layout.getTag()).getSelectionHighlighter().update(tv, tv.getSelectionStart(), tv.getSelectionEnd());
                    }
                }

                // The paragraph's text is offered for sharing as a quote.
                ReaderCallback callback = getReaderCallback();
                if (callback != null && getStory() != null && textView.getText() != null) {
                    // The part id comes from the story's part list at the paragraph's part index;
                    // the whole paragraph text and the stored selection range go into the span.
                    String partId = getStory().getParts().get(paragraphSelection.getPartIndex()).getId();
                    callback.setActiveCommentSpan(new CommentSpan(partId, null, null, textView.getText().toString(), null,
                            paragraphSelection.getSelectionStart(), paragraphSelection.getSelectionEnd(), 0));
                }
            }
        }, 200L);
    }

    @Override
    public void onParagraphUnselected(final ParagraphItem paragraphSelection, final SelectableTextView textView) {
        // Runs after the same 200 ms delay as selection, so a quick select and unselect run in
        // order.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getSelectionHelper().hideStartHandle();
                getSelectionHelper().hideEndHandle();
                getSelectionHelper().setStartView(null);
                getSelectionHelper().setEndView(null);
                // The paragraph's stored range and the text view's selection are both cleared,
                // along with the callback's active span.
                paragraphSelection.clearSelectionRange();
                textView.resetSelection();
                if (getReaderCallback() != null) {
                    getReaderCallback().setActiveCommentSpan(null);
                }
            }
        }, 200L);
    }

    @Override
    public void onReachTop() {
        // Each edge report scrolls 200 pixels over 800 ms; onReachBottom scrolls the same distance
        // down.
        listView.smoothScrollBy(-200, 800);
    }

    @Override
    public void onReachBottom() {
        listView.smoothScrollBy(200, 800);
    }

    @Override
    public void setTouchEnabled(boolean enabled) {
        // Nothing happens until the list has an adapter, laid-out rows, and a last visible
        // position inside the adapter.
        if (listView == null
                || listView.getAdapter() == null
                || listView.getLastVisiblePosition() < 0
                || listView.getAdapter().getCount() <= listView.getLastVisiblePosition()
                ) {
            return;
        }

        int partIndex = listView.getAdapter().getItem(listView.getLastVisiblePosition()).getPartIndex();

        // The last part is decided by the last visible row, not the first.
        boolean isLastPart = partIndex == story.getParts().size() - 1;

        final ReaderCallback readerCallback = getReaderCallback();

        // At the bottom of the story's last part a snackbar says so and the action bar is forced
        // on; progress is not updated.
        if (isLastPart && listView.isAtBottom()) {
            if (getView() != null) {
                SnackbarUtils
                        .showSnackbar(getView(), R.string.at_the_end_of_story);
            }

            if (readerCallback != null) {
                readerCallback.toggleBars(ReaderCallback.BarToggleMode.FORCE_ACTION_BAR_SHOWN);
            }

            return;
        }

        // Not at the bottom yet: one page is the screen height minus 50 dp, for example 1920 - 150
        // = 1770 pixels at a density of 3.
        if (!listView.isAtBottom()) {
            // Scroll by the screen height minus 50dp
            final int scrollDistance = UiHelper.getDisplayMetrics((Context) getActivity()).heightPixels - (int) UiHelper.dpToPx(50.0F);

            listView.smoothScrollBy(scrollDistance, 800);
        } else if (readerCallback != null && readerCallback.canNavigate(ReaderCallback.Direction.FORWARD)) {
            readerCallback.navigateChapter(ReaderCallback.Direction.FORWARD, 0, true);
            return;
        } else {
            // scrollToNext receives the enabled flag.
            boolean interstitialPending = false;

            // A next part that must be bought first goes to the callback instead of scrolling.
            if (goOnIntoBlockedPart()) {
                return;
            }
            // Otherwise the container scrolls to its next view if there is one.
            if (interstitialPending || canScrollForward()) {
                listContainer.scrollToNext(enabled);
            }
        }

        // Reached after a page scroll or a move to the next view, so the selected part and
        // fraction follow the new position.
        updateProgress();
    }

    @Override
    public void showNextPage() {
        setTouchEnabled(true);
    }

    @Override
    public void showPreviousPage() {
        // At the header of part 0 with the list at its top, the start-of-story snackbar shows.
        if (listView == null
                || listView.getAdapter() == null
                || listView.getFirstVisiblePosition() < 0) {
            return;
        }

        ReaderListItem item = listView.getAdapter().getItem(listView.getFirstVisiblePosition());
        // Only the header of part 0 with the list at its top counts as the start of the story.
        if (item.getPartIndex() == 0 && listView.isAtTop() && item instanceof HeaderItem) {
            final Activity activity = getActivity();

            // In portrait the story's sponsored preface is asked for (once it was found missing,
            // only a cached one); otherwise the start-of-story snackbar shows.
            if (activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
                    (!purchaseManager.isChecked(story.getId()) ||
                            purchaseManager.getCachedPreface(story.getId()) != null)) {
                // A preface is fetched for the story's preface placement; the callback gets this
                // fragment and its root view to show it.
                purchaseManager.fetchSponsoredStoryPreface(story.getId(), NativeAdManager.Placement.PREFACE, new ScrollPrefaceAdCallback(this, getView()));
            } else {
                if (getView() != null) {
                    SnackbarUtils
                            .showSnackbar(getView(), R.string.at_the_beginning_of_story);
                }
            }

            return;
        }

        // Mirrors showNextPage: scroll up one screen less 50 dp, or at the top go to the previous
        // chapter or view.
        if (!listView.isAtTop()) {
            // Scroll by the screen height minus 50dp
            final int scrollDistance = UiHelper.getDisplayMetrics((Context) getActivity()).heightPixels - (int) UiHelper.dpToPx(50.0F);

            listView.smoothScrollBy(-scrollDistance, 800);
        } else {
            final ReaderCallback readerCallback = getReaderCallback();
            if (readerCallback != null && readerCallback.canNavigate(ReaderCallback.Direction.BACKWARD)) {
                readerCallback.navigateChapter(ReaderCallback.Direction.BACKWARD, 0, true);

                return;
            } else if (canScrollBack()) {
                listContainer.scrollToPrevious();
            }
        }

        updateProgress();
    }

    protected boolean canScrollBack() {
        // Back is possible from any non-text list, or from a part text past part 0: part 0's text
        // gives false.
        return (listView.getType() != ContentType.TEXT || getPageCount() > 0);
    }

    protected boolean canScrollForward() {
        // In the alternating mode a text list can always go forward, since an interstitial follows
        // it, and an interstitial only when it is not after the last part. Otherwise forward needs
        // a part after this one: with 10 parts, part 9 gives false.
        return (!subscriptionManager.isSubscribed() && !isReadable())
                ? (listView.getType() == ContentType.TEXT || getPageCount() < story.getParts().size() - 1)
                : (getPageCount() < story.getParts().size() - 1);
    }

    void onStartOfListReached() {
        Logger.info(TAG, LogCategory.OTHER, "onStartOfListReached()");

        // The part index of the current list's first visible row.
        int currentPartIndex = getPageCount();

        if (canScrollBack()) {
            Logger.info(TAG, LogCategory.OTHER, "onStartOfListReached() can scroll to previous list, generating the view");
            final ReaderListView currentView = listContainer.getCurrentView();
            int previousIndex = currentPartIndex - 1;
            int upIndex;
            // previousIndex is -1 only when the current list is non-text with index 0, such as the
            // interstitial after part 0; the text branch below then uses currentPartIndex.
            if (previousIndex < 0) {
                upIndex = 0;
            } else {
                upIndex = previousIndex;
            }

            List<ReaderListItem> listItems = null;
            if (!subscriptionManager.isSubscribed() && !isReadable()) {
                // Above a text list sits the interstitial of the previous part; above an
                // interstitial sits the text of the part it follows, which has the same index.
                if (currentView.getType() == ContentType.TEXT) {
                    listItems = buildInterstitialItems(InterstitialManager.getInstance().getInterstitial(story, upIndex), upIndex);
                    Logger.info(TAG, LogCategory.OTHER, "onStartOfListReached() generating interstitial for previous view " + upIndex + " " + listItems.size());
                } else if (currentView.getType() == ContentType.INTERSTITIAL) {
                    listItems = buildPartItems(currentPartIndex);
                    Logger.info(TAG, LogCategory.OTHER, "onStartOfListReached() generating text for previous view " + currentPartIndex + " " + listItems.size());
                }
            }
            else {
                // Without interstitials, the previous part's text goes above.
                listItems = buildPartItems(upIndex);
                Logger.info(TAG, LogCategory.OTHER, "onStartOfListReached() generating text for previous view " + upIndex + " " + listItems.size());
            }

            // Update the view
            listContainer.getTopView().setAdapter(createAdapter(listItems));

            if (listContainer.getTopView() != null && listContainer.getTopView().getAdapter() != null) {
                // The top view is moved to its last row after the view's next layout pass, and
                // only when it has more than one row, so a one-row interstitial list is left as
                // is.
                final int currentPosition = listContainer.getTopView().getAdapter().getCount() - 1;

                if (currentPosition > 0) {
                    listContainer.getTopView().post(new Runnable() {
                        @Override
                        public void run() {
                            listContainer.getTopView().setSelection(currentPosition);
                        }
                    });
                }
            }

            // When the previous part has no known paragraph count, it is loaded through the
            // buffer; the load callback only refreshes the views and stores no count here.
            if (currentPartIndex > 0 && getPartOffsets().get(previousIndex) <= 0) {
                Logger.info(TAG, LogCategory.OTHER, "onStartOfListReached() fetching paragraph count from buffer");
                ReaderParagraphBuffer buffer = getReaderCallback().getBuffer();

                if (buffer == null) {
                    Logger.warning(TAG, LogCategory.OTHER, "buffer is null");
                } else {
                    buffer.loadPart(new ReaderParagraphBuffer.PartLoadedCallback() {
                        @Override
                        public void onPartLoaded(String id) {
                            if (listContainer != null) {
                                listContainer.refreshViews();
                            }
                        }
                    }, PartUtils.getPartAt(story, previousIndex));
                    // Refreshes at once as well, without waiting for the load to finish.
                    listContainer.refreshViews();
                }
            } else {
                listContainer.refreshViews();
            }
        }
        else {
            listContainer.refreshViews();
        }
    }

    public void onNearEndOfListReached() {
        // Nothing is built when no list can follow the current one.
        if (!canScrollForward()) {
            return;
        }

        Logger.methodInfo(TAG, "nearEndOfListReached", LogCategory.OTHER, "Can scroll to next list, generating the view");

        final ReaderListView currentView = listContainer.getCurrentView();
        int currentPartIndex = getPageCount();

        List<ReaderListItem> listItems = null;
        // Build the items for the next view.
        if (!subscriptionManager.isSubscribed() && !isReadable()) {
            // Below a text list goes the interstitial carrying the current part's index; below an
            // interstitial goes the next part's text.
            if (currentView.getType() == ContentType.TEXT) {
                listItems = buildInterstitialItems(InterstitialManager.getInstance().getInterstitial(story, currentPartIndex), currentPartIndex);
                Logger.methodInfo(TAG, "nearEndOfListReached", LogCategory.OTHER, "Generating interstitial for next view currentPartIndex " + listItems.size());
            } else if (currentView.getType() == ContentType.INTERSTITIAL) {
                int downIndex = currentPartIndex + 1;
                // buildNextPartItems returns an empty list for a part that must be bought first.
                listItems = buildNextPartItems(downIndex);
                Logger.methodInfo(TAG, "nearEndOfListReached", LogCategory.OTHER, "Generating text for next view " + downIndex + " " + listItems.size());
            }
        }
        else {
            int downIndex = currentPartIndex + 1;
            listItems = buildNextPartItems(downIndex);
            Logger.methodInfo(TAG, "nearEndOfListReached", LogCategory.OTHER, "Generating text for next view " + downIndex + " " + listItems.size());
        }

        // Update the view
        listContainer.getBottomView().setAdapter(createAdapter(listItems));

        // The bottom view is refreshed with whatever rows are known now; the count loading below
        // can rebuild it.
        listContainer.refreshViews();

        // The next part's paragraph count is preloaded when unknown (not for a part that must be
        // bought first). The callback is empty, so a list already built with count 0 keeps no
        // paragraph rows here.
        SparseIntArray partOffsets = getPartOffsets();

        // Nothing is loaded when the next part's count is already positive or the part is blocked.
        if (partOffsets.get(currentPartIndex + 1) > 0 || isPartBlocked(currentPartIndex + 1)) {
            return;
        }

        Logger.methodInfo(TAG, "nearEndOfListReached", LogCategory.OTHER, "Fetching paragraph count from buffer");
        ReaderParagraphBuffer buffer = getReaderCallback().getBuffer();

        if (buffer == null) {
            // Without a buffer the bottom list keeps its rows without paragraphs.
            Logger.methodWarning(TAG, "nearEndOfListReached", LogCategory.OTHER, "buffer is null");
            return;
        }

        buffer.loadPart(new ReaderParagraphBuffer.PartLoadedCallback() {
            @Override
            public void onPartLoaded(String id) {
                // With the next part's paragraphs counted, its list is built again (a part still
                // without paragraphs would ask again for ever).
                int count = ParagraphIndexer.getParagraphCount(PartUtils.getPartAt(story, currentPartIndex + 1));
                // The count is stored even when it is 0, but the list is rebuilt only for a
                // positive count and while the container still exists.
                getPartOffsets().put(currentPartIndex + 1, count);
                if (listContainer != null && count > 0) {
                    // The rebuild runs this method again; the stored positive count then makes the
                    // check above return before another load.
                    onNearEndOfListReached();
                }
            }
        }, PartUtils.getPartAt(story, currentPartIndex + 1));
    }


    @Override
    public void onCommentClicked(CommentSpan comment, int start, int end) {
        // A null span is ignored; the later null check on the span always passes after this.
        if (comment == null) {
            return;
        }

        ParagraphSelection commentParagraph = null;
        if (listView != null && comment != null) {
            for (int i = 0; i < listView.getChildCount(); i++) {
                // Only paragraph rows have a content view; the cast to RelativeLayout would fail
                // on other rows.
                if (listView.getChildAt(i).findViewById(R.id.content) != null) {
                    RelativeLayout child = (RelativeLayout) listView.getChildAt(i);
                    if (child != null) {
                        SelectableTextView tv = (SelectableTextView) child.getChildAt(0);

                        if (tv != null && tv.getText() != null && comment.getBlockText() != null) {
                            boolean paragraphMatch = false;

                            // Both texts are trimmed and compared over the shorter length: block
                            // text "Hello world" against a paragraph "Hello world, again" compares
                            // the paragraph's first 11 characters.
                            String commentPartialParagraph = comment.getBlockText().trim();
                            String visiblePartialParagraph = tv.getText().toString().trim();

                            int commentLength = commentPartialParagraph.length();
                            int viewLength = visiblePartialParagraph.length();

                            if (commentLength > viewLength) {
                                if (commentPartialParagraph.subSequence(0, viewLength).equals(visiblePartialParagraph)) {
                                    // When the view has editable text and the span has a comment
                                    // id, a prefix match also needs a CommentSpan with the same id
                                    // within the compared range; without either, the prefix match
                                    // alone is enough.
                                    if (tv.getEditableText() != null && !TextUtils.isEmpty(comment.getCommentId())) {
                                        CommentSpan[] spans = tv.getEditableText().getSpans(0, viewLength, CommentSpan.class);
                                        for (CommentSpan bs : spans) {
                                            if (!TextUtils.isEmpty(bs.getCommentId()) && bs.getCommentId().equals(comment.getCommentId())) {
                                                paragraphMatch = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        paragraphMatch = true;
                                    }
                                }
                            } else {
                                if (visiblePartialParagraph.subSequence(0, commentLength).equals(commentPartialParagraph)) {
                                    if (tv.getEditableText() != null && !TextUtils.isEmpty(comment.getCommentId())) {
                                        CommentSpan[] spans = tv.getEditableText().getSpans(0, commentLength, CommentSpan.class);
                                        for (CommentSpan bs : spans) {
                                            if (!TextUtils.isEmpty(bs.getCommentId()) && bs.getCommentId().equals(comment.getCommentId())) {
                                                paragraphMatch = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        paragraphMatch = true;
                                    }
                                }
                            }

                            // The first visible row that matches is taken, with its list position,
                            // paragraph item and text view.
                            if (paragraphMatch) {
                                ScrollingAdapter.ViewHolder layout = (ScrollingAdapter.ViewHolder) child.getTag();
                                ParagraphItem paragraph = layout.getParagraphItem();
                                commentParagraph = new ParagraphSelection(listView.getFirstVisiblePosition() + i, paragraph, tv);
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (commentParagraph != null) {
            ParagraphItem selection = commentParagraph.getParagraph();
            SelectableTextView tv = commentParagraph.getTextView();

            if (selection == null || tv == null) {
                return;
            }

            // Selecting up to the paragraph's last character extends the selection into the next
            // row, if it is a paragraph. A matched row that is the list's last row ends here.
            if (end == tv.length()) {
                int position = commentParagraph.getPosition() + 1;

                if (position == listView.getCount()) {
                    return;
                }

                if (listView.getItemAtPosition(position) instanceof ParagraphItem) {
                    // A paragraph that already has a previous one sits in the middle of the chain
                    // and loses its cursor; otherwise it becomes the chain's start.
                    if (selection.getPrevious() != null) {
                        selection.setSelectionState(ParagraphItem.SelectionState.SELECTION_WITH_NO_CURSOR);
                    } else {
                        selection.setSelectionState(ParagraphItem.SelectionState.START_CURSOR);
                    }

                    // The stored range ends one character before the end: a selection of 40 to 120
                    // in a 120-character paragraph is kept as 40 to 119.
                    selection.setSelectionRange(start, end - 1);
                    if (tv.getText() != null) {
                        selection.setSelectedText(tv.getText().subSequence(start, end - 1).toString());
                    }

                    final ParagraphItem paragraphSelection2 = (ParagraphItem) listView.getItemAtPosition(position);
                    if (paragraphSelection2 != null) {
                        // The next paragraph takes the end cursor, is linked both ways to this one
                        // and becomes the active selection.
                        paragraphSelection2.setSelectionState(ParagraphItem.SelectionState.END_CURSOR);
                        paragraphSelection2.setPrevious(selection);
                        selection.setNext(paragraphSelection2);
                        activeSelection = paragraphSelection2;

                        // After 200 ms the cursors of the visible chain are restored and the next
                        // paragraph's highlighter is updated.
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (listView == null) {
                                    return;
                                }

                                restoreSelectionCursors(listView);

                                RelativeLayout layout = findLayoutFor(paragraphSelection2);
                                if (layout != null) {
                                    SelectableTextView tv = (SelectableTextView) layout.getChildAt(0);
                                    if (tv != null) {
                                        ((ScrollingAdapter.ViewHolder) layout.getTag()).getSelectionHighlighter().update(tv, tv.getSelectionStart(), tv.getSelectionEnd());
                                    }
                                }
                            }
                        }, 200L);
                    }
                }
            } else if (start == 0 && end == 2 && selection.getSelectionState() == ParagraphItem.SelectionState.END_CURSOR) {
                ParagraphItem ps = selection.getPrevious();

                // A middle paragraph becomes the new end; a chain start becomes a one-paragraph
                // selection with both cursors.
                if (ps.getSelectionState() == ParagraphItem.SelectionState.SELECTION_WITH_NO_CURSOR) {
                    ps.setSelectionState(ParagraphItem.SelectionState.END_CURSOR);
                } else {
                    ps.setSelectionState(ParagraphItem.SelectionState.BOTH_CURSORS);
                }

                // The links are cut both ways and this paragraph's range and view selection are
                // cleared.
                ps.setNext(null);
                selection.setPrevious(null);
                selection.clearSelectionRange();
                tv.resetSelection();

                RelativeLayout layout = findLayoutFor(ps);
                if (layout != null) {
                    SelectableTextView previousTextView = (SelectableTextView) layout.getChildAt(0);

                    if (previousTextView != null) {
                        // The end handle moves to the previous paragraph's view, whose current
                        // selection becomes its stored range.
                        getSelectionHelper().setEndView(previousTextView);
                        ps.setSelectionRange(previousTextView.getSelectionStart(), previousTextView.getSelectionEnd());
                        ((ScrollingAdapter.ViewHolder) layout.getTag()).getSelectionHighlighter().update(previousTextView, previousTextView.getSelectionStart(), previousTextView.getSelectionEnd());
                    }
                }

                activeSelection = ps;
            } else {
                // Here end is not the paragraph length, so this rejects only an end past the text.
                if (end >= tv.length()) {
                    return;
                }

                // A middle paragraph covering 0 to length - 1 is already fully selected and stays
                // unchanged.
                if (selection.getSelectionState() == ParagraphItem.SelectionState.SELECTION_WITH_NO_CURSOR && start == 0 && end == tv.length() - 1) {
                    return;
                }

                // Moving the free end of a chain's first paragraph or the free start of its last
                // paragraph updates only that paragraph's range and text; the chain stays.
                if (selection.getSelectionState() == ParagraphItem.SelectionState.START_CURSOR && end == tv.length() - 1
                        || selection.getSelectionState() == ParagraphItem.SelectionState.END_CURSOR && start == 0) {
                    selection.setSelectionRange(start, end);
                    if (tv.getText() != null) {
                        selection.setSelectedText(tv.getText().subSequence(start, end).toString());
                    }
                    return;
                }

                // Any other change starts a new single-paragraph selection, so a different earlier
                // selection is cleared first.
                if (activeSelection != null && activeSelection != selection) {
                    clearSelection();
                }

                if (tv.getText() != null) {
                    // The paragraph holds both cursors, stores its range and text, and becomes the
                    // active selection; handles are placed only when none are showing.
                    selection.setSelectionState(ParagraphItem.SelectionState.BOTH_CURSORS);
                    selection.setSelectionRange(start, end);
                    selection.setSelectedText(tv.getText().subSequence(start, end).toString());
                    if (!getSelectionHelper().isShowingHandles()) {
                        getSelectionHelper().setStartView(tv);
                        getSelectionHelper().setEndView(tv);
                        getSelectionHelper().showStartHandle(tv);
                        getSelectionHelper().showEndHandle(tv);
                    }

                    RelativeLayout layout = findLayoutFor(selection);
                    if (layout != null) {
                        SelectableTextView selectedTextView = (SelectableTextView) layout.getChildAt(0);
                        if (selectedTextView != null) {
                            ((ScrollingAdapter.ViewHolder) layout.getTag()).getSelectionHighlighter().update(selectedTextView, selectedTextView.getSelectionStart(), selectedTextView.getSelectionEnd());

                        }
                    }

                    activeSelection = selection;
                }
            }
        }
    }

    /**
     * Returns the layout showing the given paragraph, or else the last visible paragraph layout.
     */
    private RelativeLayout findLayoutFor(ParagraphItem selection) {
        RelativeLayout layout = null;

        for (int i = 0; i < listView.getChildCount(); ++i) {
            View child = listView.getChildAt(i);
            if (child != null) {
                if (child.findViewById(R.id.content) != null) {
                    layout = (RelativeLayout)child;
                    // Rows are matched by identity of their bound ParagraphItem; when none
                    // matches, the loop has left the last paragraph row it saw, or null if none.
                    if (((ScrollingAdapter.ViewHolder) layout.getTag()).getParagraphItem() == selection) {
                        return layout;
                    }
                }
            }
        }

        return layout;
    }

    @Override
    public void clearSelection() {
        // Selected rows have their text selection reset and their highlighters hidden before the
        // handles and their views are cleared.
        updateSelectionVisibility(listView, false);
        resetSelectionHandles(listView);
        getSelectionHelper().setStartView(null);
        getSelectionHelper().setEndView(null);
        getSelectionHelper().hideStartHandle();
                getSelectionHelper().hideEndHandle();

        // Only the active paragraph's range and links are cleared here.
        if (activeSelection != null) {
            activeSelection.clearSelectionRange();
            activeSelection.clearLinks();
            activeSelection = null;
        }
    }

    @Override
    public void scrollToTop() {
        // Clears the selection and tells the callback; the list itself is not scrolled.
        clearSelection();

        ReaderCallback readerController = getReaderCallback();
        if (readerController != null) {
            readerController.onSelectionCleared();
        }
    }

    @Override
    public String getCurrentText() {
        StringBuilder sb = new StringBuilder();

        if (activeSelection != null) {
            ParagraphItem node = activeSelection;
            switch (node.getSelectionState()) {
                // A one-paragraph selection returns its text as is.
                case BOTH_CURSORS:
                    sb.append(node.getSelectedText());
                    break;
                case START_CURSOR:
                case END_CURSOR:
                case SELECTION_WITH_NO_CURSOR:
                    // For a chain the walk goes back to its first paragraph, then appends each
                    // selected text after a space: "foo" and "bar" give " foo bar", with a leading
                    // space.
                    while (node.getPrevious() != null) {
                        node = node.getPrevious();
                    }

                    while (node != null) {
                        if (node.getSelectedText() != null) {
                            sb.append(' ');
                            sb.append(node.getSelectedText());
                        }
                        node = node.getNext();
                    }
                    break;
                default:
                    break;
            }
        }

        // Empty when there is no active selection.
        return sb.toString();
    }

    /**
     * Pairs the list position, paragraph item and text view of the row that onCommentClicked
     * matched.
     */
    private static class ParagraphSelection {

        private int position;
        private ParagraphItem selection;
        private SelectableTextView textView;

        public ParagraphSelection(int position, ParagraphItem selection, SelectableTextView textView) {
            this.position = position;
            this.selection = selection;
            this.textView = textView;
        }

        public int getPosition() {
            return position;
        }

        public ParagraphItem getParagraph() {
            return selection;
        }

        public SelectableTextView getTextView() {
            return textView;
        }
    }

    private List<ReaderListItem> buildPartItems(int index) {
        List<ReaderListItem> listItems = new ArrayList<>();

        // The paragraph counts shared with the rest of the reader; a part without an entry reads
        // as 0.
        SparseIntArray partOffsets = getPartOffsets();

        // An index out of range, or a missing story or part list, gives an empty list.
        if (index >= 0 && story != null && story.getParts() != null && index < story.getParts().size()) {
            story.getParts().get(index);

            listItems.add(new HeaderItem(index));
            listItems.add(new PartDetailsItem(index));

            // A count of 0 still yields the header, details and footer rows with no paragraphs
            // between them.
            int paragraphCount = partOffsets.get(index);

            for (int paragraphIndex = 0; paragraphIndex < paragraphCount; paragraphIndex ++) {
                ParagraphItem paragraph = new ParagraphItem(index, paragraphIndex);
                listItems.add(paragraph);
            }

            listItems.add(new FooterItem(index));
        }

        return listItems;
    }

    /**
     * The rows of the part that goes below the list shown. A part that must be bought first gets
     * none: its text is not laid out, and going on into it passes it to the callback
     * (goOnIntoBlockedPart).
     */
    private List<ReaderListItem> buildNextPartItems(int index) {
        return isPartBlocked(index) ? new ArrayList<>() : buildPartItems(index);
    }

    /**
     * Going on past the end of the list shown into a part that must be bought first (its list
     * below is empty): displayPart passes it to the callback, which opens its paywall, and the
     * list shown stays. False when what follows is an interstitial, or a part that can be read.
     */
    private boolean goOnIntoBlockedPart() {
        int partIndex = getPageCount();
        // In the alternating mode a text list is followed by an interstitial, not by the next
        // part, so no paywall is opened from here.
        boolean interstitialNext = !subscriptionManager.isSubscribed() && !isReadable() && listView.getType() == ContentType.TEXT;
        if (interstitialNext || partIndex < 0 || story == null || !canScrollForward() || !isPartBlocked(partIndex + 1)) {
            return false;
        }
        displayPart(partIndex + 1, null);
        return true;
    }

    private List<ReaderListItem> buildInterstitialItems(BaseInterstitial interstitial, int index) {
        List<ReaderListItem> listItems = new ArrayList<>();

        // Always one row; the index is the part the interstitial follows.
        ArticleInterstitial articleInterstitial = new ArticleInterstitial(interstitial, index);
        listItems.add(articleInterstitial);

        return listItems;
    }

    final void showLoadingView() {
        // The spinner is null before onCreateView finds it and after onDestroyView, so both
        // methods may be called at any time.
        if (loadingSpinner != null) {
            loadingSpinner.setVisibility(View.VISIBLE);
        }
    }

    final void hideLoadingView() {
        if (loadingSpinner != null) {
            loadingSpinner.setVisibility(View.GONE);
        }
    }
}
