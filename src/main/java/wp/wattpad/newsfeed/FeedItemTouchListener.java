/*
 * Gives a feed row element press feedback and turns a completed tap into a listener callback. On
 * down it tints the target view and, in IMAGE_BACKGROUND mode, also dims the image. On up it
 * restores the look and, if the press was never cancelled, calls onItemClick for PADDING or
 * onItemAction for IMAGE_BACKGROUND. Moving past the shared static touch slop, or a cancel, clears
 * the press so the later up fires nothing. The pressed flag is the only state carried from one
 * event to the next.
 */
package wp.wattpad.newsfeed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import wp.wattpad.newsfeed.model.NewsFeedEvent;
import wp.wattpad.ui.views.SmartImageView;

public class FeedItemTouchListener implements View.OnTouchListener {
   private float downX;
   private float downY;
   /**
    * Color values, not resource ids: one is applied to targetView while pressed, the other after
    * release or cancel.
    */
   private int pressedColor;
   private int normalColor;
   /**
    * One of the TouchType constants. Any other value still swaps the background color but changes
    * no padding or image and fires no callback.
    */
   private int type;
   private View targetView;
   /**
    * Set on down and cleared on up or cancel. An up calls the listener only while this is still
    * true.
    */
   private boolean pressed;
   private NewsFeedEvent item;
   /**
    * Shared by every instance and 0 until setTouchSlop runs, so until then any movement at all
    * cancels the press.
    */
   private static float touchSlop;
   private NewsFeedAdapter.Listener listener;
   /**
    * Read only in IMAGE_BACKGROUND mode, so it may be null for PADDING.
    */
   private SmartImageView image;

   public FeedItemTouchListener(int type, View targetView, SmartImageView image, int pressedColor, int normalColor, NewsFeedEvent item) {
      this.type = type;
      this.targetView = targetView;
      this.pressedColor = pressedColor;
      this.normalColor = normalColor;
      this.item = item;
      this.image = image;
   }

   public void setListener(NewsFeedAdapter.Listener listener) {
      this.listener = listener;
   }

   @Override
   public boolean onTouch(View view, MotionEvent motionEvent) {
      if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
         if (this.type == FeedItemTouchListener.TouchType.PADDING) {
            // The 5-pixel padding on every side is set back to 0 on both up and cancel.
            this.targetView.setPadding(5, 5, 5, 5);
         } else if (this.type == FeedItemTouchListener.TouchType.IMAGE_BACKGROUND) {
            this.image.setBackgroundColor(Color.BLACK);
            // An alpha of 115 out of 255 lets the black background show through the dimmed image;
            // 255 restores it.
            this.image.setAlpha(115);
         }

         this.targetView.setBackgroundColor(this.pressedColor);
         this.downX = motionEvent.getX();
         this.downY = motionEvent.getY();
         this.pressed = true;
         // Consuming the down is what lets the later move and up events reach this listener.
         return true;
      }

      if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
         if (this.type == FeedItemTouchListener.TouchType.PADDING) {
            this.targetView.setPadding(0, 0, 0, 0);
         } else if (this.type == FeedItemTouchListener.TouchType.IMAGE_BACKGROUND) {
            this.image.setBackgroundColor(Color.TRANSPARENT);
            this.image.setAlpha(255);
         }

         // The look is restored on every up, but the callback fires only if no move or cancel
         // cleared the press first.
         if (this.pressed) {
            if (this.type == FeedItemTouchListener.TouchType.PADDING) {
               if (this.listener != null) {
                  this.listener.onItemClick(this.item);
               }
            } else if (this.type == FeedItemTouchListener.TouchType.IMAGE_BACKGROUND && this.listener != null) {
               this.listener.onItemAction(this.item);
            }

            this.pressed = false;
         }

         this.targetView.setBackgroundColor(this.normalColor);
         return true;
      }

      // Only MOVE, OUTSIDE and CANCEL reach the slop check, and any other action is
      // not consumed. Example: with a slop of 10 and a down at x=100, a move to 108 keeps the
      // press and a move to 111 cancels it.
      if (motionEvent.getAction() != MotionEvent.ACTION_MOVE && motionEvent.getAction() != MotionEvent.ACTION_OUTSIDE && motionEvent.getAction() != MotionEvent.ACTION_CANCEL) {
         return false;
      } else {
         // Cancel the pressed state on CANCEL or once the finger moves beyond the touch slop
         if (this.pressed && (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || Math.abs(this.downX - motionEvent.getX()) > touchSlop || Math.abs(this.downY - motionEvent.getY()) > touchSlop)) {
            if (this.type == FeedItemTouchListener.TouchType.PADDING) {
               this.targetView.setPadding(0, 0, 0, 0);
            } else if (this.type == FeedItemTouchListener.TouchType.IMAGE_BACKGROUND) {
               this.image.setBackgroundColor(Color.TRANSPARENT);
               this.image.setAlpha(255);
            }

            this.pressed = false;
            this.targetView.setBackgroundColor(this.normalColor);
         }

         return true;
      }
   }

   /**
    * The field is static, so this sets the slop for all instances at once.
    */
   public static void setTouchSlop(float touchSlop) {
      FeedItemTouchListener.touchSlop = touchSlop;
   }

   public static final class TouchType {
      public static final int PADDING = 1;
      public static final int IMAGE_BACKGROUND = 2;
      private static final int[] VALUES = new int[]{PADDING, IMAGE_BACKGROUND};

      /**
       * Returns a copy so callers cannot change the shared array.
       */
      public static int[] values() {
         return VALUES.clone();
      }

      protected TouchType() {
      }
   }
}
