package wp.wattpad.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import wp.wpbeta.R;

/**
 * The list mode of a story collection: one row per story with its title and author, in the
 * order of the collection's shared display list.
 */
public class ListStoryAdapter extends BaseStoryAdapter<String> {
    private final LayoutInflater inflater;

    public ListStoryAdapter(Context context, String listKey) {
        super(context, listKey);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return getDisplayList().size();
    }

    @Override
    public StoryItem getItemAt(int position) {
        return getDisplayList().get(position);
    }

    /**
     * The id of the story list this adapter shows.
     */
    @Override
    public String getSourceModel() {
        return listKey;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.library_list_story_item, parent, false);
        if (position >= getCount()) {
            // The shared list shrank on the serial thread; the notification that follows lays
            // the view out again.
            return row;
        }
        StoryItem item = getItemAt(position);
        ((TextView) row.findViewById(R.id.story_title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.story_author)).setText(item.getAuthor());
        row.setActivated(containsItem(item));
        return row;
    }
}
