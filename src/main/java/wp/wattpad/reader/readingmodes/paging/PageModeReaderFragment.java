/*
 * Lays out a story's parts as screen-sized pages for a horizontally paged reader and keeps the
 * pager's page list, the reader callback and text selection in step with it. Text is measured in a
 * hidden text view, one paragraph at a time from the paragraph buffer. A page is filled either
 * forward from a start position or backward from an end position. The adapter's list is bounded by
 * LoadingPageItem placeholders: loadNextPage and loadPreviousPage fill one, and finishPageLoad
 * swaps the finished page in and adds a new placeholder. A seek through scrollToOffset bumps
 * seekGeneration, drops pending work and rebuilds the list from one page; each buffer request
 * carries the generation current when it was made.
 */
package wp.wattpad.reader.readingmodes.paging;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.text.BreakIterator;

import javax.inject.Inject;

import wp.wattpad.AppState;
import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.promoted.StoryPrefaceManager;
import wp.wattpad.reader.ReaderParagraphBuffer;
import wp.wattpad.reader.callbacks.ReaderCallback;
import wp.wattpad.reader.readingmodes.common.ReaderFragment;
import wp.wattpad.reader.readingmodes.common.SelectionHelper;
import wp.wattpad.reader.readingmodes.common.views.ReaderHeaderView;
import wp.wattpad.reader.readingmodes.paging.items.InterstitialPageItem;
import wp.wattpad.reader.readingmodes.paging.items.LoadingPageItem;
import wp.wattpad.reader.readingmodes.paging.items.PageItem;
import wp.wattpad.reader.utils.ReaderPreferences;
import wp.wattpad.reader.utils.PartUtils;
import wp.wattpad.ui.views.SelectableTextView;
import wp.wattpad.ui.views.SpannableTextView;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.StatefulHandlerThread;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.spannable.CommentSpan;
import wp.wpbeta.R;

/**
 * Reader mode that shows a story page by page; pages are built on demand around the current one
 * instead of being laid out for the whole story up front.
 */
public class PageModeReaderFragment extends ReaderFragment {

	/**
	 * Receives a page once its text has been laid out; scrollToOffset builds a
	 * SeekPageReadyListener of this type for the first page after a seek.
	 */
	interface PageReadyListener {
		void onPageReady(PageItem page);
	}

	/** The way a page is filled: from its first paragraph on, or from its last one back. */
	enum LoadMode {
		FORWARD,
		BACKWARD
	}

	/**
	 * Types of page loading that can be requested.
	 */
	protected enum LoadType {
		/**
		 * This load occurred from a seek. All pages currently loaded are replaced.
		 */
		FROM_SEEK,

		/**
		 * Fill the loading item at the end with the page for the following text.
		 */
		NEXT,

		/**
		 * Load the page following the one loaded by {@code NEXT}.
		 */
		PRELOAD_NEXT,

		/**
		 * Fill the loading item at the start with the page for the previous text.
		 */
		PREVIOUS
	}

	/**
	 * Used as the log tag and as the name of the worker thread.
	 */
	static final String TAG4 = "comedy";
	static final String NEWLINE = String.valueOf('\n');
	/**
	 * Two newlines: a paragraph remainder that is exactly this string is counted as two lines
	 * without measuring it.
	 */
	static final String PARAGRAPH_BREAK = NEWLINE + NEWLINE;

	@Inject
	public StoryPrefaceManager purchaseManager;

	@Inject
	public ReaderPreferences readerPreferences;

	@Inject
	public SubscriptionStatusHelper subscriptionManager;

	/**
	 * The story being shown, set by setStory; its part count decides whether a page is the story's
	 * end.
	 */
	Story story2;
	ReaderPagerAdapter pagerAdapter;
	/**
	 * Incremented by every seek, by onDestroyView and by restorePosition when there is no current
	 * page. The value at request time is passed to the paragraph count and paragraph fetch
	 * callbacks along with the page being built.
	 */
	int seekGeneration = 0;
	ReaderViewPager pager;
	/**
	 * Created in the constructor, started by setStory, quit and dropped in onDestroyView, and
	 * recreated by onCreateView when it is null.
	 */
	StatefulHandlerThread workerThread;
	boolean isPageLoadPending = false;
	/**
	 * Hidden view used only for measuring: its width drives line breaking, and its height and line
	 * height drive line counts. It must carry the same text settings as the pages, which
	 * configureTextView applies.
	 */
	SelectableTextView offscreenTextView;
	/**
	 * Sentence breaks used when a page built backward is full, so that its start can move to a
	 * sentence boundary.
	 */
	BreakIterator sentenceIterator;
	/**
	 * Page holding the selection that is being worked on; reloadPages clears it and its chain.
	 */
	PageItem pendingSelectionPage;

	/**
	 * Hidden header that is measured to find how many text lines a part's header takes on its
	 * first page.
	 */
	private ReaderHeaderView headerView;
	private View socialProofView;

	/**
	 * The thread is created here so that setStory can start it even before onCreateView has run.
	 */
	public PageModeReaderFragment() {
		workerThread = new StatefulHandlerThread(TAG4);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the three injected fields; configureTextView reads readerPreferences in
		// onCreateView, so this must happen before the view is built.
		AppState.getAppComponent().inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.reader_page_mode_layout, container, false);

		pager = (ReaderViewPager) root.findViewById(R.id.reading_paging_pager);
		pager.setReaderCallback(getReaderCallback());
		// One listener tracks page changes and the other page scrolling; both hold this fragment.
		pager.addOnPageChangeListener(new ReaderPageChangeListener(this));
		pager.addOnPageChangeListener(new PageScrollListener(new PageScrollHandler(this)));

		// onDestroyView quits the thread and drops it, so a view rebuilt for the same fragment
		// needs a fresh thread here.
		if (workerThread == null) {
			workerThread = new StatefulHandlerThread(TAG4);
		}

		offscreenTextView = (SelectableTextView) root.findViewById(R.id.offscreen_content);
		// Must run before any page is laid out, because every line count comes from this view's
		// metrics.
		configureTextView(offscreenTextView);

		headerView = (ReaderHeaderView) root.findViewById(R.id.offscreen_header);
		socialProofView = root.findViewById(R.id.offscreen_social_proof);

		setSelectionHelper(new SelectionHelper(new WeakReference<>(this)));
		sentenceIterator = BreakIterator.getSentenceInstance();

