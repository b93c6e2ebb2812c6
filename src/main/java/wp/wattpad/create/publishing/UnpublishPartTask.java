/*
 * Unpublishes one part on the server, then caches the stored copy as a draft with cleared stats
 * and reports to an optional listener on the UI thread. A ConnectionException leaves the cache
 * unchanged and reaches the listener as a failure.
 */
package wp.wattpad.create.publishing;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;

class UnpublishPartTask implements Runnable
{
	final MyWorksManager.PartUnpublishListener listener;
	final MyPart part;
	final MyWorksManager manager;

	UnpublishPartTask(MyWorksManager manager, MyPart part, MyWorksManager.PartUnpublishListener listener)
	{
		this.manager = manager;
		this.part = part;
		this.listener = listener;
	}

	@Override
	public void run()
	{
		MyPart partCopy = null;
		try {
			// The server call comes first, so a connection failure stops before the cache is
			// touched.
			manager.myWorksApi.unpublishPart(part);
			partCopy = AppState.getAppComponent().myPartService().getPartByKey(part.getKey());
			partCopy.setDraft(true);
			partCopy.getStats().setCommentCount(-1);
			partCopy.getStats().setReadCount(-1);
			partCopy.getStats().setVoteCount(-1);
			AppState.getAppComponent().myPartService().cachePart(partCopy);
			if (listener != null) {
				// partCopy is reassigned above, so it is copied to a final local before the lambda
				// captures it.
				MyPart unpublishedPart = partCopy;
				ThreadUtils.runOnUiThread(() -> listener.onPartUnpublished(unpublishedPart));
			}
		} catch (ConnectionException e) {
			String errorMessage = e.getMessage();
			Logger.warn(MyWorksManager.TAG, LogCategory.MANAGER, "Caught connection exception while unpublishing part with part id: " + part.getId() + " and error: " + errorMessage);
			if (listener != null) {
				ThreadUtils.runOnUiThread(() -> listener.onPartUnpublishFailed(part, errorMessage));
			}
		}
	}
}
