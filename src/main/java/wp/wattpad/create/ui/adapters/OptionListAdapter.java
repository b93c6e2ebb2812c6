/*
 * Shows a single-choice list of option strings with a check mark on the selected row.
 * selectedPosition starts at -1, meaning nothing is checked. setSelectedPosition rebinds only the
 * old and new rows. Each row's click listener is built from this adapter and the holder, and the
 * callback is kept in the package-visible selectListener.
 */
package wp.wattpad.create.ui.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.models.Fonts;
import wp.wpbeta.R;

public class OptionListAdapter extends RecyclerView.Adapter
{
	public static interface OnOptionSelectedListener
	{

		void onOptionSelected(int position);
	}

	public static class OptionViewHolder extends RecyclerView.ViewHolder
	{

		private View checkMark;
		private TextView titleView;

		public OptionViewHolder(View view)
		{
			super(view);
			titleView = (TextView)view.findViewById(R.id.option_title_view);
			checkMark = view.findViewById(R.id.check_mark_view);
			// The locale's right-to-left setting is read once per holder, so existing holders keep
			// their alignment if that setting later changes.
			byte gravity;
			// Titles align right under a right-to-left locale.
			if (AppState.getAppComponent().getLocaleManager().isRtl())
			{
				gravity = Gravity.RIGHT;
			} else
			{
				gravity = Gravity.LEFT;
			}
			titleView.setGravity(gravity);
		}

		public void setTitle(String title)
		{
			// The typeface is reapplied each time a title is set.
			titleView.setTypeface(Fonts.SECONDARY);
			titleView.setText(title);
		}

		public void setChecked(boolean checked)
		{
			// An unchecked row leaves no space for the mark.
			checkMark.setVisibility(checked ? View.VISIBLE : View.GONE);
		}
	}


	private Context context;
	private List<String> options;
	OnOptionSelectedListener selectListener;
	/**
	 * Index of the checked row, or -1 when no row is checked.
	 */
	int selectedPosition;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindOption((OptionViewHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType)
	{
		return createOptionViewHolder(viewgroup, viewType);
	}

	public OptionListAdapter(Context context1, OnOptionSelectedListener onoptionselectedlistener)
	{
		selectedPosition = -1;
		context = context1;
		selectListener = onoptionselectedlistener;
		options = new ArrayList<>();
	}

	@Override
	public int getItemCount()
	{
		return options.size();
	}

	public OptionViewHolder createOptionViewHolder(ViewGroup viewgroup, int viewType)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.story_details_option_item, viewgroup, false);
		return new OptionViewHolder(view);
	}

	public void bindOption(OptionViewHolder optionviewholder, int position)
	{
		// Each bind sets the check mark below, so a recycled holder never keeps an earlier row's
		// checked state.
		optionviewholder.setTitle(options.get(position));
		boolean checked;
		if (position == selectedPosition)
		{
			checked = true;
		} else
		{
			checked = false;
		}
		optionviewholder.setChecked(checked);
		optionviewholder.itemView.setOnClickListener(new OptionClickListener(this, optionviewholder));
	}

	public void addOptions(List<String> list)
	{
		int positionStart = options.size();
		options.addAll(list);
		// New options go after the existing ones, e.g. 3 existing plus 2 new notifies positions 3
		// and 4.
		notifyItemRangeInserted(positionStart, list.size());
	}

	public void setSelectedPosition(int position)
	{
		// Moving the selection from 2 to 5 rebinds rows 2 and 5, and selecting the same row again
		// does nothing. Starting from -1, only the new row is rebound.
		int previousPosition = selectedPosition;
		selectedPosition = position;
		if (selectedPosition != previousPosition)
		{
			if (previousPosition != -1)
			{
				notifyItemChanged(previousPosition);
			}
			notifyItemChanged(selectedPosition);
		}
	}
}
