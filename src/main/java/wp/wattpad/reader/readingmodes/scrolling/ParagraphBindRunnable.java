/*
 * Binds a loaded paragraph to its list row on the UI thread. It trims a doubled trailing newline
 * and restores the selection state. It installs an edge listener and hides the loading view.
 * Paragraph comments are detached, reset and reloaded only when the new text differs from what the
 * view already shows. A null text shows a load-error toast once per adapter, guarded by its
 * hasLoadError flag.
 */
package wp.wattpad.reader.readingmodes.scrolling;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import wp.wattpad.reader.readingmodes.scrolling.models.ParagraphItem;
import wp.wattpad.reader.utils.PartUtils;
import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;

class ParagraphBindRunnable implements Runnable {
   final SpannableStringBuilder builder;
   final ParagraphItem paragraph;
   final ScrollParagraphListener callback;
   final int partIndex;

   ParagraphBindRunnable(ScrollParagraphListener callback, SpannableStringBuilder builder, ParagraphItem paragraph, int partIndex) {
      this.callback = callback;
      this.builder = builder;
      this.paragraph = paragraph;
      this.partIndex = partIndex;
   }

   @Override
   public void run() {
      Spanned text = this.builder;
      // Drop one newline when the paragraph ends with a blank line
      if(this.builder != null && this.builder.length() > 1 && this.builder.charAt(this.builder.length() - 2) == 10 && this.builder.charAt(this.builder.length() - 1) == 10) {
         text = (Spanned)this.builder.subSequence(0, this.builder.length() - 1);
      }

      CharSequence currentText = this.callback.textView.getText();
      boolean textChanged;
      // Null text always counts as changed; otherwise the shared span cache decides whether the
      // new text matches the displayed one.
      if(text != null && this.callback.adapter.paragraphSpanCache.matches(text, currentText)) {
         textChanged = false;
      } else {
         textChanged = true;
      }

      if(textChanged) {
         this.callback.commentHelper.detach(this.callback.container);
         this.callback.commentHelper.reset(this.callback.container);
      }

      // This clears the 1000-pixel placeholder height that a newly inflated row receives in
      // getView.
      this.callback.textView.setMinHeight(0);
      this.callback.textView.setText(text, TextView.BufferType.EDITABLE);
      if(text == null && !this.callback.adapter.hasLoadError) {
         this.callback.adapter.hasLoadError = true;
         ToastUtils.showToast(R.string.reader_paragraph_load_error);
      }

      switch(this.paragraph.getCursorState()) {
      case NO_CURSOR:
         this.callback.textView.hideSelection();
         break;
      case START_CURSOR:
      case END_CURSOR:
      case SELECTION_WITH_NO_CURSOR:
      case BOTH_CURSORS:
         this.callback.textView.showSelection(this.paragraph.getSelectionStart(), this.paragraph.getSelectionEnd());
         break;
      default:
         break;
      }

      this.callback.textView.setReachEdgeListener(new ParagraphEdgeListener(this));
      // 8 is View.GONE.
      this.callback.loadingView.setVisibility(8);
      this.callback.commentHelper.attach(this.callback.container, this.callback.textView, (Activity)this.callback.adapter.getContext());
      // Comments reload only when the text changed, which pairs with the detach and reset done
      // earlier.
      if(textChanged) {
         String partId = PartUtils.getPartIdAt(this.callback.adapter.story, this.partIndex);
         this.callback.commentHelper.loadComments(this.callback.container, this.callback.textView, partId);
      }

   }
}
