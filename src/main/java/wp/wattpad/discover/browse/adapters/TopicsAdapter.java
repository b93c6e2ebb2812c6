/*
 * A RecyclerView adapter over a list of topic items. It makes holders with TopicViewHolder.create
 * and binds each item by position along with the current click listener. It grows or replaces its
 * list and sends the matching change notifications. The list given to the constructor is kept and
 * changed in place, so it must allow adding and clearing, and anything else holding that list sees
 * the same items.
 */
package wp.wattpad.discover.browse.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.discover.browse.adapters.viewholders.TopicViewHolder;
import wp.wattpad.discover.browse.models.TopicListItem;

public class TopicsAdapter extends RecyclerView.Adapter
{

	private List<TopicListItem> items;
	private OnTopicClickListener clickListener;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindHolder((TopicViewHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createHolder(parent, viewType);
	}

	public TopicsAdapter()
	{
		this(new ArrayList<TopicListItem>(), null);
	}

	public TopicsAdapter(List<TopicListItem> list, OnTopicClickListener listener)
	{
		items = list;
		clickListener = listener;
	}

	public TopicViewHolder createHolder(ViewGroup viewgroup, int viewType)
	{
		return TopicViewHolder.create(viewgroup);
	}

	public void bindHolder(TopicViewHolder holder, int position)
	{
		// The listener is set on every bind, so holders pick up a listener changed through
		// setClickListener when they rebind.
		holder.bind(items.get(position));
		holder.setClickListener(clickListener);
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	public void addItems(List<TopicListItem> list)
	{
		// Example: with 3 items, adding 2 reports 2 rows inserted at position 3, so existing rows
		// keep their views.
		int positionStart = items.size();
		items.addAll(list);
		notifyItemRangeInserted(positionStart, list.size());
	}

	/**
	 * Shows these topics in place of the ones shown so far.
	 */
	public void setTopics(List<TopicListItem> list)
	{
		items.clear();
		items.addAll(list);
		// This is a full refresh, because the old and new lists may differ at any position.
		notifyDataSetChanged();
	}

	public void setClickListener(OnTopicClickListener listener)
	{
		clickListener = listener;
		// Rebinding every row is what pushes the new listener into holders already on screen.
		notifyDataSetChanged();
	}

	public interface OnTopicClickListener
	{
		void onClick(TopicListItem item);
	}
}
