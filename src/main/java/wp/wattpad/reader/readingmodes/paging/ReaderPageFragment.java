package wp.wattpad.reader.readingmodes.paging;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.callbacks.ReaderCallback;
import wp.wattpad.reader.comment.data.CommentMarkersRunnable;
import wp.wattpad.reader.comment.view.helpers.CommentImageView;
import wp.wattpad.reader.readingmodes.common.ReaderFragment;
import wp.wattpad.reader.readingmodes.common.ReaderFragment.Mode;
import wp.wattpad.reader.readingmodes.common.views.PartSocialProofView;
import wp.wattpad.reader.readingmodes.common.views.ReaderHeaderView;
import wp.wattpad.reader.readingmodes.common.views.ReaderPartEndFooter;
import wp.wattpad.reader.readingmodes.paging.items.InterstitialPageItem;
import wp.wattpad.reader.readingmodes.paging.items.LoadingPageItem;
import wp.wattpad.reader.readingmodes.paging.items.PageItem;
import wp.wattpad.reader.themes.ReaderTheme;
import wp.wattpad.reader.utils.PartUtils;
import wp.wattpad.reader.utils.ReaderPreferences;
import wp.wattpad.ui.views.SelectableTextView;
import wp.wattpad.ui.views.SpannableTextView;
import wp.wattpad.util.HashUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.spannable.CommentSpan;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

@SuppressLint("ValidFragment")
public class ReaderPageFragment extends Fragment {
    private static final String TAG = "adventure";
    private int bottomPadding;
    SelectableTextView contentView;
    private ReaderPartEndFooter endFooter;
    private ReaderHeaderView headerView;
    private View loadingLayout;
    private View loadingSpinner;
    Story story;
    PageItem pageItem;
    private Mode readerMode;
    private ReaderCallback readerListener;
    @Inject
    public ReaderPreferences settingsProvider;
    private PartSocialProofView socialProofView;
    private int topPadding;
    View pageView;
    /**
     * Volatile so a write on one thread is seen on another; setupText hands work to ThreadUtils.
     */
    volatile boolean pageReady;

    /**
     * Identifies a page's text by part index and offset range. Equality is by value over all three
     * fields, so two instances for the same page compare equal.
     */
    static class PageLocation {

        private int partIndex;
        private int startOffset;
        private int endOffset;

        public PageLocation(int partIndex, int startOffset, int endOffset) {
            this.partIndex = partIndex;
            this.startOffset = startOffset;
            this.endOffset = endOffset;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }

            if (!(o instanceof PageLocation)) {
                return false;
            }

            PageLocation loc = (PageLocation) o;

            return partIndex == loc.partIndex && startOffset == loc.startOffset &&
                endOffset == loc.endOffset;
        }

