package wp.wattpad.ui.adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter that hands out its items by position and says which rows take clicks.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract Object getItem(int position);

    public abstract boolean isItemClickable(int position);
}
