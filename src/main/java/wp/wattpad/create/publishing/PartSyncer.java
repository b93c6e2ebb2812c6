/*
 * A Runnable that synchronizes one part with the server and reports the outcome to a
 * PartSyncListener. It first classifies the part as conflicted, outdated or neither, using its
 * sync status and a server check, and it turns unsynced edits on an outdated part into a conflict.
 * It then pushes any pending addition or edit when there is no conflict. A conflict without
 * overwrite downloads the server text and reports failure with the server hash; otherwise the
 * stage mode decides whether local text overrides the server or the part's existence on the server
 * is checked, before the stored part is reported as synced.
 */
package wp.wattpad.create.publishing;

import android.text.TextUtils;

import java.util.Date;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;

class PartSyncer
	implements Runnable
{

	PartSyncer(MyWorksManager manager, MyPart part, boolean overwriteWhenConflict, MyWorksManager.PartSyncListener listener, int mode)
	{
		this.manager = manager;
		this.part = part;
		this.overwriteWhenConflict = overwriteWhenConflict;
		this.listener = listener;
		this.mode = mode;
	}

	@Override
	public void run()
	{
		try
		{
			boolean isConflict;
			boolean isOutdated;
			// A part already marked conflicted skips the outdated check, and an unsynced addition
			// has no server copy to compare against, so it is neither conflicted nor outdated.
			if (part.getStatus() == MyWorksManager.SyncStatus.STATUS_CONFLICTED.getValue())
			{
				isConflict = true;
				isOutdated = false;
			} else
			if (part.getStatus() != MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue())
			{
				isOutdated = MyWorksManager.isPartOutdated(manager, part);
				// Only unsynced edits on an outdated part become a conflict; the status is set
				// both on the in-memory part and through MyWorksManager.setPartStatus.
				if (isOutdated && part.getStatus() == MyWorksManager.SyncStatus.STATUS_UNSYNCED_EDITS.getValue())
				{
					part.setStatus(MyWorksManager.SyncStatus.STATUS_CONFLICTED.getValue());
					MyWorksManager.setPartStatus(manager, part, MyWorksManager.SyncStatus.STATUS_CONFLICTED.getValue());
					isConflict = true;
				} else
				{
					isConflict = false;
				}
			} else
			{
				isConflict = false;
				isOutdated = false;
			}
			// Pending additions and edits are pushed without overwrite, and the result of that
			// upload is discarded here.
			if (!isConflict && (part.getStatus() == MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue() || part.getStatus() == MyWorksManager.SyncStatus.STATUS_UNSYNCED_EDITS.getValue()))
			{
				MyWorksManager.uploadPartEdit(manager, part.getKey(), false, false, null, null);
			}
			Logger.info(MyWorksManager.TAG, LogCategory.MANAGER, (new StringBuilder()).append("SyncPart was called with part id: ").append(part.getId()).append(" isConflict flag set to ").append(isConflict).append(" and overWriteWhenConflict flag set to ").append(overwriteWhenConflict).toString());
			// Example: a conflict with overwriteWhenConflict false takes this branch. The server
			// text hash and modify date are fetched, and the failure report carrying that hash is
			// passed to downloadPartText as its callback.
			if (isConflict && !overwriteWhenConflict)
			{
				String textHash = manager.myWorksApi.fetchPartHash(part.getId());
				Date date = manager.myWorksApi.fetchModifyDate(part.getId());
				Date now = new Date();
				// A modification date in the future is replaced by the current time
				Date modifiedDate = date != null && date.after(now) ? now : date;
				manager.downloadPartText(part, modifiedDate, () -> listener.onPartSyncFailed(part, true, textHash, null));
			} else
			{
				boolean hasLocalEdits = MyWorksManager.checkIfPartTextExists(manager, part);
				// A part that is neither conflicted nor outdated and has local text skips straight
				// to the success report.
				if (isConflict || isOutdated || !hasLocalEdits)
				{
					// Local text is kept when the part is conflicted or not outdated, except
					// during a conflict in the THIRD stage. Example: an outdated part with no
					// conflict but with local text goes to the existence check below.
					if (hasLocalEdits && (!isOutdated || isConflict) && (!isConflict || mode != MyWorksManager.SyncStage.THIRD))
					{
						// Only the SECOND stage resolves a conflict by uploading the local copy
						// with overwrite. Success also needs a non-empty text_hash in the
						// response; the part text is then downloaded again, and onPartSynced is
						// the download's callback.
						if (isConflict && mode == MyWorksManager.SyncStage.SECOND)
						{
							MyWorksManager.SyncResult result = MyWorksManager.uploadPartEdit(manager, part.getKey(), false, true, null, null);
							if (result.success)
							{
								String textHash = JsonUtils.getStringOrDefault(result.response, "text_hash", (String) null);
								if (!TextUtils.isEmpty(textHash))
								{
									Logger.info(MyWorksManager.TAG, LogCategory.OTHER, (new StringBuilder()).append("Override the conflict with the local copy and create the new revision with hash: ").append(textHash).toString());
									manager.downloadPartText(part, null, () -> listener.onPartSynced(part));
									return;
								}
							}
						}
					} else
					if (manager.myWorksApi.fetchPart(part.getId()) == null)
					{
						// A null result from fetchPart is reported as a non-conflict failure with
						// no hash and no message.
						ThreadUtils.runOnUiThread(() -> listener.onPartSyncFailed(part, false, null, null));
						return;
					}
				}
				// The part is read again by key, so the listener receives the stored copy rather
				// than the in-memory object.
				MyPart syncedPart = AppState.getAppComponent().myPartService().getPartByKey(part.getKey());
				ThreadUtils.runOnUiThread(() -> listener.onPartSynced(syncedPart));
			}
		} catch (ConnectionException exception)
		{
			// Connection errors from any upload, fetch or download call above end here and are
			// reported as non-conflict failures carrying the exception message.
			String message = exception.getMessage();
			Logger.error(MyWorksManager.TAG, LogCategory.MANAGER, (new StringBuilder()).append("Caught connection exception while syncing part with id: ").append(part.getId()).append(" and error: ").append(message).toString());
			ThreadUtils.runOnUiThread(() -> listener.onPartSyncFailed(part, false, null, message));
		}
	}

	final MyWorksManager manager;
	final MyPart part;
	final boolean overwriteWhenConflict;
	final MyWorksManager.PartSyncListener listener;
	final int mode;
}
