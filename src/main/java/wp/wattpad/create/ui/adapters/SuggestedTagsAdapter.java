/*
 * Shows suggested tags as tappable rows and replaces them when the filter text changes. setTags
 * swaps in a new list only when the filter differs from the last one. getUnfilteredTags hands out
 * the list only while no filter is set. Taps go through a TagClickListener built from this
 * adapter, the holder and the tag.
 */
package wp.wattpad.create.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.models.Fonts;
import wp.wpbeta.R;

public class SuggestedTagsAdapter extends RecyclerView.Adapter
{
	public static interface OnTagClickListener
	{

		void onTagChanged(String query, String tag);
	}

	public static class TagViewHolder extends RecyclerView.ViewHolder
	{

		public TagViewHolder(View view)
		{
			// Each item view is itself a TextView, which the casts here and in bindTag rely on.
			super(view);
			((TextView)itemView).setTypeface(Fonts.PRIMARY);
		}
	}


	private Context context;
	String currentFilter;
	OnTagClickListener listener;
	List<String> tags;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindTag((TagViewHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType)
	{
		return createTagViewHolder(viewgroup, viewType);
	}

	public SuggestedTagsAdapter(Context context1, List<String> list, OnTagClickListener ontagclicklistener)
	{
		context = context1;
		// Copied into a new list, so the clear and addAll in setTags do not touch the caller's
		// list.
		tags = new ArrayList<>(list);
		listener = ontagclicklistener;
	}

	// The view type is the layout resource to inflate
	public TagViewHolder createTagViewHolder(ViewGroup viewgroup, int viewType)
	{
		return new TagViewHolder(LayoutInflater.from(context).inflate(viewType, viewgroup, false));
	}

	public void bindTag(TagViewHolder tagviewholder, int position)
	{
		// The tag fills the R.string.tag format rather than being shown as is.
		final String tag = tags.get(position);
		((TextView)tagviewholder.itemView).setText(context.getString(R.string.tag, new Object[] {
			tag
		}));
		tagviewholder.itemView.setOnClickListener(new TagClickListener(this, tagviewholder, tag));
	}

	@Override
	public int getItemCount()
	{
		return tags.size();
	}

	public void setTags(String filter, List<String> list)
	{
		// A call with the same filter is ignored even if the list differs. TextUtils.equals treats
		// null and empty as different filters.
		if (!TextUtils.equals(currentFilter, filter))
		{
			currentFilter = filter;
			tags.clear();
			tags.addAll(list);
			notifyDataSetChanged();
		}
	}

	public List<String> getUnfilteredTags()
	{
		if (TextUtils.isEmpty(currentFilter))
		{
			// Returns the adapter's own list rather than a copy; the method returns null while a
			// filter is active.
			return tags;
		} else
		{
			return null;
		}
	}

	@Override
	public int getItemViewType(int position)
	{
		return R.layout.suggested_tag_item;
	}
}
