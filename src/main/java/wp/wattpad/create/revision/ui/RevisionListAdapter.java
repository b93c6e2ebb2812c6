/*
 * Shows part-text revisions as clickable timestamp rows in a RecyclerView. Revisions are appended
 * through addRevisions. The row whose hash equals the one given to setLatestHash gets a "modified
 * elsewhere" label instead of its bare time. Each bound row gets a RevisionClickListener built
 * from this adapter and that row's revision. The callback set by setRevisionClickListener is kept
 * in a package-visible field.
 */
package wp.wattpad.create.revision.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.util.DateHelper;
import wp.wpbeta.R;

public class RevisionListAdapter extends RecyclerView.Adapter
{
	public static interface OnRevisionClickListener
	{

		void onRevisionClick(PartTextRevision parttextrevision);
	}

	public static class RevisionViewHolder extends RecyclerView.ViewHolder
	{

		private final TextView textView;

		public RevisionViewHolder(View view)
		{
			super(view);
			textView = (TextView)view.findViewById(R.id.timestamp);
		}
	}


	private Context context;
	private final LayoutInflater inflater;
	/**
	 * Package-visible, and null until setRevisionClickListener is called.
	 */
	OnRevisionClickListener listener;
	/**
	 * Null means no row gets the conflict label.
	 */
	private String latestHash;
	private final List<PartTextRevision> revisions = new ArrayList<>();

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindRevision((RevisionViewHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType)
	{
		return createRevisionViewHolder(viewgroup, viewType);
	}

	public RevisionListAdapter(Context context1)
	{
		context = context1;
		inflater = LayoutInflater.from(context1);
	}

	public RevisionViewHolder createRevisionViewHolder(ViewGroup viewgroup, int viewType)
	{
		View view = inflater.inflate(R.layout.item_part_text_revision, viewgroup, false);
		return new RevisionViewHolder(view);
	}

	public void bindRevision(RevisionViewHolder revisionviewholder, int position)
	{
		PartTextRevision parttextrevision = revisions.get(position);
		// The comparison uses equals on latestHash, so a null revision hash never matches. On a
		// match, the formatted date fills the conflict string's placeholder.
		if (latestHash != null && latestHash.equals(parttextrevision.getHash()))
		{
			revisionviewholder.textView.setText(context.getString(R.string.conflict_modified_elsewhere, new Object[] {
				DateHelper.formatMessageTime(parttextrevision.getDate())
			}));
		} else
		{
			revisionviewholder.textView.setText(DateHelper.formatMessageTime(parttextrevision.getDate()));
		}
		// A new listener is set on each bind, so a recycled holder acts on the revision it now
		// shows rather than its previous one.
		revisionviewholder.itemView.setOnClickListener(new RevisionClickListener(this, parttextrevision));
	}

	@Override
	public int getItemCount()
	{
		return revisions.size();
	}

	public void addRevisions(List<PartTextRevision> list)
	{
		// Only appends to the list; no change notification is sent here, so the caller must send
		// the matching insert notification.
		revisions.addAll(list);
	}

	public void setRevisionClickListener(OnRevisionClickListener onrevisionclicklistener)
	{
		listener = onrevisionclicklistener;
	}

	public void setLatestHash(String hash)
	{
		// Only stores the value; rows that are already bound keep their label until they are
		// rebound.
		latestHash = hash;
	}
}
