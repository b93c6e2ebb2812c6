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
 * The list mode of a story collection: one row per story with its cover, title, author and
 * reading progress, in the order of the collection's shared display list. Subclasses mark the
 * row's state in bindItem.
 */
public abstract class BaseStoryListAdapter extends BaseStoryAdapter<Object> {

    /**
     * Told of the list's events by the fragment that shows it.
     */
    public interface Listener {
    }

    /**
     * The views of one row.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView author;
        public DimmableCover cover;
        public View statusIndicator;
        public SegmentedProgressBar progressBar;
        public View progressOverlay;
        public View offlineIcon;

        ViewHolder(View row) {
            title = row.findViewById(R.id.story_title);
            author = row.findViewById(R.id.story_author);
            cover = row.findViewById(R.id.story_cover);
            statusIndicator = row.findViewById(R.id.story_status_indicator);
            progressBar = row.findViewById(R.id.story_progress);
            progressOverlay = row.findViewById(R.id.story_progress_overlay);
            offlineIcon = row.findViewById(R.id.story_offline_icon);
        }
    }

    private final LayoutInflater inflater;
    protected final Listener listener;

    public BaseStoryListAdapter(Context context, int emptyStateId, Listener listener, String listKey) {
        super(context, listKey);
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return getDisplayList().size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null && convertView.getTag() instanceof ViewHolder ? convertView
                : inflater.inflate(R.layout.library_list_story_item, parent, false);
        StoryItem item = getItemAt(position);
        if (item == null) {
            // The shared list shrank on the serial thread; the notification that follows lays
            // the view out again.
            return row;
        }
        ViewHolder holder = row.getTag() instanceof ViewHolder ? (ViewHolder) row.getTag() : new ViewHolder(row);
        row.setTag(holder);
        holder.title.setText(item.getTitle());
        holder.author.setText(item.getAuthor());
        holder.cover.setDimmed(false);
        holder.progressOverlay.setVisibility(View.GONE);
        holder.offlineIcon.setVisibility(View.GONE);
        holder.progressBar.reset();
        loadCover(holder.cover, item);
        row.setActivated(containsItem(item));
        bindItem(holder, row, item);
        return row;
    }

    /**
     * Marks the row of the item with its download and reading state.
     */
    protected abstract void bindItem(ViewHolder holder, View view, StoryItem item);
}
