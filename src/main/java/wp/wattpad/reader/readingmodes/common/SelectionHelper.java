/*
 * Positions and drags the two text-selection handles of a SelectableTextView, each drawn as a
 * small View in its own PopupWindow. Callers set the start and end views, then show a handle: the
 * view computes where the handle belongs, and that point is shifted to window coordinates.
 * Dragging turns the finger position, taken relative to the view's window origin, into a character
 * index that moves the selection start or end without letting the two cross. On release the handle
 * snaps to its index, and the active and dragging flags are shared between this helper and both
 * handles.
 */
package wp.wattpad.reader.readingmodes.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

import wp.wattpad.ui.views.SelectableTextView;
import wp.wattpad.util.UiHelper;
import wp.wpbeta.R;

/**
 * Helper class for moving selection handles around.
 */
public class SelectionHelper {

    private SelectableTextView startView;
    private SelectableTextView endView;
    private SelectionHandle startHandle;
    private SelectionHandle endHandle;
    /**
     * True from a show call until the matching hide. Handle touches are ignored while both flags
     * are false, and hide calls do nothing unless the flag is set.
     */
    private volatile boolean startActive;
    private volatile boolean endActive;
    private volatile boolean draggingStart;
    private volatile boolean draggingEnd;
    /**
     * Window coordinates of the view's top-left corner, as last read by updateAnchor. Touch points
     * are made view-relative by subtracting them.
     */
    private volatile int anchorX;
    private volatile int anchorY;
    private DisplayMetrics metrics;

    public SelectionHelper(WeakReference<ReaderFragment> readerFragmentRef) {
        // The handles and display metrics are built only if the fragment is still reachable;
        // otherwise they stay null.
        ReaderFragment readerFragment = readerFragmentRef.get();
        if (readerFragment != null) {
            metrics = UiHelper.getDisplayMetrics(readerFragment.requireContext());
            startHandle = new SelectionHandle(readerFragment.requireContext(), HandleType.LEFT, this);
            endHandle = new SelectionHandle(readerFragment.requireContext(), HandleType.RIGHT, this);
        }
    }

    public void setStartView(SelectableTextView startView) {
        if (this.startView != startView) {
            this.startView = startView;
        }
    }

    public void setEndView(SelectableTextView endView) {
        if (this.endView != endView) {
            this.endView = endView;
        }
    }

    private void updateAnchor(SelectableTextView view) {
        if (view == null) {
            return;
        }
        int[] xy = view.getTempCoordinates();
        view.getLocationInWindow(xy);
        anchorX = xy[0];
        anchorY = xy[1];
    }

    public void showStartHandle(SelectableTextView view) {
        if (view == null) {
            return;
        }
        int offset = view.getSelectionStart();
        int[] xy = view.getTempCoordinates();
        // The handle point is computed in view coordinates, allowing for the view's internal
        // vertical scroll, then shifted by the view's window position. For example, (40, 120) in a
        // view at window origin (0, 300) becomes (40, 420).
        view.computeStartHandlePosition(offset, view.getScrollYInternal(), xy);

        // A separate array is needed because xy still holds the handle point that the window
        // offset is added to.
        int[] xyWindow = new int[2];
        view.getLocationInWindow(xyWindow);
        xy[0] += xyWindow[0];
        xy[1] += xyWindow[1];

        if (startHandle.getVisibility() != View.VISIBLE) {
            startHandle.setVisibility(View.VISIBLE);
        }
        startHandle.showAt(view, xy[0], xy[1]);
        startActive = true;
    }

    public void showEndHandle(SelectableTextView view) {
        if (view == null) {
            return;
        }
        int offset = view.getSelectionEnd();
        int[] xy = view.getTempCoordinates();
        view.computeEndHandlePosition(offset, view.getScrollYInternal(), xy);

        final int[] xyWindow = new int[2];
        view.getLocationInWindow(xyWindow);
        xy[0] += xyWindow[0];
        xy[1] += xyWindow[1];

        if (endHandle.getVisibility() != View.VISIBLE) {
            endHandle.setVisibility(View.VISIBLE);
        }
        endHandle.showAt(view, xy[0], xy[1]);
        endActive = true;
    }

