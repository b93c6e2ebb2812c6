/*
 * Reacts to ViewPager swipes in the paged reader. While a page is being dragged it hides the
 * selection handles. When a page is selected it re-renders stale neighbouring pages, shows
 * load-error snackbars and reports the chapter direction. It then either starts loading a
 * LoadingPageItem from its neighbour or, for a rendered page, publishes the page index, content
 * type and progress and preloads the next loading page. When scrolling settles it restores the
 * text selection and calls finishReading. lastOffset and currentPosition carry state between
 * callbacks, and reader.isPageLoadPending keeps the last one-page move direction for later loads.
 */
package wp.wattpad.reader.readingmodes.paging;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import wp.wattpad.reader.callbacks.ReaderCallback;
import wp.wattpad.reader.readingmodes.common.ReaderFragment;
import wp.wattpad.reader.readingmodes.paging.items.LoadingPageItem;
import wp.wattpad.reader.readingmodes.paging.items.PageItem;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

class ReaderPageChangeListener implements ViewPager.OnPageChangeListener {
   /**
    * The position offset from the previous onPageScrolled call; onPageScrollStateChanged also
    * reads it to tell whether a swipe stopped partway.
    */
   private float lastOffset;
   /**
    * The pager item when the current drag began; onPageSelected compares against it to tell a
    * forward move from a backward one.
    */
   private int currentPosition;
   final PageModeReaderFragment reader;

   ReaderPageChangeListener(PageModeReaderFragment reader) {
      this.reader = reader;
      this.currentPosition = this.reader.pager.getCurrentItem();
   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      if(this.reader.pagerAdapter != null && this.reader.pagerAdapter.getFragments() != null) {
         // When the offset falls since the last call, the page to the right of position is used.
         // Example: at position 2, an offset that drops from 0.6 to 0.4 looks up fragment 3.
         if(this.lastOffset > positionOffset) {
            ++position;
         }

         ReaderPageFragment page = this.reader.pagerAdapter.getFragments().get(position);
         if(page != null && this.reader.getSelectionHelper().isShowingHandles()) {
            this.reader.getSelectionHelper().hideStartHandle();
            this.reader.getSelectionHelper().hideEndHandle();
         }

         this.lastOffset = positionOffset;
      }
   }

