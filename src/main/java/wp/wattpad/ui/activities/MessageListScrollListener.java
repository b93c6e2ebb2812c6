/*
 * Watches scrolling of the chat list for two jobs. It requests older messages when the scroll
 * state changes with the first row at the top, and it hides the soft keyboard at most once per
 * scroll gesture. The first visible position reported by onScroll is cached for use in
 * onScrollStateChanged.
 */
package wp.wattpad.ui.activities;

import android.view.View;
import android.widget.AbsListView;

import wp.wattpad.util.KeyboardUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class MessageListScrollListener implements AbsListView.OnScrollListener {

    final MessageChatActivity activity;

    /**
     * Updated on each scroll callback. It starts at 0, so a state change before any onScroll
     * counts as being at the top.
     */
    private int firstVisibleItem;

    MessageListScrollListener(MessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load older messages once the top of the list is reached
        if (this.firstVisibleItem == 0) {
            // When offline, reaching the top shows a connection snackbar instead of loading.
            if (NetworkUtils.getInstance().isConnected()) {
                if (this.activity.chatManager.hasMore()) {
                    // The oldest message shown anchors the next older page.
                    this.activity.loadingView.setVisibility(View.VISIBLE);
                    this.activity.chatManager.loadMessages(this.activity.messageListAdapter.getMessages(), false, false);
                }
            } else {
                SnackbarUtils.showSnackbar(this.activity.getContentView(), R.string.connectionerror);
            }
        }
        // canHideKeyboard is re-armed when scrolling goes idle. During a scroll the keyboard is
        // hidden once, and the cleared flag then blocks further hides until the next idle state.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            this.activity.canHideKeyboard = true;
        } else if (this.activity.canHideKeyboard && this.activity.messageEditText != null && KeyboardUtils.isKeyboardVisible(this.activity)) {
            KeyboardUtils.hideKeyboard(this.activity, this.activity.messageEditText);
            this.activity.canHideKeyboard = false;
        }
    }
}
