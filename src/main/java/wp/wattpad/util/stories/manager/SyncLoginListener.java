/*
 * Ties login state to StorySyncManager. A login starts the three sync jobs once and schedules the
 * library sync job. A logout tears the manager down through destroy. An exception from destroy is
 * logged and printed instead of reaching the code that calls the listener.
 */
package wp.wattpad.util.stories.manager;

import wp.wattpad.AppState;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.jobs.factories.LibrarySyncJobFactory;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class SyncLoginListener implements LoginUtils.LoginStateListener
{
	final StorySyncManager manager;
	
	SyncLoginListener(final StorySyncManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onUserLoggedIn(final WattpadUser wattpadUser) {
		Logger.debug(StorySyncManager.LOG_TAG, LogCategory.OTHER, "onUserLoggedIn() # start to sync");
		// The syncing flag keeps a second login event from queueing the syncs again until a logout
		// resets it.
		if (!manager.syncing) {
			manager.syncing = true;
			manager.syncStories();
			manager.syncPendingChanges();
			manager.syncUserState();
			// The library sync job is scheduled only on the login that starts syncing.
			LibrarySyncJobFactory.schedule(AppState.getAppComponent().jobManager());
		}
	}
	
	@Override
	public void onUserLoggedOut() {
		try {
			Logger.debug(StorySyncManager.LOG_TAG, LogCategory.OTHER, "onUserLoggedOut() # destroying story sync manager");
			manager.destroy();
		}
		catch (Exception ex) {
			Logger.error(StorySyncManager.LOG_TAG, LogCategory.OTHER, "onUserLoggedOut() " + ex.getMessage());
			ex.printStackTrace();
		}
	}
}
