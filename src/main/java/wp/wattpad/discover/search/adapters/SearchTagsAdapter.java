/*
 * A RecyclerView adapter for the tag tiles that refine a story search. It keeps its own list,
 * which setTags replaces and addTag extends at the end. Each tile shows the tag's name, prefixed
 * with "#" except for the AddTag type, shows whether the tag is selected, and reports taps to the
 * listener.
 */
package wp.wattpad.discover.search.adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.discover.search.ui.DiscoverSearchActivity;
import wp.wattpad.discover.search.ui.adapter.SelectedRefineTagViewHolder;
import wp.wpbeta.R;

/**
 * The tags that refine a story search, in a row of tiles; a selected tag's tile shows selected.
 */
public class SearchTagsAdapter extends RecyclerView.Adapter<SelectedRefineTagViewHolder> {

    public interface OnTagClickListener {
        void onTagClick(DiscoverSearchActivity.Tag tag, int position);
    }

    /**
     * Owned by the adapter; setTags copies into it rather than keeping the caller's list.
     */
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
        // The new tag sits at the last index, e.g. three tags before the add means index 3 is
        // notified.
        notifyItemInserted(tags.size() - 1);
    }

    @Override
    public SelectedRefineTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedRefineTagViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(SelectedRefineTagViewHolder holder, int position) {
        DiscoverSearchActivity.Tag tag = tags.get(position);
        TextView view = holder.itemView.findViewById(R.id.search_selected_refine_tag_text);
        // Only the AddTag type shows its name bare; any other tag gets a "#" prefix, so "romance"
        // shows "#romance".
        view.setText(tag.type == DiscoverSearchActivity.Tag.Type.AddTag ? tag.getName() : "#" + tag.getName());
        holder.setSelectedState(tag.isSelected());
        // The position is read at tap time, so it stays correct after later inserts; it can be
        // RecyclerView.NO_POSITION when the holder has no current position.
        holder.itemView.setOnClickListener(v -> listener.onTagClick(tag, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }
}
