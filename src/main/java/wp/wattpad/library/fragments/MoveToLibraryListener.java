/*
 * Closes the archive screen's progress dialog once the move-to-library request ends. On failure it
 * also shows the server's message in a long toast, and on success the returned value is ignored.
 */
package wp.wattpad.library.fragments;

import wp.wattpad.collections.StoryCollectionEvents;
import wp.wattpad.util.ToastUtils;

/**
 * Hears the server's answer to moving archived stories back to the library.
 */
class MoveToLibraryListener implements StoryCollectionEvents.Callback<Object> {
    final ArchiveFragment fragment;

    MoveToLibraryListener(ArchiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(Object value) {
        fragment.progressDialog.dismiss();
    }

    @Override
    public void onError(String message) {
        fragment.progressDialog.dismiss();
        ToastUtils.showLongToast(message);
    }
}
