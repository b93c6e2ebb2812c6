/*
 * Lists a story's parts in a RecyclerView where rows can be dragged to reorder and each row has an
 * overflow menu. The adapter owns the part list and at most one open PopupMenu. bindPart attaches
 * overflow, row and drag-handle listeners that reach back into the adapter's package-visible
 * fields: context, menu resource, touch helper, action listener and popup. removePart and
 * updatePart find parts by getKey, while movePart swaps two positions and reports the move.
 */
package wp.wattpad.create.ui.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.models.Fonts;
import wp.wattpad.ui.views.StoryMetaDataView;
import wp.wattpad.util.DateHelper;
import wp.wpbeta.R;

public class MovablePartsAdapter extends RecyclerView.Adapter
{
	public static interface OnPartActionListener
	{

		void onPartDragStarted(MyPart mypart, int position);

		void onPartMenuItemClicked(MyPart mypart, int itemId);
	}

	public static class PartViewHolder extends RecyclerView.ViewHolder
	{

		private View handleView;
		private TextView statusView;
		private TextView titleView;
		private StoryMetaDataView metaDataView;
		/**
		 * Package-visible because PartOverflowClickListener anchors its PopupMenu to this view.
		 */
		View overflowView;

		/**
		 * Each branch sets the stats view visibility because holders are recycled between drafts
		 * and published parts. Drafts hide it; published parts show it
		 * with read, vote and comment counts.
		 */
		public void bind(MyPart mypart)
		{
			titleView.setText(mypart.getTitle());
			if (mypart.isDraft())
			{
				// Html.fromHtml renders any markup in the formatted string, with the relative
				// modified date filling its placeholder.
				statusView.setText(Html.fromHtml(itemView.getContext().getString(R.string.create_story_details_draft_last_saved, new Object[] {
					DateHelper.formatDayRelative(mypart.getModifiedDate())
				})));
				metaDataView.setVisibility(View.GONE);
				return;
			} else
			{
				statusView.setText(Html.fromHtml(itemView.getContext().getString(R.string.create_story_details_published_last_saved, new Object[] {
					DateHelper.formatDayRelative(mypart.getModifiedDate())
				})));
				metaDataView.setVisibility(View.VISIBLE);
				metaDataView.setMetaData(StoryMetaDataView.MetaDataType.READS, mypart.getStats().getReadCount());
				metaDataView.setMetaData(StoryMetaDataView.MetaDataType.VOTES, mypart.getStats().getVoteCount());
				metaDataView.setMetaData(StoryMetaDataView.MetaDataType.COMMENTS, mypart.getStats().getCommentCount());
				return;
			}
		}

		public PartViewHolder(View view)
		{
			super(view);
			handleView = view.findViewById(R.id.list_item_handle);
			overflowView = view.findViewById(R.id.list_item_overflow);
			titleView = (TextView)view.findViewById(R.id.part_title);
			statusView = (TextView)view.findViewById(R.id.part_status);
			metaDataView = (StoryMetaDataView)view.findViewById(R.id.story_meta_data_view);
			titleView.setTypeface(Fonts.PRIMARY);
			statusView.setTypeface(Fonts.SECONDARY);
		}
	}


	Context context;
	/**
	 * Holds the ItemTouchHelper passed in at construction. It is package-visible, like the other
	 * non-private fields, for the row listeners that receive this adapter.
	 */
	ItemTouchHelper dragCallback;
	/**
	 * The menu resource inflated into each overflow popup; PartOverflowClickListener then hides
	 * either the publish or the unpublish item.
	 */
	int menuResId;
	private List<MyPart> parts;
	/**
	 * The currently open overflow menu, or null. It is replaced on each overflow tap and cleared
	 * by dismissPopupMenu.
	 */
	PopupMenu popupMenu;
	OnPartActionListener moveListener;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindPart((PartViewHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType)
	{
		return createPartViewHolder(viewgroup, viewType);
	}

	public MovablePartsAdapter(Context context1, int menuRes, ItemTouchHelper itemTouchHelper, OnPartActionListener onpartactionlistener)
	{
		context = context1;
		menuResId = menuRes;
		dragCallback = itemTouchHelper;
		moveListener = onpartactionlistener;
		parts = new ArrayList<>();
	}

	@Override
	public int getItemCount()
	{
		return parts.size();
	}

	public PartViewHolder createPartViewHolder(ViewGroup viewgroup, int viewType)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.story_details_part_info_movable, viewgroup, false);
		return new PartViewHolder(view);
	}

	public void bindPart(PartViewHolder partviewholder, int position)
	{
		MyPart mypart = parts.get(position);
		partviewholder.bind(mypart);
		partviewholder.overflowView.setOnClickListener(new wp.wattpad.create.ui.adapters.PartOverflowClickListener(this, partviewholder, mypart));
		partviewholder.itemView.setOnClickListener(new PartClickListener(this, mypart));
		// All three listeners are rebuilt on each bind, so a recycled holder acts on the part it
		// now shows.
		partviewholder.handleView.setOnTouchListener(new PartHandleTouchListener(this, partviewholder, mypart));
	}

	public List<MyPart> getParts()
	{
		// Returns the adapter's own list object rather than a copy, so later moves, adds and
		// removes show through it.
		return parts;
	}

	public void movePart(int fromPosition, int toPosition)
	{
		// If either position is out of range, the call is ignored and no notification is sent.
		if (fromPosition < 0 || fromPosition >= parts.size() || toPosition < 0 || toPosition >= parts.size())
		{
			return;
		} else
		{
			// Swaps the two entries instead of removing and reinserting one, e.g. positions 1 and
			// 3 of A,B,C,D give A,D,C,B. For adjacent positions this matches a plain move.
			Collections.swap(parts, fromPosition, toPosition);
			notifyItemMoved(fromPosition, toPosition);
			return;
		}
	}

	public void addParts(List<MyPart> list)
	{
		// The old size is the first new position, e.g. 4 existing parts plus 2 new notifies
		// positions 4 and 5.
		int positionStart = parts.size();
		parts.addAll(list);
		notifyItemRangeInserted(positionStart, list.size());
	}

	public void removePart(MyPart mypart)
	{
		int position = -1;
		for (int j = 0; j < parts.size(); j++)
		{
			// The first part with the same key gives the position. A result of -1 means no match,
			// and then nothing changes.
			if (mypart.getKey() != parts.get(j).getKey())
			{
				continue;
			}
			position = j;
			break;
		}

		if (position != -1)
		{
			parts.remove(mypart);
			notifyItemRemoved(position);
		}
	}

	public void updatePart(MyPart mypart)
	{
		int position = -1;
		for (int j = 0; j < parts.size(); j++)
		{
			if (mypart.getKey() != parts.get(j).getKey())
			{
				continue;
			}
			position = j;
			break;
		}

		if (position != -1)
		{
			// The passed-in object replaces the stored one at the matched position, so the row
			// rebinds with the new data.
			parts.set(position, mypart);
			notifyItemChanged(position);
		}
	}

	public void dismissPopupMenu()
	{
		if (popupMenu != null)
		{
			// Cleared after dismissing, so a second call does nothing.
			popupMenu.dismiss();
			popupMenu = null;
		}
	}
}
