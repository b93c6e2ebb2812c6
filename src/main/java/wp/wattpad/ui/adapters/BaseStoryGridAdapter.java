package wp.wattpad.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import wp.wattpad.ui.DimmableCover;
import wp.wattpad.ui.views.SegmentedProgressBar;
import wp.wpbeta.R;

/**
 * The grid mode of a story collection: one cell per story with its cover, title and reading
 * progress, marked while selected, in the order of the collection's shared display list.
 * Subclasses mark the cell's state in bindItem.
 */
public abstract class BaseStoryGridAdapter extends BaseStoryAdapter<Object> {

    /**
     * The views of one cell.
     */
    public static class ViewHolder {
        public TextView title;
        public DimmableCover cover;
        public View statusIndicator;
        public SegmentedProgressBar progressBar;
        public View progressOverlay;

        ViewHolder(View cell) {
            title = cell.findViewById(R.id.story_title);
            cover = cell.findViewById(R.id.story_cover);
            statusIndicator = cell.findViewById(R.id.story_status_indicator);
            progressBar = cell.findViewById(R.id.story_progress);
            progressOverlay = cell.findViewById(R.id.story_progress_overlay);
        }
    }

    private final LayoutInflater inflater;

    public BaseStoryGridAdapter(Context context, String listKey) {
        super(context, listKey);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return getDisplayList().size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null && convertView.getTag() instanceof ViewHolder ? convertView
                : inflater.inflate(R.layout.library_grid_story_item, parent, false);
        StoryItem item = getItemAt(position);
        if (item == null) {
            // The shared list shrank on the serial thread; the notification that follows lays
            // the view out again.
            return cell;
        }
        ViewHolder holder = cell.getTag() instanceof ViewHolder ? (ViewHolder) cell.getTag() : new ViewHolder(cell);
        cell.setTag(holder);
        holder.title.setText(item.getTitle());
        holder.cover.setDimmed(false);
        holder.progressOverlay.setVisibility(View.GONE);
        holder.progressBar.reset();
        loadCover(holder.cover, item);
        cell.setActivated(containsItem(item));
        bindItem(holder, cell, item);
        return cell;
    }

    /**
     * Marks the cell of the item with its download and reading state.
     */
    protected abstract void bindItem(ViewHolder holder, View view, StoryItem item);
}
