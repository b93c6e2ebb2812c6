package wp.wattpad.discover.browse.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

/**
 * One topic as a tile of a vertical tags list.
 */
public class VerticalTagViewHolder extends TopicViewHolder {

    public VerticalTagViewHolder(View view) {
        super((TextView) view);
    }
}
