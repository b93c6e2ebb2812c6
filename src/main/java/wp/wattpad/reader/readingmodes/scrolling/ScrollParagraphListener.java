/*
 * Receives one paragraph from the buffer for a scrolling-mode row. If the row still holds that
 * paragraph, the listener binds it on the UI thread and runs a prefetch from it. A download in
 * progress is reported to the adapter's edge listener as onLoadPrevious. Errors and part requests
 * are ignored here.
 */
package wp.wattpad.reader.readingmodes.scrolling;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.reader.ReaderParagraphBuffer;
import wp.wattpad.reader.comment.helpers.ParagraphCommentHelper;
import wp.wattpad.reader.readingmodes.scrolling.models.ParagraphItem;
import wp.wattpad.ui.views.SelectableTextView;
import wp.wattpad.util.threading.ThreadUtils;

class ScrollParagraphListener implements ReaderParagraphBuffer.ParagraphListener {
   final ReaderParagraphAdapter adapter;
   final ParagraphCommentHelper commentHelper;
   final SelectableTextView textView;
   final ViewGroup container;
   final View loadingView;

   ScrollParagraphListener(ReaderParagraphAdapter adapter, ViewGroup container, SelectableTextView textView, ParagraphCommentHelper commentHelper, View loadingView) {
      this.adapter = adapter;
      this.container = container;
      this.textView = textView;
      this.commentHelper = commentHelper;
      this.loadingView = loadingView;
   }

   @Override
   public void onDownloading() {
      if(this.adapter.edgeListener != null) {
         this.adapter.edgeListener.onLoadPrevious();
      }

   }

   @Override
   public void onParagraphLoaded(boolean fromCache, int partIndex, int paragraphIndex, SpannableStringBuilder builder) {
      // The row tag set in getView names the paragraph this row currently shows.
      ParagraphItem paragraph = ((ReaderParagraphAdapter.ParagraphTag)this.container.getTag()).paragraph;
      // The recycled view may already show another paragraph
      if(paragraph.getParagraphIndex() == paragraphIndex) {
         Runnable bindRunnable = new ParagraphBindRunnable(this, builder, paragraph, partIndex);
         Runnable prefetchRunnable = new ParagraphPrefetchRunnable(this, partIndex, paragraphIndex);
         // On the UI thread, the bind runs at once and the prefetch is handed to
         // ThreadUtils.execute. From any other thread, the bind is posted to the UI thread and the
         // prefetch runs on the calling thread. Either way the bind happens on the UI thread.
         if(ThreadUtils.isUiThread()) {
            bindRunnable.run();
            ThreadUtils.execute(prefetchRunnable);
         } else {
            ThreadUtils.runOnUiThread(bindRunnable);
            prefetchRunnable.run();
         }

      }
   }

   @Override
   public void onError(Part part, int index, ReaderParagraphBuffer.ErrorType errorType, String message) {
   }

   @Override
   public void onPartRequested(Part part) {
   }
}
