/*
 * Forwards the choice made in a two-option media dialog to the dialog's listener. It calls the
 * item variant when a media item was supplied for that option, and the plain option callback when
 * the item is null.
 */
package wp.wattpad.create.ui.dialogs;

import android.content.DialogInterface;

import wp.wattpad.media.MediaItem;

class MediaOptionClickListener implements DialogInterface.OnClickListener {
    final MediaOptionsDialog fragment;
    final MediaItem primaryItem;
    final MediaItem secondaryItem;

    MediaOptionClickListener(MediaOptionsDialog fragment, MediaItem primaryMediaItem, MediaItem secondaryMediaItem) {
        this.fragment = fragment;
        this.primaryItem = primaryMediaItem;
        this.secondaryItem = secondaryMediaItem;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        // With no listener set, the click is ignored.
        if (fragment.getListener() == null) return;

        // Index 0 is the primary option; every other index, not only 1, is treated as the
        // secondary one.
        if (which == 0) {
            // primary option
            if (primaryItem != null) {
                fragment.getListener().onPrimaryItemSelected(primaryItem);
            } else {
                fragment.getListener().onPrimaryOptionSelected();
            }
        } else {
            if (secondaryItem != null) {
                fragment.getListener().onSecondaryItemSelected(secondaryItem);
            } else {
                fragment.getListener().onSecondaryOptionSelected();
            }
        }
    }
}
