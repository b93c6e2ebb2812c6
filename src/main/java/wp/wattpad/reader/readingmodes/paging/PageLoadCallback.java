/*
 * Receives the result of a page-offset lookup from the paragraph buffer. A non-negative integer is
 * stored in the reader's part offsets under the saved position and may start a completion task on
 * the UI thread. A negative result or a failure marks the loading page as failed and shows a
 * connection-error snackbar.
 */
package wp.wattpad.reader.readingmodes.paging;

import wp.wattpad.reader.ReaderParagraphBuffer;
import wp.wattpad.reader.readingmodes.paging.items.LoadingPageItem;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class PageLoadCallback implements ReaderParagraphBuffer.InfoCallback {
   final int position;
   final Runnable onComplete;
   final int pageIndex;
   final LoadingPageItem item;
   final PageModeReaderFragment reader;

   PageLoadCallback(PageModeReaderFragment reader, int position, Runnable onComplete, int pageIndex, LoadingPageItem item) {
      this.reader = reader;
      this.position = position;
      this.onComplete = onComplete;
      this.pageIndex = pageIndex;
      this.item = item;
   }

   @Override
   public void onFailure(String message) {
      // A failure is acted on only when pageIndex equals the reader's current seekGeneration; any
      // other failure is dropped without a snackbar.
      if(this.pageIndex == this.reader.seekGeneration) {
         this.item.setLoadFailed(true);
         if(this.reader.getView() != null) {
            SnackbarUtils.showSnackbar(this.reader.getView(), R.string.connectionerror);
         }
      }

   }

   @Override
   public void onLoading() {
   }

   @Override
   public void onSuccess(Object result) {
      // The result is cast and unboxed, so a null or non-Integer result throws here.
      int value = (Integer)result;
      if(value >= 0) {
         // Example: position 3 with value 120 appends 120 under key 3 in the reader's offsets.
         this.reader.getPartOffsets().append(this.position, value);
         if(this.onComplete != null && this.reader.getView() != null) {
            // Completion is posted to the container view so it runs on the UI thread, and only
            // when a completion task was given and the view still exists.
            this.reader.getView().post(new PageLoadedRunnable(this));
         }
      } else {
         // Unlike onFailure, a negative value marks the item failed without checking
         // seekGeneration, and it shows the long snackbar.
         this.item.setLoadFailed(true);
         if(this.reader.getView() != null) {
            SnackbarUtils.showLongSnackbar(this.reader.getView(), R.string.connectionerror);
         }
      }

   }
}