		return root;
	}

	@Override
	public void setStory(Story story) {
		// A story set before the view exists is ignored and not stored.
		if (pager == null) {
			return;
		}

		story2 = story;

		// If start throws IllegalThreadStateException, setup goes on and the adapter is still
		// built.
		if (!workerThread.isReady()) {
			try {
				workerThread.start();
			} catch (IllegalThreadStateException e) {
			}
		}

		// A new adapter per story replaces every page of the previous one.
		pagerAdapter = new ReaderPagerAdapter(getChildFragmentManager(), story);
		pagerAdapter.setReaderListener(getReaderCallback());
		pager.setAdapter(pagerAdapter);

		if (story != null) {
			// The header is bound before the first seek because page layout reads its measured
			// height.
			configureHeader(headerView);
			// The reader starts on the part being read.
			goToPage(PartUtils.getCurrentPartIndex(story));
		}
	}

	@Override
	public ContentType getDisplayType() {
		// Falls back to UNKNOWN while no page sits at the pager's index.
		PageItem page = getCurrentPage();
		if (page != null) {
			return page.getType();
		}

		return ContentType.UNKNOWN;
	}

	@Override
	public void onDestroyView() {
		// Marks every request already in flight as belonging to an older generation before the
		// view goes away.
		seekGeneration++;

		if (pagerAdapter != null) {
			pagerAdapter.setReaderListener(null);
		}
		if (pager != null) {
			pager.setReaderCallback(null);
		}

		pagerAdapter = null;
		pager = null;
		offscreenTextView = null;
		headerView = null;

		if (workerThread != null) {
			// Pending work and the thread are dropped; onCreateView makes a new thread if the view
			// is rebuilt.
			workerThread.quitSafely();
			workerThread = null;
		}

		super.onDestroyView();
	}

	/**
	 * Starts building the page after lastPage into loadingItem. If lastPage ended inside a
	 * paragraph, the new page starts there: end paragraph 4, end offset 120 gives paragraph 4,
	 * offset 120. With an end offset of -1 it starts at paragraph 5, offset 0. Layout runs once
	 * the target part's paragraph count is known.
	 */
	protected void loadNextPage(final LoadingPageItem loadingItem, PageItem lastPage, final LoadType dir) {
		Logger.verbose(TAG4, LogCategory.OTHER, "loadNextPage() " + loadingItem + ", " + lastPage);

		int nextParagraphIndex = lastPage.getEndParagraph() + 1;
		int startOffset = 0;
		if (lastPage.getEndOffset() != -1) {
			nextParagraphIndex = lastPage.getEndParagraph();
			startOffset = lastPage.getEndOffset();
		}
		int nextPagePartIndex = lastPage.getPartIndex();

		// Crossing into the next part happens only after an interstitial page, or for a subscribed
		// reader, or when isReadable holds; otherwise the part index stays the same.
		if (lastPage.isPartEnd()) {
			if (lastPage.getType() == ContentType.INTERSTITIAL || subscriptionManager.isSubscribed() || isReadable()) {
				nextPagePartIndex = nextPagePartIndex + 1;
				nextParagraphIndex = 0;
				startOffset = 0;
			}
		}
		// A part that must be bought first is not laid out: paging on into it opens its paywall.
		ReaderCallback receiver = getReaderCallback();
		// A change of part to a blocked part builds nothing. Only a NEXT load moves the reader
		// back; PRELOAD_NEXT and FROM_SEEK return and leave the placeholder empty.
		if (nextPagePartIndex != lastPage.getPartIndex() && receiver != null && receiver.isPartBlocked(nextPagePartIndex)) {
			if (dir == LoadType.NEXT) {
				// The reader is taken back from the loading page to the part's last page, where they
				// stay unless they buy the part.
				pager.setCurrentItem(pager.getCurrentItem() - 1);
				receiver.onBlockedPartRequested(nextPagePartIndex);
			}
			return;
		}
		Logger.verbose(TAG4, LogCategory.OTHER, "loadNextPage() nextParagraphIndex=" + nextParagraphIndex + ", startOffset="
				+ startOffset + ", nextPagePartIndex=" + nextPagePartIndex);
		// The new page begins at the computed paragraph and offset in the computed part; its end
		// offset is reset to -1 until LoadNextPageTask lays the page out.
		final PageItem page = new PageItem(nextParagraphIndex, nextParagraphIndex, startOffset,
				nextPagePartIndex, true);
		page.setEndOffset(-1);

		Runnable runnable = new LoadNextPageTask(this, page, lastPage, loadingItem, dir);

		// A part's paragraph count is stored in getPartOffsets; a missing entry reads as -1, so
		// the count is requested first and the task runs when it arrives.
		if (getPartOffsets().get(nextPagePartIndex, -1) < 0) {
			getParagraphCountAndRun(loadingItem, nextPagePartIndex, runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Mirror of loadNextPage. If lastPage starts inside a paragraph (start offset 45 in paragraph
	 * 7), the previous page ends at that offset in paragraph 7. Otherwise it ends at the end of
	 * paragraph 6, with end offset -1.
	 */
	protected void loadPreviousPage(final LoadingPageItem loadingItem, PageItem lastPage) {
		Logger.verbose(TAG4, LogCategory.OTHER, "loadPreviousPage() " + loadingItem + ", " + lastPage);

		int nextItemParagraphIndex = lastPage.getStartParagraph() - 1;
		int endOffset = -1;
		// The last page starts inside a paragraph, so the previous page ends inside that same paragraph.
		if (lastPage.getStartOffset() != 0) {
			nextItemParagraphIndex = lastPage.getStartParagraph();
			endOffset = lastPage.getStartOffset();
		}
		int nextItemPartIndex = lastPage.getPartIndex();

		// Same access rule that loadNextPage uses to cross a part boundary.
		boolean usePartBreakRule = subscriptionManager.isSubscribed() || isReadable();

		// Before a page that is not text, the previous page is the last paragraph of a part.
		// Without access the part index does not change. An interstitial carrying part 2 sits
		// before part 3's first page, so paging back from it lands at the end of part 2.
		if (!lastPage.isTextPage() || (usePartBreakRule && lastPage.isPartStart())) {
			if (usePartBreakRule) {
				nextItemPartIndex = nextItemPartIndex - 1;
			}
			// Paging back into a part that must be bought first opens its paywall, as paging on does.
			ReaderCallback receiver = getReaderCallback();
			// The index check keeps a move back from the first part from asking about part -1.
			if (nextItemPartIndex != lastPage.getPartIndex() && nextItemPartIndex >= 0 && pager != null && receiver != null
					&& receiver.isPartBlocked(nextItemPartIndex)) {
				// Moves the reader forward off the placeholder, which sits before the current
				// page.
				pager.setCurrentItem(pager.getCurrentItem() + 1);
				receiver.onBlockedPartRequested(nextItemPartIndex);
				return;
			}

			// With the count unknown, LoadPreviousPartTask gets the original placeholder and
			// lastPage and carries on once the count arrives.
			if (getPartOffsets().get(nextItemPartIndex, -1) < 0) {
				getParagraphCountAndRun(loadingItem, nextItemPartIndex, new LoadPreviousPartTask(this, loadingItem, lastPage));
				return;
			} else {
				// The last paragraph index is the count minus one: a part with 30 paragraphs ends
				// at paragraph 29.
				nextItemParagraphIndex = getPartOffsets().get(nextItemPartIndex) - 1;
			}
		}

		Logger.verbose(TAG4, LogCategory.OTHER, "loadPreviousPage() nextItemParagraphIndex=" + nextItemParagraphIndex + ", nextItemPartIndex="
				+ nextItemPartIndex);
		final PageItem nextItem = new PageItem(nextItemParagraphIndex, nextItemParagraphIndex, 0,
				nextItemPartIndex, true);
		nextItem.setEndOffset(endOffset);

		Runnable runnable = new LoadPreviousPageTask(this, nextItem, lastPage, loadingItem);

		// Reached when the part did not change, or when its count was already stored, so the count
		// may still be missing.
		if (getPartOffsets().get(nextItemPartIndex, -1) < 0) {
			getParagraphCountAndRun(loadingItem, nextItemPartIndex, runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Puts newPage where loadingItem sat, found by identity, then adds a new placeholder at the
	 * end where loading goes on. Interstitials are added around part boundaries, placeholders are
	 * trimmed at the story's ends, the adapter is refreshed, and the pager is re-pointed when
	 * items were inserted before it.
	 */
	protected void finishPageLoad(LoadingPageItem loadingItem, PageItem newPage, LoadType dir) {
		Logger.verbose(TAG4, LogCategory.OTHER, "finishPageLoad() loadingItem:" + loadingItem + "newPage: " + newPage + " dir: " + dir);

		boolean needsPageSet = false;
		boolean needPartialRefresh = false;
		boolean shouldLoadAhead = false;

		// One new placeholder, used at whichever end this load extends.
		final LoadingPageItem endLoadingItem = new LoadingPageItem();

		// The view was destroyed while the page was being built; the result is dropped.
		if (pagerAdapter == null) {
			return;
		}

		if (dir == LoadType.PREVIOUS) {
			// scan to find index
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				if (pagerAdapter.getPages().get(i) == loadingItem) {
					updatePageAt(newPage, i);

					needPartialRefresh = true;
					needsPageSet = true;

					// A text page that opens any part after the first gets an interstitial for the
					// part before it, placed ahead of it.
					if (newPage.getType() != ContentType.INTERSTITIAL && newPage.isPartStart() && !newPage.isStoryStart()) {
						int beforeItemPartIndex = newPage.getPartIndex() - 1;
						pagerAdapter.prependPage(createPageItem(beforeItemPartIndex));
					}

					pagerAdapter.prependPage(endLoadingItem);

					break;
				}
			}
		} else if (dir == LoadType.NEXT || dir == LoadType.PRELOAD_NEXT) {
			// scan to find index
			for (int i = pagerAdapter.getCount() - 1; i >= 0; i--) {
				if (pagerAdapter.getPages().get(i) == loadingItem) {
					updatePageAt(newPage, i);

					// A fragment already created for that position is handed the new page
					// directly.
					if (pagerAdapter.getFragments().get(i) != null) {
						pagerAdapter.getFragments().get(i).updatePageItem(newPage);
					}

					boolean canGoFurther = subscriptionManager.isSubscribed() || isReadable();

					// Without access, a text page that ends its part is followed by an
					// interstitial, and nothing is loaded ahead.
					if (!canGoFurther && newPage.getType() != ContentType.INTERSTITIAL && newPage.isPartEnd()) {
						pagerAdapter.addPage(createPageItem(newPage.getPartIndex()));
					} else {
						// Only NEXT loads ahead, and it does so with PRELOAD_NEXT, which never
						// loads ahead itself. The chain therefore stops one page past the page
						// just built.
						shouldLoadAhead = dir == LoadType.NEXT && !newPage.isStoryEnd(story2.getParts().size());
					}

					pagerAdapter.addPage(endLoadingItem);

					needPartialRefresh = true;
					break;
				}
			}
		} else if (dir == LoadType.FROM_SEEK) {
			// clear everything and start again
			pagerAdapter.clearPages();
			pagerAdapter.addPage(newPage);

			if (newPage.getType() != ContentType.INTERSTITIAL) {
				if (newPage.isPartStart() && !newPage.isStoryStart()) {
					int beforeItemPartIndex = newPage.getPartIndex() - 1;
					pagerAdapter.prependPage(createPageItem(beforeItemPartIndex));
				}

				if (newPage.isPartEnd()) {
					pagerAdapter.addPage(createPageItem(newPage.getPartIndex()));
				}
			}
			pagerAdapter.prependPage(new LoadingPageItem());
			pagerAdapter.addPage(new LoadingPageItem());
			pagerAdapter.notifyDataSetChanged();

			setSelectedIndex(newPage.getPartIndex());
			setContentType(newPage.getType());
			getReaderCallback().onPageChanged(newPage.getPartIndex());
			getReaderCallback().setScrollFraction(getCurrentPageProgress());

			needPartialRefresh = true;
			needsPageSet = true;
		}

		// At the story's first page the leading placeholder is removed; for PREVIOUS it is the one
		// just prepended.
		if (newPage.isStoryStart() && pagerAdapter.getPages().get(0) instanceof LoadingPageItem) {
			pagerAdapter.getPages().remove(0);
			needPartialRefresh = true;
		}

		// At the story's last page the trailing placeholder is removed in the same way.
		if (newPage.isStoryEnd(story2.getParts().size()) && pagerAdapter.getPages().get(pagerAdapter.getCount() - 1) instanceof LoadingPageItem) {
			pagerAdapter.getPages().remove(pagerAdapter.getCount() - 1);
			needPartialRefresh = true;
		}

		if (needPartialRefresh) {
			// Forward loads use refreshAll; PREVIOUS and FROM_SEEK use notifyDataSetChanged.
			if (dir == LoadType.PRELOAD_NEXT || dir == LoadType.NEXT) {
				pagerAdapter.refreshAll();
			} else {
				pagerAdapter.notifyDataSetChanged();
			}
		}

		// Items were inserted before newPage, which moves its index, so the pager jumps to it
		// without animation. After one interstitial and one placeholder are prepended, a page at
		// index 1 moves to index 3.
		if (needsPageSet) {
			for (int i = 0; i < pagerAdapter.getPages().size(); i++) {
				if (pagerAdapter.getPages().get(i) == newPage) {
					pager.setCurrentItem(i, false);
					break;
				}
			}
		}

		if (shouldLoadAhead) {
			loadNextPage(endLoadingItem, newPage, LoadType.PRELOAD_NEXT);
		}

		Logger.info(TAG4, "finished page load, page count: " + pagerAdapter.getCount());

		// The interactive flag triggers one reload of the reader callback after the next finished
		// load, then it is cleared.
		if (isInteractive()) {
			getReaderCallback().reload();
			setInteractive(false);
		}
	}

	/**
	 * Returns an interstitial only for a reader who is neither subscribed nor passes isReadable;
	 * otherwise it returns null.
	 */
	protected InterstitialPageItem createPageItem(int partIndex) {
		if (subscriptionManager.isSubscribed() || isReadable()) {
			return null;
		}

		InterstitialPageItem ai = new InterstitialPageItem(partIndex);
		ai.setInterstitial(true);
		return ai;
	}

	/**
	 * Replaces the page in the adapter. If that page is the current one, the reader callback
	 * learns of a new part only when the part index or content type changed, and the scroll
	 * fraction is always updated.
	 */
	private void updatePageAt(PageItem newPage, int pageIndex) {
		pagerAdapter.replacePage(newPage, pageIndex);

		if (pageIndex == pager.getCurrentItem()) {
			if (getPageCount() != getSelectedIndex() || getDisplayType() != getContentType()) {
				getReaderCallback().onPageChanged(getPageCount());
				setSelectedIndex(getPageCount());
				setContentType(getDisplayType());
			}

			getReaderCallback().setScrollFraction(getCurrentPageProgress());
		}
	}

	/**
	 * True on the story's last page when the reader may go on, or when that last page is the
	 * interstitial.
	 */
	protected boolean isEndPage(PageItem currentPage) {
		boolean canGoFurther = subscriptionManager.isSubscribed() || isReadable();

		return currentPage != null
				&& (canGoFurther || currentPage.getType() == ContentType.INTERSTITIAL)
				&& currentPage.isStoryEnd(story2.getParts().size());
	}

	/**
	 * Rounds down so that a partly visible line is never filled. For example, 1000 px of height at
	 * 48 px per line gives 20.83, which becomes 20 lines; the result is 0 after the view is gone.
	 */
	final int getLinesPerPage() {
		if (offscreenTextView == null) {
			return 0;
		}

		// BEWARE: Only use whole number of lines
		return (int) Math.floor((double) offscreenTextView.getHeight() / (double) offscreenTextView.getLineHeight());
	}

	private int getLineHeight() {
		if (offscreenTextView == null) {
			return 0;
		}

		return offscreenTextView.getLineHeight();
	}

	/**
	 * Adds the action bar height and truncates: (1000 + 112) / 48 = 23.17 gives 23 lines. Pages
	 * that show a header start from this count instead of getLinesPerPage.
	 */
	final int getVisibleLineCount() {
		return (int) ((offscreenTextView.getHeight() + UiHelper.getActionBarHeight(getActivity())) / (float) offscreenTextView
				.getLineHeight());
	}

	/**
	 * The header height is rounded up to whole lines. For a part without media, the media pager's
	 * height is taken out. The result never exceeds the visible line count.
	 */
	private int getPageHeaderLineCount(int partIndex) {
		int headerLineCount = pixelsToLines(headerView.getHeight());

		Part part = PartUtils.getPartAt(story2, partIndex);

		// leave the media pager container out of the header height for parts without media
		if (part.getMediaItems().isEmpty()) {
			// configureHeader makes this container INVISIBLE, which still takes layout space, so
			// its height is still inside the header's height here.
			int mediaPagerHeight = headerView.findViewById(R.id.media_pager_container).getHeight();
			headerLineCount = pixelsToLines(headerView.getHeight() - mediaPagerHeight);
		}

		return Math.min(headerLineCount, getVisibleLineCount());
	}

	final int getSocialProofLineCount() {
		return pixelsToLines(socialProofView.getHeight());
	}

	/**
	 * Rounds up so that a partial line counts as used: 100 px at 48 px per line gives 3 lines.
	 */
	private int pixelsToLines(int px) {
		return (int) Math.ceil(px / (double) offscreenTextView.getLineHeight());
	}

	/**
	 * Null without a pager or adapter, or when the pager's index is past the adapter's page list.
	 */
	protected PageItem getCurrentPage() {
		if (pager == null) {
			return null;
		}

		int index = pager.getCurrentItem();
		if (pagerAdapter != null && index < pagerAdapter.getPages().size()) {
			return pagerAdapter.getPages().get(index);
		} else {
			return null;
		}
	}

	/**
	 * Same bounds as getCurrentPage, but returns the fragment created at that position, which may
	 * not exist yet.
	 */
	protected ReaderPageFragment getCurrentPageItem() {
		if (pager == null) {
			return null;
		}

		int index = pager.getCurrentItem();
		if (pagerAdapter != null && index < pagerAdapter.getPages().size()) {
			return pagerAdapter.getFragments().get(index);
		} else {
			return null;
		}
	}

	@Override
	public int getPageCount() {
		PageItem page = getCurrentPage();
		if (page == null) {
			return -1;
		}
		return page.getPartIndex();
	}

	@Override
	public void goToPage(int partIndex) {
		// Seeks to the first paragraph of the part, at offset 0.
		scrollToOffset(partIndex, 0, 0);
	}

	@Override
	public void scrollToOffset(int partIndex, int paragraphIndex, int paragraphOffset) {
		ReaderCallback receiver = getReaderCallback();
		if (receiver != null && receiver.isPartBlocked(partIndex)) {
			getReaderCallback().onBlockedPartRequested(partIndex);
			return;
		}

		Logger.info(TAG4,
				LogCategory.OTHER,
				"seekToPosition() " + partIndex + "-" + paragraphIndex + ", " + paragraphOffset);

		if (pager == null) {
			return;
		}

		try {
			// The generation is bumped before the handler and worker queues are cleared and the
			// pages are removed.
			seekGeneration++;
			getHandler().removeCallbacksAndMessages(null);
			if (workerThread != null) {
				workerThread.clearPending();
			}
			if (pagerAdapter != null) {
				pagerAdapter.clearPages();
			}

			// A NullPointerException from any step in this block also ends the seek before a
			// placeholder is added.
			if (getReaderCallback().getBuffer() == null) {
				Logger.error(TAG4, LogCategory.OTHER, "seekToPosition: buffer is null");
				return;
			}

			// A negative part index is clamped to the first part.
			if (partIndex < 0) {
				partIndex = 0;
			}
		} catch (NullPointerException e) {
			return;
		}

		// Carries the target paragraph, offset and part to SeekPageReadyListener.
		final PageItem fakePageItem = new PageItem(paragraphIndex, -1, paragraphOffset, partIndex, true);
		final LoadingPageItem endLoadingItem = new LoadingPageItem();
		// For an interactive seek, the placeholder is marked not to load on scroll.
		if (isInteractive()) {
			endLoadingItem.setLoadOnScroll(false);
		}

		// Until SeekTask finishes, the adapter holds only this placeholder.
		if (pagerAdapter != null) {
			pagerAdapter.addPage(endLoadingItem);
			pagerAdapter.notifyDataSetChanged();
		}
		if (offscreenTextView != null) {
			final PageReadyListener listener = new SeekPageReadyListener(this, endLoadingItem, fakePageItem);

			// The layout work is posted to the hidden view's queue rather than run inline.
			offscreenTextView.post(new SeekTask(this, partIndex, endLoadingItem, listener));
		}
	}

	@Override
	public void setPageIndex(int index) {
		// Seeks only when the requested part differs from the current one; readers without access
		// then also get SetPageIndexTask posted.
		if (index != getPageCount()) {
			goToPage(index);
		}
		if (subscriptionManager.isSubscribed() || isReadable()) {
			return;
		}

		getHandler().post(new SetPageIndexTask(this, index));
	}

	/**
	 * Each image span with a drawable adds ceil(image height / line height) lines: a 300 px image
	 * at 48 px per line counts 7. Nothing is added while the line height is 0.
	 */
	private int countImageLines(SpannableStringBuilder text) {
		ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);

		int lineCount = 0;
		if (images != null) {
			for (ImageSpan span : images) {
				Drawable drawable = span.getDrawable();
				if (drawable != null) {
					int imageHeight = drawable.getBounds().height();
					int lineHeight = getLineHeight();
					if (lineHeight > 0) {
						int imageLines = (int) Math.ceil((double) imageHeight / (double) lineHeight);
						lineCount += Math.max(0, imageLines);
					}
				}
			}
		}

		return lineCount;
	}

	/**
	 * Where mergeIntoPage puts the new text.
	 */
	private static final class Placement {
		public static final int PREPEND = 1;
		public static final int APPEND = 2;
	}

	/**
	 * Builds a fresh builder from the plain text of both pieces, then copies each piece's spans at
	 * its new position. For a 10-character page and 5 new characters, appending puts the new spans
	 * at 10. Prepending moves the page's spans to 5 and puts the new ones at 0.
	 */
	private void mergeIntoPage(PageItem targetPage, SpannableStringBuilder source, int position) {
		SpannableStringBuilder tinyEndPageString = targetPage.getText();
		SpannableStringBuilder newString = new SpannableStringBuilder(targetPage.getText().toString());
		if (position == Placement.APPEND) {
			newString.append(source.toString());
		} else if (position == Placement.PREPEND) {
			newString.insert(0, source.toString());
		}

		if (position == Placement.APPEND) {
			PartUtils.copySpans(tinyEndPageString, 0,
					tinyEndPageString.length(), Object.class, newString, 0, targetPage.getSpanOptions());
			PartUtils.copySpans(source, 0,
					source.length(), Object.class, newString, tinyEndPageString.length(), targetPage.getSpanOptions());
		} else if (position == Placement.PREPEND) {
			PartUtils.copySpans(tinyEndPageString, 0,
					tinyEndPageString.length(), Object.class, newString, source.length(), targetPage.getSpanOptions());
			PartUtils.copySpans(source, 0,
					source.length(), Object.class, newString, 0, targetPage.getSpanOptions());
		}

		targetPage.setText(newString);
	}

	/**
	 * Applies the theme to every fragment the adapter has created so far, not only the visible
	 * one.
	 */
	@Override
	public void showNextPage() {
		if (!isAdded() || pagerAdapter == null) {
			return;
		}

		SparseArray<ReaderPageFragment> fragments = pagerAdapter.getFragments();
		for (int index = 0; index < fragments.size(); index++) {
			ReaderPageFragment fragment = fragments.get(fragments.keyAt(index));
			fragment.applyTheme();
		}
	}

	/**
	 * Applies the background to every fragment the adapter has created so far.
	 */
	@Override
	public void showPreviousPage() {
		if (pagerAdapter == null) {
			return;
		}

		SparseArray<ReaderPageFragment> fragments = pagerAdapter.getFragments();
		for (int index = 0; index < fragments.size(); index++) {
			ReaderPageFragment fragment = fragments.get(fragments.keyAt(index));
			fragment.applyBackground();
		}
	}

	@Override
	public void clearSelection() {
		// Rebinds the header and then lays the pages out again from the current page's start.
		configureHeader(headerView);
		restorePosition();
	}

	@Override
	public void onFontChanged() {
		// New text settings change every line break, so the pages are rebuilt from the current
		// position.
		restorePosition();
	}

	@Override
	public void onThemeChanged() {
		if (pager == null || offscreenTextView == null) {
			return;
		}

		// Only the current page's fragment is re-themed here.
		int currentIndex = pager.getCurrentItem();
		if (pagerAdapter == null) {
			return;
		}

		ReaderPageFragment currentFragment = pagerAdapter.getFragments().get(currentIndex);
		if (currentFragment != null) {
			currentFragment.applyTheme();
		}
	}

	/**
	 * Reapplies the text settings to the hidden view, then seeks to the current page's start. With
	 * no current page, pending work is only cancelled and the generation is bumped.
	 */
	private void restorePosition() {
		if (offscreenTextView == null) {
			return;
		}

		configureTextView(offscreenTextView);

		PageItem currentPage = getCurrentPage();
		if (currentPage != null) {
			scrollToOffset(currentPage.getPartIndex(), currentPage.getStartParagraph(), currentPage.getStartOffset());
		} else {
			seekGeneration++;
			getHandler().removeCallbacksAndMessages(null);
			workerThread.clearPending();
		}
	}

	@Override
	public void onLayoutChanged() {
		if (pagerAdapter == null) {
			return;
		}

		// Refreshes every fragment the adapter has created.
		SparseArray<ReaderPageFragment> fragments = pagerAdapter.getFragments();
		for (int index = 0; index < fragments.size(); index++) {
			ReaderPageFragment pageFragment = fragments.get(fragments.keyAt(index));
			pageFragment.refresh();
		}
	}

	/**
	 * Returns 0 at a part's first page and 1 at its last. Otherwise it asks the buffer for the
	 * share of the part that comes before the page's start paragraph and offset. Without a buffer
	 * or a page it returns 0.
	 */
	@Override
	public double getProgress() {
		double percent = 0.0;

		PageItem page = getCurrentPage();
		if (page != null) {
			if (page.isPartStart()) {
				return 0.0;
			} else if (page.isPartEnd()) {
				return 1.0;
			}
		}

		ReaderParagraphBuffer buffer = getReaderCallback().getBuffer();
		if (buffer == null || page == null) {
			Logger
					.warn(TAG4, LogCategory.OTHER, "getPartProgressPercentage: Falling back to 0. buffer = " + buffer
							+ ", page = " + page);
		} else {
			Part part = PartUtils.getPartAt(story2, page.getPartIndex());
			percent = buffer.getPercentageByOffset(part,
					page.getStartParagraph(), page.getStartOffset());
		}

		return percent;
	}

	/**
	 * The part start and end shortcuts are not applied to placeholders; otherwise the result comes
	 * from getProgress.
	 */
	final double getCurrentPageProgress() {
		PageItem page = getCurrentPage();
		if (page != null && !(page instanceof LoadingPageItem)) {
			if (page.isPartStart()) {
				return 0.0;
			}

			if (page.isPartEnd()) {
				return 1.0;
			}
		}

		return getProgress();
	}

	@Override
	public boolean isAtEnd() {
		// False with no pages, or when the pager's index is past the list.
		if (pagerAdapter == null || pagerAdapter.getCount() == 0 || pager.getCurrentItem() >= pagerAdapter.getCount()) {
			return false;
		}

		PageItem currentPage = pagerAdapter.getPages().get(pager.getCurrentItem());

		// Result is true only when the current page opens its part and shows the header.
		if (currentPage.isPartStart() && currentPage.showsHeader()) {
			Part part = PartUtils.getPartAt(story2, currentPage.getPartIndex());
			return part.getMediaItems().size() == 0 || !part.getMediaItems().isEmpty();
		} else {
			return false;
		}
	}

	/**
	 * On the story's last page, shows a snackbar and keeps the action bar up. Elsewhere, it
	 * dismisses the overlay. At a part's end it jumps to the next part when navigation forward is
	 * allowed; otherwise it moves the pager one page on.
	 */
	@Override
	public void setTouchEnabled(boolean touchEnabled) {
		PageItem currentPage = getCurrentPage();
		if (isEndPage(currentPage)) {

			if (getView() != null) {
				// display an end of story snackbar on the last page
				SnackbarUtils.showSnackbar(getView(), getString(R.string.at_the_end_of_story));
			}

			// keep the action bar shown on the last page
			if (getReaderCallback() != null) {
				getReaderCallback().toggleBars(ReaderCallback.BarToggleMode.FORCE_ACTION_BAR_SHOWN);
			}
		} else {
			if (getReaderCallback() != null) {
				getReaderCallback().dismissOverlay();

				if (currentPage != null && currentPage.isPartEnd() && getReaderCallback().canNavigate(ReaderCallback.Direction.FORWARD)) {
					// go straight to the next part
					getReaderCallback().skipDirection(ReaderCallback.Direction.FORWARD);
					return;
				}
			}

			if (pager != null) {
				pager.setCurrentItem(pager.getCurrentItem() + 1);
			}
		}
	}

	/**
	 * Whether the sponsored preface can slide in over the pages: the reading screen that fills it
	 * is still open, upright and holds this fragment's preface page.
	 */
	boolean canShowPrefaceInterstitial(Activity activity) {
		return activity instanceof wp.wattpad.reader.ReaderActivity && !activity.isFinishing() && isAdded()
				&& activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
				&& activity.findViewById(R.id.preface_interstitial) != null;
	}

	/**
	 * Mirror of setTouchEnabled for the start. On the story's first page in portrait, it fetches
	 * the sponsored preface, but only when it has not been checked yet or one is cached. Otherwise
	 * it shows a snackbar. Elsewhere it jumps to the previous part or moves the pager back one
	 * page.
	 */
	@Override
	public void prepareLayout() {
		PageItem currentPage = getCurrentPage();
		if (currentPage != null && currentPage.isStoryStart()) {
			// on the first page, show a preface ad in portrait mode, otherwise a beginning of story snackbar

			Activity activity = getActivity();
			if (activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
					&& (!purchaseManager.isChecked(story2.getId())
					|| purchaseManager.getCachedPreface(story2.getId()) != null)) {
				purchaseManager.fetchSponsoredStoryPreface(story2.getId(), NativeAdManager.Placement.PREFACE, new PrefaceAdListener(this, activity));
			} else if (getView() != null) {
				SnackbarUtils.showSnackbar(getView(), R.string.at_the_beginning_of_story);
			}
		} else {
			if (getReaderCallback() != null) {
				getReaderCallback().dismissOverlay();

				if (currentPage != null && currentPage.isPartStart() && getReaderCallback().canNavigate(ReaderCallback.Direction.BACKWARD)) {
					// go straight to the previous part
					getReaderCallback().skipDirection(ReaderCallback.Direction.BACKWARD);
					return;
				}
			}

			if (pager != null) {
				pager.setCurrentItem(pager.getCurrentItem() - 1);
			}
		}
	}

	/**
	 * Handles a selection made in the current page's text. A selection reaching the page's end
	 * continues onto the next page. One shrunk back to the very start of a page that ends a chain
	 * is pulled back to the previous page. Any other selection is treated as a selection on one
	 * page.
	 */
	@Override
	public void onCommentClicked(CommentSpan span, int spanStart, int spanEnd) {
		ReaderPageFragment currentFragment = getCurrentPageItem();
		if (currentFragment == null) {
			return;
		}

		PageItem currentPage = getCurrentPage();
		SelectableTextView textView = currentFragment.getContentView();
		if (currentPage == null || textView == null) {
			return;
		}

		// The span reaches the last character of a page that does not end its part. For example,
		// in a 500-character page, a span of 430 to 500 becomes 430 to 499 and is continued on the
		// next page.
		if (!currentPage.isPartEnd() && spanEnd == textView.length() && span != null) {
			if (currentPage.getEndOffset() != -1) {
				span.setHighlighted(true);
			}

			// A page that already has a previous link sits in the middle of the chain; otherwise
			// it starts one.
			if (currentPage.getPreviousSelectionPage() != null) {
				currentPage.setSelectionState(PageItem.SelectionState.MIDDLE);
			} else {
				currentPage.setSelectionState(PageItem.SelectionState.START);
			}

			spanEnd--; // leave out the last character
			currentPage.setSelection(spanStart, spanEnd);
			if (textView.getText() != null) {
				currentPage.setSelectedText(textView.getText().subSequence(spanStart, spanEnd).toString());
			}

			// ContinueSelectionTask gets this page and its view after a 400 ms delay.
			getHandler().postDelayed(new ContinueSelectionTask(this, currentPage, textView), 400L);
		} else if (spanStart == 0 && spanEnd <= 2 &&
				currentPage.getSelectionState() == PageItem.SelectionState.END) {
			PageItem previousPage = currentPage.getPreviousSelectionPage();
			if (previousPage != null) {
				// The previous page becomes the new end, or a single-page selection if it was the
				// chain's start.
				if (previousPage.getSelectionState() == PageItem.SelectionState.MIDDLE) {
					previousPage.setSelectionState(PageItem.SelectionState.END);
				} else {
					previousPage.setSelectionState(PageItem.SelectionState.SINGLE);
				}
				previousPage.setNextSelectionPage(null);
			}
			currentPage.setPreviousSelectionPage(null);
			currentPage.clearSelection();

			textView.resetSelection();

			// Moves to the previous page, or the previous part, and makes that page the one
			// holding the selection.
			prepareLayout();
			pendingSelectionPage = previousPage;

			// Reads the fragment now current after the move, so the end handle belongs to the
			// previous page's text.
			textView = getCurrentPageItem().getContentView();
			if (textView != null && textView.getText() != null) {
				getSelectionHelper().setEndView(textView);
			}
		} else {
			// Spans that reach the end of a part's last page, LOCKED pages, and a MIDDLE page
			// selected from its start to its end are left as they are.
			if (spanEnd >= textView.length()) {
				return;
			}
			if (currentPage.getSelectionState() == PageItem.SelectionState.LOCKED) {
				return;
			}
			if (currentPage.getSelectionState() == PageItem.SelectionState.MIDDLE
					&& spanStart == 0 && spanEnd == textView.length() - 1) {
				return;
			}
			// A START page whose selection still reaches its end, or an END page whose selection
			// still begins at 0, only gets its range updated.
			if (currentPage.getSelectionState() == PageItem.SelectionState.START && spanEnd == textView.length() - 1
					|| currentPage.getSelectionState() == PageItem.SelectionState.END && spanStart == 0) {
				currentPage.setSelection(spanStart, spanEnd);
				if (textView.getText() != null) {
					currentPage.setSelectedText(textView.getText().subSequence(spanStart, spanEnd)
							.toString());
				}
				return;
			}
			// A selection pending on another page is dropped before a new single-page one starts
			// here.
			if (pendingSelectionPage != null && pendingSelectionPage != currentPage) {
				reloadPages();
			}

			if (textView.getText() != null) {
				try {
					currentPage.setSelectionState(PageItem.SelectionState.SINGLE);
					currentPage.setSelection(spanStart, spanEnd);
					currentPage.setSelectedText(textView.getText().subSequence(spanStart, spanEnd).toString());

					getSelectionHelper().setStartView(textView);
					getSelectionHelper().setEndView(textView);

					if (!getSelectionHelper().isShowingHandles()) {
						getSelectionHelper().showStartHandle(textView);
						getSelectionHelper().showEndHandle(textView);
					}

					pendingSelectionPage = currentPage;

					if (span != null && span.isHighlighted()) {
						span.setHighlighted(false);
					}
				} catch (Exception e) {
					// If setting up the selection throws, the page's selection is cleared.
					if (currentPage != null) {
						currentPage.clearSelection();
					}
				}
			}
		}
	}

	/**
	 * Pages have no top to scroll to: the selection on them is dropped.
	 */
	@Override
	public void scrollToTop() {
		reloadPages();
	}

	/**
	 * Hides both handles, detaches their views and stops any drag. When a selection is pending, it
	 * and its chain are cleared, and any created fragment whose page now has no selection has its
	 * text view's selection reset.
	 */
	@Override
	public void reloadPages() {
		getSelectionHelper().hideStartHandle();
		getSelectionHelper().hideEndHandle();

		getSelectionHelper().setStartView(null);
		getSelectionHelper().setEndView(null);

		getSelectionHelper().stopDragging();

		if (pendingSelectionPage != null) {
			pendingSelectionPage.clearSelection();
			pendingSelectionPage.clearSelectionChain();

			pendingSelectionPage = null;

			if (pagerAdapter != null) {
				SelectableTextView textView;
				for (int i = 0; i < pagerAdapter.getFragments().size(); i++) {
					ReaderPageFragment fragment = pagerAdapter.getFragments().valueAt(i);
					if (fragment != null &&
							fragment.getPageItem().getSelectionState() == PageItem.SelectionState.NONE) {
						textView = fragment.getContentView();
						if (textView != null && textView.hasSelection()) {
							textView.resetSelection();
						}
					}
				}
			}
		}
	}

	/**
	 * SINGLE returns that page's text. For a chain, it walks back to the first page and joins
	 * every page's text forward, each with a leading space: " first second". Other states give an
	 * empty string.
	 */
	@Override
	public String getCurrentText() {
		StringBuilder selectedText = new StringBuilder();
		PageItem page = getCurrentPage();
		if (page != null) {
			switch (page.getSelectionState()) {
				case SINGLE:
					selectedText.append(page.getSelectedText());
					break;
				case START:
				case END:
				case MIDDLE:
					while (page.getPreviousSelectionPage() != null) {
						page = page.getPreviousSelectionPage();
					}
					while (page != null) {
						if (page.getSelectedText() != null) {
							selectedText.append(' ');
							selectedText.append(page.getSelectedText());
						}
						page = page.getNextSelectionPage();
					}
					break;
			}
		}

		return selectedText.toString();
	}

	/**
	 * Uses a line spacing multiplier of 1.2 with the reader's text size and typeface; line height
	 * and every page break depend on these.
	 */
	private void configureTextView(SpannableTextView textView) {
		textView.setLineSpacing(0, 1.2f);
		textView.setTextSize(readerPreferences.getTextSize());
		textView.setTypeface(readerPreferences.getTypeface());
	}

	/**
	 * Does nothing until both the view and a story exist.
	 */
	private void configureHeader(ReaderHeaderView headerView) {
		if (headerView == null || story2 == null) {
			return;
		}

		headerView
				.bind(story2,
						0, getReaderCallback());
		// INVISIBLE keeps the container's space, so the header keeps its full height when
		// measured.
		headerView.findViewById(R.id.media_pager_container).setVisibility(View.INVISIBLE);
	}

	/**
	 * Without a callback or buffer, it only logs, and the completion never runs. The generation
	 * current now goes to the count callback with the part and the placeholder.
	 */
	private void getParagraphCountAndRun(final LoadingPageItem loadingItem, final int partIndex, final Runnable completion) {
		ReaderCallback broadcastReceiver = getReaderCallback();
		if (broadcastReceiver == null) {
			Logger.warn(TAG4, LogCategory.OTHER, "getParagraphCountAndRun: callback is null");
			return;
		}

		ReaderParagraphBuffer buffer = broadcastReceiver.getBuffer();
		if (buffer == null) {
			Logger.warn(TAG4, LogCategory.OTHER, "getParagraphCountAndRun: buffer is null");
			return;
		}

		final int seekGen = seekGeneration;
		buffer.requestParagraphCount(new PageLoadCallback(this, partIndex, completion, seekGen, loadingItem),
				PartUtils.getPartAt(story2, partIndex));
	}

	/**
	 * Resets the visible selection and hands the fragment its own page again.
	 */
	public void reloadCurrentPage() {
		ReaderPageFragment fragment = getCurrentPageItem();
		if (fragment == null) {
			return;
		}

		SelectableTextView textView = fragment.getContentView();
		if (textView != null) {
			textView.resetSelection();
			fragment.updatePageItem(fragment.getPageItem());
		}
	}

	/**
	 * Static entry point that other classes in this package use to reach the private request.
	 */
	static void requestParagraphCountAndRun(PageModeReaderFragment fragment, LoadingPageItem loadingItem, int partIndex,
			Runnable completion) {
		fragment.getParagraphCountAndRun(loadingItem, partIndex, completion);
	}

	/**
	 * Puts a saved selection back on a recreated fragment. SINGLE shows both handles, START only
	 * the start handle, END only the end handle, and MIDDLE only the range. Any other state resets
	 * the view's selection.
	 */
	static void restoreSelection(PageModeReaderFragment fragment, PageItem page, ReaderPageFragment pageFragment) {
		switch (page.getSelectionState()) {
			case SINGLE:
				pageFragment.getContentView().setSelectionRange(page.getSelectionStart(), page.getSelectionEnd());
				fragment.getSelectionHelper().setStartView(pageFragment.getContentView());
				fragment.getSelectionHelper().setEndView(pageFragment.getContentView());
				fragment.getSelectionHelper().showStartHandle(pageFragment.getContentView());
				fragment.getSelectionHelper().showEndHandle(pageFragment.getContentView());
				break;
			case START:
				pageFragment.getContentView().setSelectionRange(page.getSelectionStart(), page.getSelectionEnd());
				fragment.getSelectionHelper().setStartView(pageFragment.getContentView());
				fragment.getSelectionHelper().showStartHandle(pageFragment.getContentView());
				break;
			case END:
				pageFragment.getContentView().setSelectionRange(page.getSelectionStart(), page.getSelectionEnd());
				fragment.getSelectionHelper().setEndView(pageFragment.getContentView());
				fragment.getSelectionHelper().showEndHandle(pageFragment.getContentView());
				break;
			case MIDDLE:
				pageFragment.getContentView().setSelectionRange(page.getSelectionStart(), page.getSelectionEnd());
				break;
			default:
				pageFragment.getContentView().resetSelection();
				break;
		}
	}

	/**
	 * Fetches one paragraph for forward layout. The callback gets the generation, the page, and
	 * the paragraph index and offset. Without a callback or buffer, nothing is requested.
	 */
	static void createPageModeItem(PageModeReaderFragment fragment, PageReadyListener listener, int partIndex,
			int paragraphIndex, int paragraphOffset, PageItem page) {
		if (fragment.getReaderCallback() != null) {
			ReaderParagraphBuffer buffer = fragment.getReaderCallback().getBuffer();
			if (buffer != null) {
				int seekGen = fragment.seekGeneration;
				buffer.fetchParagraph(new ForwardParagraphCallback(fragment, seekGen, page, paragraphOffset, paragraphIndex, listener),
						partIndex, paragraphIndex, false);
			}
		}
	}

	/**
	 * Backward counterpart of createPageModeItem, with a BackwardParagraphCallback.
	 */
	static void createPageModeItemBackwards(PageModeReaderFragment fragment, PageReadyListener listener, int partIndex,
			int paragraphIndex, int paragraphOffset, PageItem page) {
		Logger.verbose(TAG4, LogCategory.OTHER,
				"createPageModeItemBackwards() partIndex=" + partIndex + ", paragraphIndex=" + paragraphIndex
						+ ", offsetInParagraph=" + paragraphOffset + ", content=" + page);
		if (fragment.getReaderCallback() != null) {
			ReaderParagraphBuffer buffer = fragment.getReaderCallback().getBuffer();
			if (buffer != null) {
				int seekGen = fragment.seekGeneration;
				buffer.fetchParagraph(new BackwardParagraphCallback(fragment, seekGen, page, paragraphOffset, paragraphIndex, listener),
						partIndex, paragraphIndex, false);
			}
		}
	}

	/**
	 * Fills the page with lines from the start of the paragraph. Returns true if the whole paragraph fit on the page.
	 */
	static boolean appendParagraphToPageModeItem(PageModeReaderFragment fragment, PageItem page, int paragraphIndex,
			SpannableStringBuilder paragraph) {
		// A header page starts from the visible line count less the header lines: 23 visible and 9
		// header lines leave 14.
		int freeLines = fragment.getLinesPerPage();
		if (page.showsHeader()) {
			freeLines = fragment.getVisibleLineCount() - fragment.getPageHeaderLineCount(page.getPartIndex());
		}
		// Room for social proof is reserved only if it fits; otherwise the page stops showing it.
		if (page.showsSocialProof()) {
			if (freeLines - fragment.getSocialProofLineCount() >= 0) {
				freeLines -= fragment.getSocialProofLineCount();
			} else {
				page.setShowsSocialProof(false);
			}
		}
		// Lines already taken by earlier paragraphs on this page are not available.
		int availableLines = freeLines - page.getLineCount();
		SpannableStringBuilder remaining = paragraph;
		int lineIndex = 0;
		int consumed = 0;
		while (lineIndex < availableLines) {
			// On an empty page's first line or on the last available line, a remainder that is
			// just one or two newlines is taken whole. It adds 1 or 2 lines to the page's count,
			// but the loop index still advances by only one.
			if (page.getLineCount() == 0 || lineIndex == availableLines - 1) {
				if (remaining.length() == NEWLINE.length() && remaining.toString().equals(NEWLINE)) {
					consumed += NEWLINE.length();
					page.setLineCount(page.getLineCount() + NEWLINE.length());
					remaining = (SpannableStringBuilder) remaining.subSequence(1, remaining.length());
					lineIndex++;
					continue;
				}
				if (remaining.length() == PARAGRAPH_BREAK.length() && remaining.toString().equals(PARAGRAPH_BREAK)) {
					consumed += PARAGRAPH_BREAK.length();
					page.setLineCount(page.getLineCount() + PARAGRAPH_BREAK.length());
					remaining = (SpannableStringBuilder) remaining.subSequence(PARAGRAPH_BREAK.length(), remaining.length());
					lineIndex++;
					continue;
				}
			}
			if (remaining.length() > 0) {
				if (fragment.offscreenTextView == null) {
					return false;
				}
				// Counts how many characters from the front fit the view's width.
				int breakText = fragment.offscreenTextView.getPaint()
						.breakText(remaining, 0, remaining.length(), true, fragment.offscreenTextView.getWidth(), null);
				// move the break back to a whitespace so that words aren't split
				for (int candidate = breakText; candidate > 0; candidate--) {
					if (candidate >= remaining.length() || Character.isWhitespace(remaining.charAt(candidate - 1))) {
						breakText = candidate;
						break;
					}
				}
				if (breakText > remaining.length()) {
					breakText = remaining.length();
				}
				SpannableStringBuilder line = (SpannableStringBuilder) remaining.subSequence(0, breakText);
				int imageLines = fragment.countImageLines(line);
				// An image taller than the space left is moved to a later page, unless this page
				// is still empty and has no header.
				if (imageLines > availableLines && (page.getText().length() > 0 || page.showsHeader())) {
					break;
				}
				int usedLines;
				// Image lines advance the loop by their height, and one more line is charged for
				// the text line.
				if (imageLines > 0) {
					lineIndex += imageLines;
					usedLines = imageLines + 1;
				} else {
					usedLines = 1;
				}
				// A newline inside the measured line ends the line there: the text before it is
				// merged, the newline is appended, and both are counted as consumed.
				int newlineIndex = TextUtils.indexOf(line, NEWLINE);
				if (newlineIndex != -1) {
					SpannableStringBuilder lineStart = (SpannableStringBuilder) remaining.subSequence(0, newlineIndex);
					fragment.mergeIntoPage(page, lineStart, Placement.APPEND);
					page.getText().append(new SpannableString(NEWLINE));
					page.setLineCount(page.getLineCount() + usedLines);
					consumed = consumed + lineStart.length() + 1;
					newlineIndex++;
					remaining = (SpannableStringBuilder) remaining.subSequence(newlineIndex, remaining.length());
				} else {
					fragment.mergeIntoPage(page, line, Placement.APPEND);
					consumed += breakText;
					page.setLineCount(page.getLineCount() + usedLines);
					remaining = (SpannableStringBuilder) remaining.subSequence(breakText, remaining.length());
				}
			}
			// The paragraph fit. A page that began inside this paragraph adds its start offset:
			// starting at 120 and consuming 300 gives an end offset of 420. The page keeps room
			// only while free lines remain.
			if (remaining.length() == 0) {
				if (page.getStartParagraph() == paragraphIndex && page.getStartOffset() > 0) {
					page.setEndOffset(consumed + page.getStartOffset());
				} else {
					page.setEndOffset(consumed);
				}
				page.setHasRoom(true);
				if (freeLines - page.getLineCount() <= 0) {
					page.setHasRoom(false);
				}
				return true;
			}
			lineIndex++;
		}
		// the page is full
		page.setHasRoom(false);
		// The page is full: the end offset follows the same rule, and trailing newlines are
		// trimmed from the page text. The method returns true only if the paragraph was used up.
		if (page.getStartParagraph() == paragraphIndex && page.getStartOffset() > 0) {
			page.setEndOffset(consumed + page.getStartOffset());
		} else {
			page.setEndOffset(consumed);
		}
		while (page.getText().length() > 0 && page.getText().charAt(page.getText().length() - 1) == '\n') {
			page.setText((SpannableStringBuilder) page.getText().subSequence(0, page.getText().length() - 1));
		}
		return remaining != null && remaining.length() == 0;
	}

	/**
	 * Uses the paragraph count stored for the part: with 30 paragraphs, index 29 and above count
	 * as last.
	 */
	static boolean isLastParagraph(PageModeReaderFragment fragment, int paragraphIndex, int partIndex) {
		return paragraphIndex >= fragment.getPartOffsets().get(partIndex) - 1;
	}

	/**
	 * Fills the page with lines from the end of the paragraph, up to the given offset in the paragraph.
	 */
	static void appendParagraphToPageModeItemBackwards(PageModeReaderFragment fragment, PageItem page,
			SpannableStringBuilder paragraph, int endOffset) {
		// One line is held back from the backward fill.
		int linesPerPage = fragment.getLinesPerPage();
		String paragraphText = paragraph.toString();
		int availableLines = linesPerPage - page.getLineCount() - 1;
		SpannableStringBuilder remaining = paragraph;
		int consumed = 0;
		for (int lineIndex = 0; lineIndex < availableLines; lineIndex++) {
			if (remaining.length() > 0) {
				if (fragment.offscreenTextView == null) {
					return;
				}
				int breakText = fragment.offscreenTextView.getPaint()
						.breakText(remaining, 0, remaining.length(), false, fragment.offscreenTextView.getWidth(), null);
				// On the last line, it looks back from the break for a whitespace. When one is
				// found, the break stops just after it, so the line begins at a word. Otherwise
				// the measured break is kept.
				if (lineIndex >= availableLines - 1) {
					// on the last line, move the break to a whitespace so that words aren't split
					int candidate = breakText;
					boolean foundWhitespace = true;
					while (candidate > 0 && remaining.length() - candidate >= 0
							&& !Character.isWhitespace(remaining.charAt(remaining.length() - candidate))) {
						if (--candidate <= 0) {
							candidate = breakText;
							foundWhitespace = false;
							break;
						}
					}
					if (foundWhitespace && remaining.length() - candidate >= 0 && candidate - 1 > 0) {
						breakText = candidate - 1;
					} else {
						breakText = candidate;
					}
				}
				// A trailing newline becomes its own line at the page's top.
				if (remaining.charAt(remaining.length() - 1) == '\n') {
					page.getText().insert(0, new SpannableString(NEWLINE));
					page.setLineCount(page.getLineCount() + 1);
					consumed++;
					remaining = (SpannableStringBuilder) remaining.subSequence(0, remaining.length() - 1);
				} else {
					SpannableStringBuilder line;
					if (remaining.length() - breakText < 0) {
						line = (SpannableStringBuilder) remaining.subSequence(0, remaining.length());
					} else {
						line = (SpannableStringBuilder) remaining.subSequence(remaining.length() - breakText,
								remaining.length());
					}
					int imageLines = fragment.countImageLines(line);
					if (imageLines > availableLines && (page.getText().length() > 0 || page.showsHeader())) {
						break;
					}
					int usedLines;
					if (imageLines > 0) {
						imageLines--;
						int extraLines = Math.max(0, imageLines);
						lineIndex += extraLines;
						usedLines = extraLines + 1;
					} else {
						usedLines = 1;
					}
					// A newline inside the measured tail limits the line to the text after it; the
					// newline is put in front.
					int newlineIndex = TextUtils.lastIndexOf(line, '\n');
					if (newlineIndex != -1) {
						// the line sits at the end of the remaining text
						newlineIndex += remaining.length() - line.length();
						SpannableStringBuilder lineEnd = (SpannableStringBuilder) remaining.subSequence(newlineIndex + 1,
								remaining.length());
						fragment.mergeIntoPage(page, lineEnd, Placement.PREPEND);
						page.getText().insert(0, new SpannableString(NEWLINE));
						page.setLineCount(page.getLineCount() + usedLines);
						consumed = consumed + lineEnd.length() + 1;
						remaining = (SpannableStringBuilder) remaining.subSequence(0, newlineIndex);
					} else {
						fragment.mergeIntoPage(page, line, Placement.PREPEND);
						consumed += breakText;
						page.setLineCount(page.getLineCount() + usedLines);
						if (remaining.length() - breakText < 0) {
							remaining = new SpannableStringBuilder("");
						} else {
							remaining = (SpannableStringBuilder) remaining.subSequence(0, remaining.length() - breakText);
						}
					}
				}
			}
			// The paragraph fit: start offset = end offset − consumed, so 420 − 300 = 120. Social
			// proof and then header lines are reserved if they fit. The header is kept, even
			// though it does not fit, on a page still empty whose header alone fills a page;
			// otherwise it is dropped.
			if (remaining.length() == 0) {
				page.setStartOffset(endOffset - consumed);
				page.setHasRoom(true);
				int freeLines = linesPerPage - page.getLineCount();
				if (page.showsHeader() || page.showsSocialProof()) {
					if (page.showsSocialProof()) {
						if (freeLines - fragment.getSocialProofLineCount() >= 0) {
							freeLines -= fragment.getSocialProofLineCount();
						} else {
							page.setShowsSocialProof(false);
						}
					}
					if (page.showsHeader()) {
						int headerLines = fragment.getPageHeaderLineCount(page.getPartIndex());
						int linesAfterHeader = freeLines - headerLines;
						if (linesAfterHeader >= 0) {
							freeLines = linesAfterHeader;
						} else if (consumed == 0 && page.getLineCount() == 0 && headerLines >= fragment.getLinesPerPage()) {
							page.setShowsHeader(true);
						} else {
							page.setShowsHeader(false);
						}
					}
				}
				if (freeLines <= 0) {
					page.setHasRoom(false);
				}
				return;
			}
		}
		// the page is full
		int startOffset = endOffset - consumed;
		try {
			int pageEndOffset = page.getEndOffset();
			fragment.sentenceIterator.setText(paragraphText);
			int following = fragment.sentenceIterator.following(startOffset);
			// start the page at the next sentence boundary when there is one on the page
			if (fragment.sentenceIterator.previous() != startOffset && following >= startOffset && following < pageEndOffset) {
				page.setText((SpannableStringBuilder) page.getText().subSequence(following - startOffset, page.getText().length()));
				page.setStartOffset(following);
			} else {
				page.setStartOffset(startOffset);
			}
		} catch (IllegalArgumentException e) {
			Logger.info(TAG4, LogCategory.OTHER,
					"IllegalArgumentException in appendParagraphToPageModeItemBackwards: " + e.getMessage(), e, true);
			page.setStartOffset(startOffset);
		}
		// A full page built backward shows neither the header nor social proof.
		page.setHasRoom(false);
		if (page.showsHeader()) {
			page.setShowsHeader(false);
		}
		if (page.showsSocialProof()) {
			page.setShowsSocialProof(false);
		}
		while (page.getText().length() > 0 && page.getText().charAt(page.getText().length() - 1) == '\n') {
			page.setText((SpannableStringBuilder) page.getText().subSequence(0, page.getText().length() - 1));
		}
	}

	/**
	 * Paragraph 0 and any negative index count as first.
	 */
	static boolean isFirstParagraph(PageModeReaderFragment fragment, int paragraphIndex) {
		return paragraphIndex <= 0;
	}
}
