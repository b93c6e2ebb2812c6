package wp.wattpad.reader.readingmodes.paging;

import android.text.SpannableStringBuilder;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.reader.ReaderParagraphBuffer;
import wp.wattpad.reader.readingmodes.paging.items.PageItem;

/**
 * Passes paragraphs loaded for a page to the reader's worker thread, from where the page is filled
 * on the main thread; a failed load hands the page on marked as failed. Download and part-request
 * events are ignored.
 */
abstract class PageParagraphListener implements ReaderParagraphBuffer.ParagraphListener {
   final int paragraphIndex;
   final int position;
   final PageModeReaderFragment.LoadMode loadType;
   final int paragraphOffset;
   final PageItem item;
   final PageModeReaderFragment reader;

   PageParagraphListener(PageModeReaderFragment reader, int position, PageItem item, int paragraphOffset, int paragraphIndex, PageModeReaderFragment.LoadMode loadType) {
      this.reader = reader;
      this.position = position;
      this.item = item;
      this.paragraphOffset = paragraphOffset;
      this.paragraphIndex = paragraphIndex;
      this.loadType = loadType;
   }

   @Override
   public void onDownloading() {
   }

   /** Lays the paragraph's text (null when it has none) onto the page. */
   abstract void layOut(int partIndex, SpannableStringBuilder text);

   /** The paragraph could not be had: the page is handed on as failed. */
   abstract void onLoadFailed();

   @Override
   public void onError(Part part, int index, ReaderParagraphBuffer.ErrorType errorType, String message) {
      this.reader.getHandler().post(() -> {
         if (this.position == this.reader.seekGeneration) {
            onLoadFailed();
         }
      });
   }

   @Override
   public void onParagraphLoaded(boolean fromCache, int partIndex, int loadedParagraphIndex, SpannableStringBuilder builder) {
      // Ignore results that belong to an outdated load request
      if(this.position == this.reader.seekGeneration && this.reader.workerThread != null) {
         // position is compared with reader.seekGeneration, so it must be the generation captured
         // when the request was made. A later seek changes it and drops this result, as does a
         // missing worker thread.
         this.reader.workerThread.post(new PageParagraphRunnable(this, builder, partIndex));
      }
   }

   @Override
   public void onPartRequested(Part part) {
   }
}
