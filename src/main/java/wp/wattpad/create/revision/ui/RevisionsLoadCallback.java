/*
 * Feeds a loaded revision list into PartTextRevisionActivity. An empty list shows the no-revisions
 * state, and a non-empty list is appended to the activity's adapter. onEmpty shows a load-failure
 * toast.
 */
package wp.wattpad.create.revision.ui;

import java.util.List;

import wp.wattpad.create.revision.RevisionManager;
import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;

class RevisionsLoadCallback
	implements RevisionManager.PartRevisionsListener
{

	final PartTextRevisionActivity activity;

	RevisionsLoadCallback(PartTextRevisionActivity parttextrevisionactivity)
	{
		activity = parttextrevisionactivity;
	}

	@Override
	public void onLoaded(List<PartTextRevision> list)
	{
		// Loaded results are dropped once the activity is finishing.
		if (!activity.isFinishing())
		{
			if (list.isEmpty())
			{
				activity.showNoRevisions();
			} else
			{
				// The count is read before adding so the insert starts at the first new row, e.g.
				// 3 existing plus 2 new notifies positions 3 and 4.
				int i = activity.adapter.getItemCount();
				activity.adapter.addRevisions(list);
				activity.adapter.notifyItemRangeInserted(i, list.size());
				return;
			}
		}
	}

	@Override
	public void onEmpty()
	{
		if (!activity.isFinishing())
		{
			ToastUtils.showToast(R.string.part_revision_load_fail);
		}
	}
}
