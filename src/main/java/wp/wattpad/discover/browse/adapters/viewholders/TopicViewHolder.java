/*
 * Shows a topic name in a single text view and reports a tap with the topic bound most recently.
 */
package wp.wattpad.discover.browse.adapters.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.discover.browse.adapters.TopicsAdapter;
import wp.wattpad.discover.browse.models.TopicListItem;
import wp.wpbeta.R;

/**
 * One topic of a topics row, shown as "#name"; a tap hands the topic to the click listener.
 */
public class TopicViewHolder extends RecyclerView.ViewHolder {
    private final TextView name;
    /**
     * Holds the current topic, replaced on each bind; it is null until the first bind.
     */
    private TopicListItem topic;

    protected TopicViewHolder(TextView view) {
        super(view);
        name = view;
    }

    /**
     * Inflated without attaching to the parent; the layout's root must be a TextView for the cast
     * to hold.
     */
    public static TopicViewHolder create(ViewGroup parent) {
        return new TopicViewHolder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.browse_topic_item, parent, false));
    }

    public void bind(TopicListItem topic) {
        this.topic = topic;
        name.setText(name.getContext().getString(R.string.tag, topic.getName()));
    }

    public void setClickListener(TopicsAdapter.OnTopicClickListener listener) {
        // The lambda reads the field at tap time, so a recycled holder reports its latest topic; a
        // null listener removes the click handler.
        itemView.setOnClickListener(listener == null ? null : view -> listener.onClick(topic));
    }
}
