/*
 * Adapts a list of story parts to drawer rows that each show a part title, with exactly one row
 * styled as selected. The selected index is checked against the list both at construction and in
 * the setter. getView reuses rows through a ViewHolder kept in the view tag and restyles each row
 * on every bind. The setter does not redraw anything itself; the new index shows on the next
 * getView, or a caller can restyle a visible row directly through updateItemStyle.
 */
package wp.wattpad.reader.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.models.Fonts;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

public class PartListAdapter extends ArrayAdapter<Part> {
    private static final String LOG_TAG;

    private LayoutInflater inflater;
    /**
     * The same list passed to super, so positions here line up with the adapter's items.
     */
    private List<Part> parts;
    /**
     * Index of the selected part, kept within 0 to size − 1 whenever the list is non-empty.
     */
    private int selectedPosition;

    static {
        LOG_TAG = "adventure";
    }

    public PartListAdapter(Context context, List<Part> list, int initialPosition) {
        // A resource id of -1 is passed because getView inflates its own row layout.
        super(context, -1, list);
        this.inflater = LayoutInflater.from(context);
        this.parts = list;
        this.selectedPosition = initialPosition;
        // For example, with 3 parts and an initial position of 5, this logs a warning and selects
        // 0. With an empty list, any initial position also ends at 0.
        if (initialPosition < 0 || initialPosition >= list.size()) {
            Logger.warn(LOG_TAG, LogCategory.OTHER, "Passed a bad initial selection! Falling back on first Part.");
            this.selectedPosition = 0;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Only a fresh row is inflated and given a holder; a recycled row keeps its holder.
        if (view == null) {
            view = this.inflater.inflate(R.layout.story_drawer_part_item, viewGroup, false);
            view.setTag(new ViewHolder(view));
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        Part part = this.parts.get(position);
        holder.title.setText(part.getTitle());
        // Styling runs on every bind because a recycled row may still carry the selected look from
        // an earlier position.
        updateItemStyle(view, this.selectedPosition == position);
        return view;
    }

    public void updateItemStyle(View v, boolean selected) {
        // The tag check makes the method ignore a null view or one not built by this adapter.
        if (v != null && (v.getTag() instanceof ViewHolder)) {
            ViewHolder holder = (ViewHolder) v.getTag();
            if (selected) {
                // The selected row gets a flat colour background instead of the
                // selector, so it shows no press feedback.
                holder.title.setTypeface(Fonts.DEFAULT, Typeface.BOLD);
                holder.title.setTextColor(getContext().getResources().getColor(R.color.reader_story_drawer_selected_part_text));
                holder.container.setBackgroundColor(getContext().getResources().getColor(R.color.nav_drawer_pressed));
                return;
            }
            // Both branches set the same three properties so that neither look
            // leaks into a reused row.
            holder.title.setTypeface(Fonts.DEFAULT, Typeface.NORMAL);
            holder.title.setTextColor(getContext().getResources().getColor(R.color.reader_story_drawer_text));
            holder.container.setBackground(getContext().getResources().getDrawable(R.drawable.nav_drawer_selector));
        }
    }

    public void setSelectedPosition(int currentPosition) {
        // For example, with 4 parts a request for 4 or for -1 is ignored and the old selection
        // stays.
        if (currentPosition >= 0 && currentPosition < this.parts.size()) {
            this.selectedPosition = currentPosition;
        }
    }

    /**
     * Holds the row's container and title, looked up once per inflated row so that reuse skips
     * findViewById.
     */
    private static class ViewHolder {
        private LinearLayout container;
        private TextView title;

        public ViewHolder(View rootView) {
                this.container = (LinearLayout) rootView.findViewById(R.id.part_container);
                this.title = (TextView) rootView.findViewById(R.id.part_title);
            }
    }
}