    public void hideStartHandle() {
        // Guarded by the flag so that repeated or early hide calls never dismiss a popup this
        // helper did not show.
        if (startActive) {
            startHandle.dismiss();
            startActive = false;
        }
    }

    public void hideEndHandle() {
        if (endActive) {
            endHandle.dismiss();
            endActive = false;
        }
    }

    public boolean isShowingHandles() {
        return startActive || endActive;
    }

    public boolean isDragging() {
        return draggingStart || draggingEnd;
    }

    public boolean isDraggingStart() {
        return draggingStart;
    }

    public boolean isDraggingEnd() {
        return draggingEnd;
    }

    /**
     * Lets a caller end a drag that the handles did not finish themselves; it neither moves nor
     * hides the handles.
     */
    public void stopDragging() {
        this.draggingStart = false;
        this.draggingEnd = false;
    }

    /**
     * Selection handle that can be dragged in order to set the start/end text indexes.
     */
    private class SelectionHandle extends View {

        private SelectionHelper owner;
        private final PopupWindow popup;
        private Drawable handleDrawable;
        private int handleWidth;
        private int handleHeight;
        /**
         * Distance from the popup's top-left corner to the selection point the handle marks, so
         * the popup is placed at the point minus this offset.
         */
        private int offsetX;
        private int offsetY;
        private int touchOffsetX;
        private int touchOffsetY;

