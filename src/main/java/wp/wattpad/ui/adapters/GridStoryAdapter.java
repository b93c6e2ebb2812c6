package wp.wattpad.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import wp.wattpad.ui.DimmableCover;
import wp.wpbeta.R;

/**
 * The grid mode of a story collection: one cell per story with its cover and title, marked while
 * selected, in the order of the collection's shared display list.
 */
public class GridStoryAdapter extends BaseStoryAdapter<String> {

    /**
     * Told of the grid's events by the fragment that shows it.
     */
    public interface AdapterListener {
    }

    private final LayoutInflater inflater;

    public GridStoryAdapter(Context context, int emptyStateId, AdapterListener listener, String listKey) {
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

    @Override
    public String getSourceModel() {
        return listKey;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView : inflater.inflate(R.layout.library_grid_story_item, parent, false);
        if (position >= getCount()) {
            // The shared list shrank on the serial thread; the notification that follows lays
            // the view out again.
            return cell;
        }
        StoryItem item = getItemAt(position);
        ((TextView) cell.findViewById(R.id.story_title)).setText(item.getTitle());
        loadCover(cell.findViewById(R.id.story_cover), item);
        cell.setActivated(containsItem(item));
        return cell;
    }
}
