/*
 * Shows topics as vertical tag tiles. Holders are inflated from a tile layout instead of coming
 * from TopicViewHolder.create. Binding runs the base bind and then the tile's own bind for the
 * same item.
 */
package wp.wattpad.discover.browse.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.discover.browse.adapters.viewholders.VerticalTagViewHolder;
import wp.wattpad.discover.browse.models.TopicListItem;
import wp.wpbeta.R;

/**
 * Keeps the same list that TopicsAdapter holds, so both read the same items by position.
 */
public class VerticalTagsAdapter extends TopicsAdapter
{

	private List<TopicListItem> topics;

	public VerticalTagsAdapter()
	{
		this(new ArrayList<TopicListItem>(), null);
	}

	public VerticalTagsAdapter(List<TopicListItem> list, TopicsAdapter.OnTopicClickListener listener)
	{
		super(list, listener);
		// This reference is the same list object as the base items, so changes from addItems and
		// setTopics need no extra handling here.
		topics = list;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// The base bind sets the item and click listener; the next line binds the same position
		// again for the tile's own views.
		super.onBindViewHolder(holder, position);
		((VerticalTagViewHolder)holder).bind(topics.get(position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType)
	{
		// attachToRoot is false because RecyclerView attaches item views itself.
		View view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.view_vertical_tags_recyclerview_tile, viewgroup, false);
		return new VerticalTagViewHolder(view);
	}
}