        public SelectionHandle(Context context, int handleType, SelectionHelper owner) {
            super(context);
            this.owner = owner;
            handleDrawable = handleType == HandleType.LEFT ? getResources().getDrawable(R.drawable.ic_select_handle_left) : getResources().getDrawable(R.drawable.ic_select_handle_right);

            popup = new PopupWindow(this);
            // Clipping is disabled so the popup can be placed partly off screen, as happens for a
            // selection at the display edge.
            popup.setClippingEnabled(false);

            handleHeight = handleDrawable.getIntrinsicHeight();
            handleWidth = handleDrawable.getIntrinsicWidth();
            popup.setWidth(handleWidth);
            popup.setHeight(handleHeight);

            // The left handle's tip sits 4 dp in from its right edge, and the right handle's tip 4
            // dp in from its left edge. With a 48-pixel drawable at 3 pixels per dp, the left
            // offset is 48 − 12 = 36 and the right offset is 12.
            offsetX = handleType == HandleType.LEFT ? handleWidth - (int) UiHelper.dpToPx(4) : (int) UiHelper.dpToPx(4);
            offsetY = (int) UiHelper.dpToPx(4);

            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(handleWidth, handleHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            handleDrawable.setBounds(0, 0, handleWidth, handleHeight);
            handleDrawable.draw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The popup's left edge is at point − offsetX and the touch lands eventX
                    // inside it, so point = rawX + offsetX − eventX. With offsetX 36 and a touch
                    // at x = 20, touchOffsetX is 16, and a raw x of 500 marks point 516. Keeping
                    // this offset holds the grabbed spot fixed relative to the point during the
                    // drag.
                    touchOffsetX = offsetX - (int) event.getX();
                    touchOffsetY = offsetY - (int) event.getY();

                    if (this == startHandle) {
                        draggingStart = true;
                    } else if (this == endHandle) {
                        draggingEnd = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = touchOffsetX + (int) event.getRawX();
                    int y = touchOffsetY + (int) event.getRawY();

                    SelectableTextView view;
                    if (this == startHandle) {
                        view = startView;
                    } else {
                        view = endView;
                    }

                    // only move while a handle is shown
                    if (view != null && (startActive || endActive)) {
                        int startIndex;
                        // Within 50 dp of the top or bottom of the screen, the view's edge
                        // listener is notified on each move event.
                        if (view.getReachEdgeListener() != null) {
                            if (y <= UiHelper.dpToPx(50)) {
                                view.getReachEdgeListener().onReachTopEdge(view);
                            } else if (metrics.heightPixels - y <= UiHelper.dpToPx(50)) {
                                view.getReachEdgeListener().onReachBottomEdge(view);
                            }
                        }

                        // The anchor is read again on every move because the view may change
                        // position in the window between events.
                        updateAnchor(view);

                        if (this == startHandle) {
                            startIndex = view.getSelectionStart();
                        } else {
                            startIndex = view.getSelectionEnd();
                        }
                        // The finger point is converted to view-relative coordinates and resolved
                        // to a character index, with the handle's current index also passed in.
                        int index = view.getCharacterOffset(x - anchorX, y - anchorY,
                                startIndex);

                        // Nothing changes unless the index differs from the current one and lies
                        // within the text. An index equal to length() is allowed, marking the end
                        // of the text.
                        if (index != startIndex && index <= view.length()) {
                            if (this == startHandle) {
                                int viewTop = anchorY;

                                if (view.getReachEdgeListener() != null && y < viewTop) {
                                    view.getReachEdgeListener().onDragAboveView(view);
                                } else if (view.getReachEdgeListener() != null && y > viewTop + view.getBottom()) {
                                    view.getReachEdgeListener().onDragBelowView(view);
                                }

                                // The start moves only while it stays before the end, and the end
                                // below moves only while it stays after the start, so the two
                                // handles can never cross or meet.
                                if (index < view.getSelectionEnd()) {
                                    view.setSelectionStartIndex(index);
                                }
                            } else {
                                if (index > view.getSelectionStart()) {
                                    view.setSelectionEndIndex(index);
                                }
                            }
                            // The popup follows the finger whenever the index changed, even when
                            // the ordering rule above left the selection as it was.
                            this.updatePosition(x, y);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    SelectableTextView current;
                    if (this == startHandle) {
                        current = startView;
                    } else {
                        current = endView;
                    }
                    if (current != null && (startActive || endActive)) {
                        // On release the handle snaps from the finger position to where its final
                        // selection index is drawn, in window coordinates taken from a fresh
                        // anchor.
                        updateAnchor(current);
                        final int startIndex = current.getSelectionStart(),
                                endIndex = current.getSelectionEnd();
                        int[] xy = current.getTempCoordinates();
                        final int scrollY = current.getScrollYInternal();
                        if (this == startHandle) {
                            current.computeStartHandlePosition(startIndex, scrollY, xy);
                            startHandle.updatePosition(xy[0] + anchorX, xy[1] + anchorY);
                        } else {
                            current.computeEndHandlePosition(endIndex, scrollY, xy);
                            endHandle.updatePosition(xy[0] + anchorX, xy[1] + anchorY);
                        }
                    }
                    if (this == startHandle) {
                        draggingStart = false;
                    } else if (this == endHandle) {
                        draggingEnd = false;
                    }
                    break;

            }
            // Every event is consumed, so the handle keeps receiving the move and up events of a
            // gesture it started.
            return true;
        }

        public boolean isShowing() {
            return popup.isShowing();
        }

        public void showAt(View anchor, int x, int y) {
            if (!isShowing()) {
                popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x - offsetX, y
                        - offsetY);
            } else {
                updatePosition(x, y);
            }
        }

        private void updatePosition(int x, int y) {
            popup.update(x - offsetX, y - offsetY, -1, -1);
        }

        public void dismiss() {
            popup.dismiss();
        }
    }

    /**
     * Handle directions.
     */
    private static final class HandleType {

        protected HandleType() {
            // noop
        }

        /**
         * Any value other than LEFT is treated as the right handle when the drawable and offset
         * are chosen.
         */
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
    }

}
