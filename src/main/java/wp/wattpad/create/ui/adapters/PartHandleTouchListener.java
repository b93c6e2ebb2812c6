/*
 * On finger-down on a part's handle, the move listener is told the part and its position, and then
 * the adapter's drag callback starts dragging that holder's row.
 */
package wp.wattpad.create.ui.adapters;

import android.view.MotionEvent;
import android.view.View;

import wp.wattpad.internal.model.parts.MyPart;

/** Starts dragging a part's row as soon as its handle is touched. */
class PartHandleTouchListener implements View.OnTouchListener {
    final MovablePartsAdapter adapter;
    final MovablePartsAdapter.PartViewHolder holder;
    final MyPart part;

    PartHandleTouchListener(MovablePartsAdapter adapter, MovablePartsAdapter.PartViewHolder holder, MyPart part) {
        this.adapter = adapter;
        this.holder = holder;
        this.part = part;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The listener hears the position before the drag begins, which is the position the
            // part held before any move.
            adapter.moveListener.onPartDragStarted(part, holder.getAdapterPosition());
            adapter.dragCallback.startDrag(holder);
        }
        // Returning false leaves the event unconsumed, so the view's other touch handling still
        // runs.
        return false;
    }
}
