package wp.wattpad.ui.activities.base;

import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.ui.decorations.DividerDecoration;
import wp.wpbeta.R;

/**
 * Dividers between the reading lists: none under the loading row or the list being dragged.
 */
class ReadingListsDividerDecoration extends DividerDecoration
{
	final BaseReadingListsFragment fragment;

	ReadingListsDividerDecoration(BaseReadingListsFragment fragment, int color)
	{
		super(color);
		this.fragment = fragment;
	}

	@Override
	protected boolean hasDivider(RecyclerView parent, int position)
	{
		return fragment.adapter.getItemViewType(position) != R.layout.loading_progress
				&& fragment.adapter.getLists().get(position) != getHighlightedItem();
	}
}
