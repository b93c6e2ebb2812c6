package wp.wattpad.create.revision.ui;

import java.util.List;

import wp.wattpad.create.revision.description.RevisionLoadListener;
import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;

class RevisionsLoadCallback
	implements RevisionLoadListener
{

	final PartTextRevisionActivity activity;

	RevisionsLoadCallback(PartTextRevisionActivity parttextrevisionactivity)
	{
		activity = parttextrevisionactivity;
	}

	@Override
	public void onLoaded(List<PartTextRevision> list)
	{
		// Loaded results are dropped while access$2000 reports true for the activity.
		if (!PartTextRevisionActivity.access$2000(activity))
		{
			if (list.isEmpty())
			{
				PartTextRevisionActivity.access$2100(activity);
			} else
			{
				// Read the count before adding so the range starts at the old end, e.g. 5 shown
				// plus 3 loaded notifies positions 5 to 7.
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
		if (!PartTextRevisionActivity.access$2000(activity))
		{
			ToastUtils.showToast(R.string.part_revision_load_fail);
		}
	}
}
