/*
 * On each touch that starts on a row's drag handle, reports that row's reading list to the
 * adapter's listener and then asks the adapter's touch helper to drag the row's holder; the
 * listener hears first, before the drag begins.
 */
package wp.wattpad.ui.adapters;

import android.view.MotionEvent;
import android.view.View;

import wp.wattpad.readinglist.ReadingList;

/**
 * Starts dragging a row when its handle is pressed, and tells the listener which list is dragged.
 */
class ReadingListHandleTouchListener implements View.OnTouchListener {
    final ReadingListManagementAdapter adapter;
    final ReadingListManagementAdapter.ReadingListViewHolder holder;
    final ReadingList readingList;

    ReadingListHandleTouchListener(ReadingListManagementAdapter adapter, ReadingListManagementAdapter.ReadingListViewHolder holder, ReadingList readingList) {
        this.adapter = adapter;
        this.holder = holder;
        this.readingList = readingList;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the first finger-down of a gesture acts; moves and lifts pass through with no
        // effect.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            adapter.listener.onDragHandleTouch(readingList);
            adapter.touchHelper.startDrag(holder);
        }
        // Returning false leaves the event unconsumed, so the handle's other handlers still get
        // it.
        return false;
    }
}