        @Override
        public int hashCode() {
            // Seeded with 23, then each field is folded in. It uses the same three fields as
            // equals, so equal locations hash alike.
            int result = 23;
            result = HashUtils.combineHash(result, partIndex);
            result = HashUtils.combineHash(result, startOffset);
            result = HashUtils.combineHash(result, endOffset);
            return result;
        }
    }

    public static ReaderPageFragment newInstance(
        Story story,
        PageItem pageItem,
        ReaderCallback readerListener,
        Mode readerMode) {

        //Create the page fragment and set all params
        ReaderPageFragment pageFragment = new ReaderPageFragment(readerListener);
        pageFragment.setStory(story);
        pageFragment.setPageItem(pageItem);
        pageFragment.setReaderMode(readerMode);

        return pageFragment;
    }


    @SuppressLint("ValidFragment")
    public ReaderPageFragment() {

    }

    public ReaderPageFragment(ReaderCallback readerListener) {
        this.readerListener = readerListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected fields (settingsProvider, preferences, commentRepository) stay null until
        // this runs, and inflatePage reads them.
        AppState.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        // Without a header, the top padding equals the action bar height so text starts below the
        // bar.
        this.topPadding = UiHelper.getActionBarHeight(getActivity());
        this.bottomPadding = getActivity().getResources().getDimensionPixelSize(R.dimen.reader_bottom_padding);

        //If we're dealing with interstitials
        if (pageItem instanceof InterstitialPageItem) {
            //Load the interstitials
            inflateInterstitial(inflater, container);
        } else {
            //Load the regular page
            inflatePage(inflater, container, pageItem);

            //If we're dealing with a loading placeholder
            if (pageItem instanceof LoadingPageItem) {
                // A loading placeholder gets the loading layout only. A page with text also gets
                // its text set up. A page whose text is null gets neither.
                showLoading();
            } else if (pageItem != null && pageItem.getText() != null) {
                showLoading();
                setupText();
            }

            // update the social proof if enabled
            if (this.socialProofView != null) {
                updateSocialProof();
            }

        }

        return pageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setTag(pageItem);
    }

    /**
     * Load the interstitials into this pager's view
     *
     * @param inflater  The LayoutInflater for the activity that hosts the pager
     * @param container The container View which will be bound to this view
     */
    private void inflateInterstitial(LayoutInflater inflater, ViewGroup container) {
        pageView = inflater.inflate(R.layout.transparent_interstitials_view, container, false);
    }

    /**
     * Load the page into this pager's view
     *
     * @param inflater  The LayoutInflater for the activity that hosts the pager
     * @param container The container View which will be bound to this view
     * @param pageItem  The page item to bind to this view
     */
    private void inflatePage(LayoutInflater inflater, ViewGroup container, PageItem pageItem) {
        pageView = inflater.inflate(R.layout.reader_page, container, false);
        // The foreground starts fully transparent; see setPageAlpha.
        setPageAlpha(0f);

        contentView = pageView.findViewById(R.id.content);
        // Set like the view the pages are measured in, so that each page's text fits it.
        contentView.setTextSize(settingsProvider.getTextSize());
        contentView.setTypeface(settingsProvider.getTypeface());
        contentView.setTextColor(settingsProvider.getReaderTheme().getTextColor());
        socialProofView = pageView.findViewById(R.id.reader_part_social_proof);
        loadingLayout = pageView.findViewById(R.id.loading_layout);
        loadingSpinner = pageView.findViewById(R.id.loading_spinner);

        View pageContainer = pageView.findViewById(R.id.page_container);

        pageContainer.setBackgroundColor(this.settingsProvider.getReaderTheme().getBackgroundColor());
        loadingLayout.setBackgroundColor(this.settingsProvider.getReaderTheme()
            .getBackgroundColor());

        // Reset on every inflate, including a re-inflate from updatePageItem.
        pageReady = false;

        //Also check if we need a header
        if (pageItem != null && pageItem.showsHeader()) {
            // bindHeader sets the top padding to 0. Without a header, space for the action bar is
            // reserved instead.
            bindHeader(pageView, pageItem.getPartIndex());
        } else {
            pageContainer.setPadding(0, topPadding, 0, bottomPadding);
        }

        //Also check if we need an end part footer
        if (pageItem != null && pageItem.hasFooter()) {
            // Runs after the padding step because bindFooter keeps the current top padding and
            // only clears the bottom.
            bindFooter(pageView);
        }
    }

    /**
     * Reloads this page with a new page item
     */
    public void updatePageItem(PageItem newPageItem) {
        Logger.log(
            TAG,
            LogCategory.OTHER,
            "reloading page item, old: " + pageItem + " new: " + newPageItem);

        if (pageView == null) {
            // The view is not created yet, so nothing is reloaded and pageItem is left unchanged.
            return;
        }

        // If we're dealing with a reloaded transparent interstitial page
        if (!(pageItem instanceof InterstitialPageItem)
            && newPageItem instanceof InterstitialPageItem) {
            // Then we should recycle this view and load the reloaded fragment
            ViewGroup container = (ViewGroup) pageView.getParent();

            // Normal page to interstitial: the parent's views are replaced and the method returns.
            // It stores pageItem, then returns before header, footer, social proof and text are
            // touched. With no parent, nothing is inflated.
            if (container != null) {
                // Remove the visible reader elements
                container.removeAllViews();
                container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

                // Inflate the new interstitial content
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                inflateInterstitial(inflater, container);
            }
            pageItem = newPageItem;
            return;

        } else if (pageItem instanceof InterstitialPageItem
            && !(newPageItem instanceof InterstitialPageItem)) {
            // Otherwise we reverted back to a normal reader page...
            // Swap out the interstitials content for reader content
            ViewGroup container = (ViewGroup) pageView.getParent();
            // Interstitial to normal page: inflatePage replaces pageView and resets pageReady. The
            // header and footer binding below then targets the new view.
            container.removeAllViews();
            container.setBackgroundColor(settingsProvider.getReaderTheme().getBackgroundColor());

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            inflatePage(inflater, container, newPageItem);
        }

        hideLoading();
        // pageItem must be swapped before the bindings below, because bindFooter,
        // updateSocialProof and setupText read the field rather than the argument.
        pageItem = newPageItem;

        //Set the tag properly
        if (getView() != null) {
            getView().setTag(pageItem);
        }

        //Bind header
        if (pageItem.showsHeader()) {
            bindHeader(pageView, newPageItem.getPartIndex());
        } else {
            View pageContainer = pageView.findViewById(R.id.page_container);

            if (pageContainer != null) {
                pageContainer.setPadding(0, topPadding, 0, bottomPadding);
            }
            // Header and footer are hidden rather than removed, so a later page item can show them
            // again.
            if (headerView != null) {
                headerView.setVisibility(View.GONE);
            }
        }

        //Bind footer
        if (pageItem.hasFooter()) {
            bindFooter(pageView);
        } else {
            ReaderPartEndFooter partFooter = pageView.findViewById(R.id.reader_part_end_footer);

            if (partFooter != null) {
                partFooter.setVisibility(View.GONE);
            }
        }

        // update the social proof if enabled
        if (this.socialProofView != null) {
            updateSocialProof();
        }

        //Set text
        if ((pageItem.getText() != null) && (pageItem.getText()
            .length() > 0)) {
            // Only non-empty text is laid out. An empty or null text hides the content view.
            contentView.setVisibility(View.VISIBLE);
            setupText();
        } else if (contentView != null) {
            // set it to GONE
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Update the social proof bar
     */
    private void updateSocialProof() {
        if (socialProofView != null) {
            if (pageItem != null && pageItem.showsSocialProof()) {
                // Stats come from the story's part at this page's part index, not from the page
                // item.
                Part part = PartUtils.getPartAt(this.story, pageItem.getPartIndex());
                this.socialProofView.setCounts(part.getSocialProof()
                    .getReads(), part.getSocialProof().getVotes(), part.getSocialProof().getComments());
                this.socialProofView.setVisibility(View.VISIBLE);
            } else {
                this.socialProofView.setVisibility(View.GONE);
            }
        }
    }

    private void setupText() {
        // The listener is installed before setText; set afterwards, it would not be in place for
        // this text.

        PageLocation loc = new PageLocation(pageItem.getPartIndex(),
            pageItem.getStartOffset(),
            pageItem.getEndOffset());

        // An EDITABLE buffer allows the text to be changed and spanned after it is set. The view
        // tag and the background task get the same location value.
        contentView.setText(pageItem.getText(), TextView.BufferType.EDITABLE);
        contentView.setTag(loc);

        ThreadUtils.execute(new PageTextRunnable(this, loc));
        // Once the text is laid out, the commented paragraphs get their markers.
        contentView.post(new CommentMarkersRunnable(this, new WeakReference<>(getActivity()), contentView,
            (RelativeLayout) pageView.findViewById(R.id.page_comments_container)));
    }

    /**
     * Refreshes the view
     */
    public void refresh() {
        // Refresh the social proof
        updateSocialProof();

        //Refresh the footer
        updateFooter();
    }

    /**
     * Applies background color based on user settings.
     */
    public void applyBackground() {
        //Apply background (for non interstitial pages)
        if (pageItem instanceof InterstitialPageItem) {
            // Interstitial pages keep their own transparent background.
            return;
        }

        pageView.setBackgroundColor(settingsProvider.getReaderTheme().getBackgroundColor());
    }

    public void applyTheme() {
        ReaderTheme theme = this.settingsProvider.getReaderTheme();

        int textColor = theme.getTextColor();

        if (pageItem instanceof InterstitialPageItem) {
            return;
        }

        this.contentView.setTextColor(textColor);
        this.contentView.setLinkTextColor(theme.getLinkColor());

        ReaderFragment.updateCommentImageThemes((ViewGroup) getView()
            .findViewById(R.id.page_comments_container));
        if (this.headerView != null) {
            this.headerView.updateTextColour();
        }
    }

    /**
     * Set alpha value for the fragment.
     */
    public void setPageAlpha(float alpha) {
        // Only a FrameLayout root has a foreground to fade. Any other root, or no view yet, is
        // ignored.
        if (pageView == null || !(pageView instanceof FrameLayout)) {
            return;
        }

        FrameLayout layout = (FrameLayout) pageView;
        Drawable drawable = layout.getForeground();

        if (drawable != null) {
            // Maps 0..1 onto 0..255 by truncation. For example, 0.5f gives 127 and 1f gives 255.
            drawable.setAlpha((int) (alpha * 255f));
            pageView.invalidate();
        }
    }

    /**
     * Set the story
     *
     * @param story Story object
     */
    public void setStory(Story story) {
        this.story = story;
    }

    /**
     * Set the page item
     *
     * @param pageItem PageItem object
     */
    public void setPageItem(PageItem pageItem) {
        this.pageItem = pageItem;
    }


    public PageItem getPageItem() {
        return pageItem;
    }

    /**
     * Shows and binds the header view if a page contains a new part. The header is shown at the top
     * of the page.
     */
    private void bindHeader(View pageView, int partIndex) {
        if (pageView == null) {
            return;
        }
        headerView = pageView.findViewById(R.id.reader_part_header);
        if (headerView == null) {
            return;
        }
        headerView.setVisibility(View.VISIBLE);
        headerView.bind(story, partIndex, readerListener);

        //Add padding
        View pageContainer = pageView.findViewById(R.id.page_container);
        // On a header page the header takes the top, so top padding is 0 and the bottom padding is
        // kept.
        pageContainer.setPadding(0, 0, 0, bottomPadding);
    }

    /**
     * Shows and binds the footer view if a page contains the last page of a part. The footer is
     * shown at the bottom of the page.
     */
    private void bindFooter(View pageView) {
        if (pageView == null) {
            return;
        }
        endFooter = pageView.findViewById(R.id.reader_part_end_footer);
        if (endFooter == null) {
            return;
        }
        endFooter.setVisibility(View.VISIBLE);
        updateFooter();

        //Add padding
        View pageContainer = pageView.findViewById(R.id.page_container);
        // On a footer page the top padding is kept and the bottom padding is dropped for the
        // footer.
        pageContainer.setPadding(0, pageContainer.getPaddingTop(), 0, 0);
    }

    public void updateFooter() {
        // Only pages that went through bindFooter have stats to update.
        if (endFooter == null) {
            return;
        }

        // update the stats
        Part part = PartUtils.getPartAt(story, pageItem.getPartIndex());
        endFooter.update(part.isVoted(), part.getSocialProof().getVotes(), part.getSocialProof().getComments());
    }

    public void updateComments() {
        if (getView() == null) {
            return;
        }

        ViewGroup container = getView().findViewById(R.id.page_comments_container);
        if (container == null) {
            return;
        }

        // The container is shown for inline commenting or preview mode, but never hidden here.
        if (this.settingsProvider.isInlineCommenting() || Mode.PREVIEW == getReaderMode()) {
            container.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < container.getChildCount(); i++) {
            // Every child of the comments container must be a CommentImageView, or this cast
            // throws.
            CommentImageView comment = (CommentImageView) container.getChildAt(i);
            comment.refreshColour();
            comment.postInvalidate();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Later callbacks run without the reader listener. The comment manager, if any, is rebound
        // to the current view.
        this.readerListener = null;
    }

    //region Loading screen

    private void showLoading() {
        // Shown only while the item reports loading. hideLoading hides the layout only, which also
        // hides the spinner inside it.
        if (pageItem.isLoading()) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingSpinner.setVisibility(View.VISIBLE);
        }
    }

    final void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    //endregion

    //region Comments

    public SelectableTextView getContentView() {
        return contentView;
    }

    /** The reading screen, or null once the view is gone. */
    public ReaderCallback getReader() {
        return readerListener;
    }

    /**
     * How far down the page the span's first line stands, in the page's coordinates: the text
     * view's top and top padding plus the line's top.
     */
    public static int getSpanOffset(ReaderPageFragment fragment, SpannableTextView textView, Editable editable, CommentSpan span) {
        Layout layout = textView.getLayout();
        int line = layout.getLineForOffset(Math.max(0, editable.getSpanStart(span)));
        return textView.getTop() + textView.getTotalPaddingTop() + layout.getLineTop(line);
    }

    //endregion

    public Mode getReaderMode() {
        return readerMode;
    }

    public void setReaderMode(Mode readerMode) {
        this.readerMode = readerMode;
    }
}
