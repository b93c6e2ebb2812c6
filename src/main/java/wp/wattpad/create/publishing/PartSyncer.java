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

	PartSyncer(WorksManager manager, MyPart part, boolean overwriteWhenConflict, WorksManager.SyncPartListener listener, int mode)
	{
		this.manager = manager;
		this.part = part;
		this.overwriteWhenConflict = overwriteWhenConflict;
		this.listener = listener;
		this.mode = mode;
	}

	/**
	 * Works out whether the part is conflicted or outdated, uploads pending local changes, and
	 * then reports one outcome. The outcomes are conflict, override, deleted, complete or error.
	 */
	@Override
	public void run()
	{
		try
		{
			boolean isConflict;
			boolean isOutdated;
			if (part.getStatus() == WorksManager.SyncStatus.STATUS_CONFLICTED.getValue())
			{
				isConflict = true;
				isOutdated = false;
			} else
			if (part.getStatus() != WorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue())
			{
				isOutdated = manager.isPartOutdated2(part);
				// An outdated part with local edits becomes conflicted, both in memory and in
				// storage.
				if (isOutdated && part.getStatus() == WorksManager.SyncStatus.STATUS_UNSYNCED_EDITS.getValue())
				{
					part.setStatus(WorksManager.SyncStatus.STATUS_CONFLICTED.getValue());
					manager.updatePartStatus(part, WorksManager.SyncStatus.STATUS_CONFLICTED.getValue());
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
			// Pending changes are pushed without overwrite. A conflicted part is never pushed
			// here.
			if (!isConflict && (part.getStatus() == WorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue() || part.getStatus() == WorksManager.SyncStatus.STATUS_UNSYNCED_EDITS.getValue()))
			{
				manager.uploadPartEdit2(part.getKey(), false, false, null, null);
			}
			Logger.info(WorksManager.TAG, LogCategory.MANAGER, (new StringBuilder()).append("SyncPart was called with part id: ").append(part.getId()).append(" isConflict flag set to ").append(isConflict).append(" and overWriteWhenConflict flag set to ").append(overwriteWhenConflict).toString());
			// For an unresolved conflict, the server's text hash and modified date are fetched so
			// the conflict callback can compare the two copies.
			if (isConflict && !overwriteWhenConflict)
			{
				String textHash = manager.remoteService.getTextHash(part.getId());
				Date date = manager.remoteService.getModifiedDate(part.getId());
				Date now = new Date();
				// A modification date in the future is replaced by the current time
				Date modifiedDate = date != null && date.after(now) ? now : date;
				manager.uploadPartText(part, modifiedDate, new PartSyncConflictCallback(this, textHash));
			} else
			{
				boolean hasLocalEdits = manager.hasLocalEdits(part);
				if (isConflict || isOutdated || !hasLocalEdits)
				{
					// The part is checked for deletion on the server when there are no local
					// edits, when it is outdated without a conflict, or when it is conflicted in
					// MODE_TERTIARY.
					if (hasLocalEdits && (!isOutdated || isConflict) && (!isConflict || mode != WorksManager.SyncMode.MODE_TERTIARY))
					{
						// In MODE_SECONDARY a conflict is forced with the local copy. Only a
						// non-empty text_hash in the response counts as a new revision. Otherwise
						// the flow falls through to the complete callback.
						if (isConflict && mode == WorksManager.SyncMode.MODE_SECONDARY)
						{
							WorksManager.UploadResult result = manager.uploadPartEdit2(part.getKey(), false, true, null, null);
							if (result.success)
							{
								String textHash = JsonUtils.getStringOrDefault((JSONObject) result.response, "text_hash", (String) null);
								if (!TextUtils.isEmpty(textHash))
								{
									Logger.info(WorksManager.TAG, LogCategory.OTHER, (new StringBuilder()).append("Override the conflict with the local copy and create the new revision with hash: ").append(textHash).toString());
									manager.uploadPartText(part, null, new PartSyncOverrideCallback(this));
									return;
								}
							}
						}
					} else
					if (!manager.partExistsOnServer(part.getId()))
					{
						ThreadUtils.runOnUiThread(new PartSyncDeletedCallback(this));
						return;
					}
				}
				// The stored copy is read again so the listener sees the status after any upload
				// above.
				MyPart syncedPart = AppState.getServices().myPartService().getPartByKey(part.getKey());
				ThreadUtils.runOnUiThread(new PartSyncCompleteCallback(this, syncedPart));
			}
		} catch (ConnectionException exception)
		{
			String message = exception.getMessage();
			Logger.error(WorksManager.TAG, LogCategory.MANAGER, (new StringBuilder()).append("Caught connection exception while syncing part with id: ").append(part.getId()).append(" and error: ").append(message).toString());
			ThreadUtils.runOnUiThread(new PartSyncErrorCallback(this, message));
		}
	}

	final WorksManager manager;
	final MyPart part;
	final boolean overwriteWhenConflict;
	final WorksManager.SyncPartListener listener;
	final int mode;
}
