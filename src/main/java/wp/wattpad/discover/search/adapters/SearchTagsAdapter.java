package wp.wattpad.discover.search.adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.discover.search.ui.DiscoverSearchActivity;

/**
 * The tags that refine a story search, in a row; a selected tag shows selected.
 */
public class SearchTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnTagClickListener {
        void onTagClick(DiscoverSearchActivity.Tag tag, int position);
    }

    private final List<DiscoverSearchActivity.Tag> tags = new ArrayList<>();
    private final OnTagClickListener listener;

    public SearchTagsAdapter(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setTags(List<DiscoverSearchActivity.Tag> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    public void addTag(DiscoverSearchActivity.Tag tag) {
        tags.add(tag);
        notifyItemInserted(tags.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DiscoverSearchActivity.Tag tag = tags.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(tag.type == DiscoverSearchActivity.Tag.Type.AddTag ? tag.getName() : "#" + tag.getName());
        view.setSelected(tag.isSelected());
        view.setOnClickListener(v -> listener.onTagClick(tag, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }
}
