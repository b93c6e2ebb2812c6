/*
 * Once EllipsizingTextView reports its text cut, this puts a tap handler on the holder's
 * description. The tap flags the section and asks the feed adapter to rebind the row. The holder,
 * section and adapter are kept only for that handler.
 */
package wp.wattpad.profile.models.viewHolder;

import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.profile.ProfileAboutAdapter;
import wp.wattpad.profile.models.ProfileSection;
import wp.wattpad.ui.views.EllipsizingTextView;

/**
 * Once the description is cut at its line limit, a tap on it shows the whole description with its
 * images.
 */
class DescriptionEllipsizeListener implements EllipsizingTextView.EllipsizeListener {
    final DescriptionViewHolder holder;
    final ProfileSection section;
    final ProfileAboutAdapter adapter;

    DescriptionEllipsizeListener(DescriptionViewHolder holder, ProfileSection section, ProfileAboutAdapter adapter) {
        this.holder = holder;
        this.section = section;
        this.adapter = adapter;
    }

    @Override
    public void ellipsizeStateChanged(boolean ellipsized) {
        if (ellipsized) {
            // Only the ellipsized state sets a handler. The tap sets the section's compact flag
            // first, so the rebound row draws from the new flag.
            holder.description.setOnClickListener(v -> {
                section.setCompact(true);
                // A holder that is no longer in the adapter has no position, so no rebind is asked
                // for.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    adapter.notifyItemChanged(holder.getAdapterPosition());
                }
            });
        }
    }
}
