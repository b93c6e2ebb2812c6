/*
 * Renders one topic row in a RecyclerView and forwards taps on it to a topic click listener.
 * Colors, casing and font depend on whether the topic is curated. The four colors are resolved
 * once at construction, and bind only chooses between them. bind also stores the current item, so
 * a later click reports that item. A holder from create starts with no listener, so its row stays
 * unclickable until setListener supplies one.
 */
package wp.wattpad.discover.browse.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.discover.browse.adapters.TopicsAdapter;
import wp.wattpad.discover.browse.models.TopicListItem;
import wp.wattpad.util.FontLoader;
import wp.wpbeta.R;

/**
 * View holder for a list item in the category browse screen
 */
public class CategoryListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Read once per holder in the constructor; the curated pair is used only when the bound item's
     * type is CURATED.
     */
    private int backgroundColor;
    private int curatedBackgroundColor;
    private int textColor;
    private int curatedTextColor;

    private TextView titleView;

    private TopicsAdapter.OnTopicClickListener listener;
    private TopicListItem topicItem;

    public static CategoryListItemViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_browse_list_item, parent, false);
        // The holder is built with a null listener, so its row has no click handler until
        // setListener is called.
        return new CategoryListItemViewHolder(view, null);
    }

    private CategoryListItemViewHolder(View view, TopicsAdapter.OnTopicClickListener listener) {
        super(view);

        backgroundColor = ContextCompat.getColor(view.getContext(), R.color.category_browse_list_item_background);
        curatedBackgroundColor = ContextCompat.getColor(view.getContext(), R.color.category_curated_list_item_background);
        textColor = ContextCompat.getColor(view.getContext(), R.color.category_browse_list_item_text);
        curatedTextColor = ContextCompat.getColor(view.getContext(), R.color.category_curated_list_item_text);
        titleView = view.findViewById(R.id.category_browse_list_item_textview);

        bindListener(listener);
    }

    /**
     * Sets up the view to show the given topic item.
     *
     * @param topicItem The topic item to bind.
     */
    public void bind(TopicListItem topicItem) {
        this.topicItem = topicItem;
        // Every style choice below keys off this flag, so any non-curated type gets the plain
        // colors, regular font and original casing.
        boolean isCurated = topicItem.getType() == TopicListItem.Type.CURATED;
        itemView.setBackgroundColor(isCurated ? curatedBackgroundColor : backgroundColor);
        // Curated names are upper-cased with the default locale, so "Romance" shows as "ROMANCE".
        titleView.setText(isCurated ? topicItem.getName().toUpperCase() : topicItem.getName());
        titleView.setTextColor(isCurated ? curatedTextColor : textColor);
        titleView.setTypeface(FontLoader.loadFont(titleView.getContext(), isCurated ? R.font.roboto_bold : R.font.roboto_regular));
    }

    /**
     * Sets the view's click listener.
     *
     * @param listener The listener to set.
     */
    public void setListener(TopicsAdapter.OnTopicClickListener listener) {
        bindListener(listener);
    }

    private void bindListener(TopicsAdapter.OnTopicClickListener listener) {
        // A null listener clears the handler and clickability together. onClick still checks the
        // field for null before using it.
        itemView.setOnClickListener(listener == null ? null : this);
        itemView.setClickable(listener != null);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Passes the item stored by the most recent bind.
            listener.onClick(topicItem);
        }
    }
}
