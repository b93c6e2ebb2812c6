/*
 * Lets link spans inside a TextView react to touch. A down over a ListenerClickableSpan activates
 * that span and redraws. An up clicks the span under the finger if a press is still active. An
 * outside event, a cancel, or a move past the static touch slop deactivates the pressed span
 * without a click. The view must be a TextView whose text is Spannable and already laid out.
 */
package wp.wattpad.newsfeed;

import android.text.Layout;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import wp.wattpad.util.spannable.ListenerClickableSpan;

public class LinkTouchListener implements View.OnTouchListener {
   /**
    * Non-null only between a down on a link and the matching up, cancel or slop-breaking move.
    */
   private ListenerClickableSpan pressedSpan;
   private float downX;
   private float downY;
   private static float touchSlop;

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      TextView textView = (TextView)view;
      if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_DOWN) {
         if ((event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_MOVE && (Math.abs(this.downX - event.getX()) > touchSlop || Math.abs(this.downY - event.getY()) > touchSlop)) && this.pressedSpan != null) {
            this.pressedSpan.deactivate();
            this.pressedSpan = null;
            textView.invalidate();
            return true;
         } else {
            // Moves inside the slop, and any event when no span is pressed, are left unconsumed.
            return false;
         }
      } else {
         int x = (int)event.getX();
         int y = (int)event.getY();
         if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = (float)x;
            this.downY = (float)y;
         }

         // Map the touch point to a character offset in the laid-out text
         x -= textView.getTotalPaddingLeft();
         // Example: a touch at y=120 with 20 px of total top padding and a scrollY of 300 lands on
         // layout y=400.
         y -= textView.getTotalPaddingTop();
         x += textView.getScrollX();
         y += textView.getScrollY();
         Layout layout = textView.getLayout();
         int line = layout.getLineForVertical(y);
         int off = layout.getOffsetForHorizontal(line, (float)x);
         ListenerClickableSpan[] link = ((Spannable)textView.getText()).getSpans(off, off, ListenerClickableSpan.class);
         // Read before the up clears pressedSpan, so the click below still knows a press was
         // active.
         boolean wasPressed = this.pressedSpan != null;
         if (event.getAction() == MotionEvent.ACTION_UP && wasPressed) {
            this.pressedSpan.deactivate();
            this.pressedSpan = null;
            textView.invalidate();
         }

         if (link.length != 0) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
               if (wasPressed) {
                  // The clicked span is the one under the lift point, found from this event's
                  // coordinates.
                  link[0].onClick(textView);
               }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
               this.pressedSpan = link[0];
               this.pressedSpan.activate();
               textView.invalidate();
            }
         }

         // Down and up are always consumed, even when no link is hit.
         return true;
      }
   }

   /**
    * Static, so it applies to every instance. Until it is set the slop is 0 and any move cancels.
    */
   public static void setTouchSlop(float touchSlop) {
      LinkTouchListener.touchSlop = touchSlop;
   }
}
