/*
 * Builds a popup menu when a reply's overflow is tapped and routes the chosen item to the
 * adapter's listener.
 */
package wp.wattpad.profile;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import wp.wattpad.AppState;
import wp.wattpad.models.Message;
import wp.wpbeta.R;

/**
 * Shows a reply's menu: delete, and report for replies of other users. The shown menu is kept as
 * the adapter's refresher, so a refresh closes it.
 */
class MessageOverflowClickListener implements View.OnClickListener {
    final MessageReplyAdapter adapter;
    final Message message;

    MessageOverflowClickListener(MessageReplyAdapter adapter, Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        PopupMenu menu = new PopupMenu(adapter.context, view);
        menu.getMenu().add(0, R.id.message_menu_delete, 0, R.string.delete);
        String username = AppState.getInstance().getAccountManager().getLoginUserName();
        // Report is added when the sender is missing or is not the logged-in user, so a user's own
        // replies offer only delete.
        if (message.getSender() == null || !message.getSender().getUsername().equals(username)) {
            menu.getMenu().add(0, R.id.message_menu_report, 0, R.string.report);
        }
        menu.setOnMenuItemClickListener(item -> {
            // Without a listener, returning false leaves the click unhandled.
            if (adapter.listener == null) {
                return false;
            }
            if (item.getItemId() == R.id.message_menu_delete) {
                adapter.listener.onDeleteClicked(message);
            } else {
                adapter.listener.onReportClicked(message);
            }
            return true;
        });
        adapter.refresher = menu;
        menu.show();
    }
}
