package wp.wattpad.ui.autocompleteviews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import wp.wattpad.models.WattpadUser;

/**
 * The users offered for an @mention, each shown by its username: followed users before others.
 */
class MentionUsersAdapter extends ArrayAdapter<WattpadUser> {

    MentionUsersAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    /** Shows the primary users, then the secondary ones (may be null), in place of what was shown. */
    void setUsers(List<WattpadUser> primary, List<WattpadUser> secondary) {
        setNotifyOnChange(false);
        clear();
        addAll(primary);
        if (secondary != null) {
            addAll(secondary);
        }
        notifyDataSetChanged();
    }

    /** Adds a further page of users below those shown. */
    void addUsers(List<WattpadUser> users) {
        addAll(users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getUsername());
        return view;
    }
}
