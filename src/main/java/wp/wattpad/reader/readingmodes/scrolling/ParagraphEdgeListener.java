/*
 * Forwards selection-start, selection-end, top-edge and bottom-edge events from a paragraph's text
 * view to the adapter's action listener. Each event is passed on only when its view is the bound
 * text view and an action listener is set; otherwise it is ignored.
 */
package wp.wattpad.reader.readingmodes.scrolling;

import android.widget.TextView;

import wp.wattpad.util.spannable.ReachEdgeListener;

class ParagraphEdgeListener implements ReachEdgeListener {
   final ParagraphBindRunnable owner;

   ParagraphEdgeListener(ParagraphBindRunnable owner) {
      this.owner = owner;
   }

   @Override
   public void onSelectionStart(TextView view) {
      // The paragraph reported is the one captured by the bind that created this listener.
      if(this.owner.callback.textView == view && this.owner.callback.adapter.actionListener != null) {
         this.owner.callback.adapter.actionListener.onParagraphSelected(this.owner.paragraph, this.owner.callback.textView);
      }

   }

   @Override
   public void onSelectionEnd(TextView view) {
      if(this.owner.callback.textView == view && this.owner.callback.adapter.actionListener != null) {
         this.owner.callback.adapter.actionListener.onParagraphUnselected(this.owner.paragraph, this.owner.callback.textView);
      }

   }

   @Override
   public void onReachTop(TextView view) {
      if(this.owner.callback.textView == view && this.owner.callback.adapter.actionListener != null) {
         this.owner.callback.adapter.actionListener.onReachTop();
      }

   }

   @Override
   public void onReachBottom(TextView view) {
      if(this.owner.callback.textView == view && this.owner.callback.adapter.actionListener != null) {
         this.owner.callback.adapter.actionListener.onReachBottom();
      }

   }
}
