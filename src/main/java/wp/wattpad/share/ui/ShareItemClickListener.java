/*
 * Passes a grid tap on to the owning dialog's share handling.
 */
package wp.wattpad.share.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shares through the grid entry that was tapped.
 */
class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShareDialog dialog;

    ShareItemClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes shareItems directly, so the grid must show items in that list's
        // order.
        dialog.onShareActionClicked(dialog.shareItems.get(position));
    }
}