   @Override
   public void onPageSelected(int position) {
      Logger.debug(PageModeReaderFragment.TAG4, "onPageSelected() : " + position + "; Total: " + this.reader.pagerAdapter.getCount());
      // pageCount is read before any state changes here and is the value passed to navigateChapter
      // and onPageChanged.
      int pageCount = this.reader.getPageCount();
      // Re-render stale neighbouring pages so they are up to date when swiped to
      if(position > 0) {
         ArrayList<PageItem> items = this.reader.pagerAdapter.getPages();
         int previousPosition = position - 1;
         PageItem previousItem = items.get(previousPosition);
         if(previousItem != null && previousItem.getRenderState() == PageItem.RenderState.STALE) {
            previousItem.resetRenderState();
            ReaderPageFragment previousPage = this.reader.pagerAdapter.getFragments().get(previousPosition);
            if(previousPage != null) {
               previousPage.getContentView().invalidate();
            }
         }
      }

      // This check keeps items.get(position + 1) in range; the last page has no next neighbour.
      if(position < this.reader.pagerAdapter.getCount() - 1) {
         ArrayList<PageItem> items = this.reader.pagerAdapter.getPages();
         int nextPosition = position + 1;
         PageItem nextItem = items.get(nextPosition);
         if(nextItem != null && nextItem.getRenderState() == PageItem.RenderState.STALE) {
            nextItem.resetRenderState();
            ReaderPageFragment nextPage = this.reader.pagerAdapter.getFragments().get(nextPosition);
            if(nextPage != null) {
               nextPage.getContentView().invalidate();
            }
         }
      }

      ReaderFragment.ContentType displayType = this.reader.getDisplayType();
      PageItem item = this.reader.pagerAdapter.getPages().get(position);
      // A connection error wins over a load error, so at most one snackbar is shown per selection.
      // Nothing is shown when getView() is null.
      if(item.hasLoadError() && item.isLoading()) {
         if(this.reader.getView() != null) {
            SnackbarUtils.showLongSnackbar(this.reader.getView(), R.string.connectionerror);
         }
      } else if(item.hasLoadError() && this.reader.getView() != null) {
         SnackbarUtils.showSnackbar(this.reader.getView(), R.string.reader_paragraph_load_error);
      }

      // Only a move of exactly one page changes isPageLoadPending: true going forward, false going
      // back. A jump of several pages leaves it as it was. Example: currentPosition 4 and position
      // 5 navigate FORWARD.
      if(position == this.currentPosition + 1) {
         this.reader.isPageLoadPending = true;
         this.reader.getReaderCallback().navigateChapter(ReaderCallback.Direction.FORWARD, pageCount, false);
      } else if(position == this.currentPosition - 1) {
         this.reader.isPageLoadPending = false;
         this.reader.getReaderCallback().navigateChapter(ReaderCallback.Direction.BACKWARD, pageCount, false);
      }

      // currentPosition is refreshed from the pager so the next selection is compared against the
      // page now shown.
      this.currentPosition = this.reader.pager.getCurrentItem();
      if(item instanceof LoadingPageItem) {
         Logger.debug(PageModeReaderFragment.TAG4, "onPageSelected() scrolled to loading page mode item... rendering");
         LoadingPageItem loadingItem = (LoadingPageItem)item;
         // With a single page there is no neighbour to load from.
         if(this.reader.pagerAdapter.getPages().size() == 1) {
            return;
         }

         // The direction picks the neighbour. After a forward move, the page before seeds
         // loadNextPage. After a backward move, the page after seeds loadPreviousPage. Each branch
         // also needs that index in range.
         if(this.reader.isPageLoadPending && position - 1 >= 0) {
            PageItem neighbourItem = this.reader.pagerAdapter.getPages().get(position - 1);
            Logger.debug(PageModeReaderFragment.TAG4, "onPageSelected() loading next page with previousItem " + neighbourItem);
            this.reader.loadNextPage(loadingItem, neighbourItem, PageModeReaderFragment.LoadType.NEXT);
            return;
         }

         if(!this.reader.isPageLoadPending && position + 1 < this.reader.pagerAdapter.getPages().size()) {
            PageItem neighbourItem = this.reader.pagerAdapter.getPages().get(position + 1);
            Logger.debug(PageModeReaderFragment.TAG4, "onPageSelected() loading previous page with previousItem " + neighbourItem);
            this.reader.loadPreviousPage(loadingItem, neighbourItem);
         }
      } else {
         Logger.debug(PageModeReaderFragment.TAG4, "onPageSelected() scrolled to an item that is already rendered");
         // The callback and the stored index and content type are updated only when one of them
         // differs from the stored values.
         if(pageCount != this.reader.getSelectedIndex() || displayType != this.reader.getContentType()) {
            this.reader.getReaderCallback().onPageChanged(pageCount);
            this.reader.setSelectedIndex(pageCount);
            this.reader.setContentType(displayType);
         }

         this.reader.getReaderCallback().setScrollFraction(this.reader.getCurrentPageProgress());
         // While moving forward, a next page that is still loading is preloaded with the current
         // page as its predecessor.
         if(this.reader.isPageLoadPending && position + 1 < this.reader.pagerAdapter.getPages().size()) {
            PageItem nextItem = this.reader.pagerAdapter.getPages().get(position + 1);
            if(nextItem instanceof LoadingPageItem) {
               this.reader.loadNextPage((LoadingPageItem)nextItem, item, PageModeReaderFragment.LoadType.PRELOAD_NEXT);
            }
         }
      }

   }

   @Override
   public void onPageScrollStateChanged(int state) {
      if(state == ViewPager.SCROLL_STATE_IDLE) {
         Logger.debug(PageModeReaderFragment.TAG4, "state idle in page mode, current position: " + this.reader.pager.getCurrentItem() + " num pages: " + this.reader.pagerAdapter.getCount());
         int currentItem = this.reader.pager.getCurrentItem();
         // This guards against an empty adapter or a current item past the end of the list.
         if(this.reader.pagerAdapter.getCount() <= 0 || currentItem >= this.reader.pagerAdapter.getCount()) {
            return;
         }

         PageItem pageItem = this.reader.pagerAdapter.getPages().get(currentItem);
         // A loading page has no text to restore a selection on, and finishReading is skipped for
         // it as well.
         if(pageItem instanceof LoadingPageItem) {
            return;
         }

         ReaderPageFragment page = this.reader.pagerAdapter.getFragments().get(currentItem);
         if(page != null && page.getContentView() != null) {
            PageModeReaderFragment.restoreSelection(this.reader, pageItem, page);
         }

         this.reader.getReaderCallback().finishReading();
      } else {
         // The overlay is dismissed only when the last offset lies strictly between 0.001 and
         // 0.999, that is, mid-swipe rather than resting on a page.
         if(this.lastOffset > 0.001F && this.lastOffset < 0.999F) {
            this.reader.getReaderCallback().dismissOverlay();
         }

         // The start page is captured when a drag begins, so onPageSelected sees the page the drag
         // started from.
         if(state == ViewPager.SCROLL_STATE_DRAGGING) {
            this.currentPosition = this.reader.pager.getCurrentItem();
         }
      }

   }
}
