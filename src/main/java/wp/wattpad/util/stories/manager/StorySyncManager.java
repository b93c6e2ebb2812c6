/*
 * Runs three sync jobs as tasks on one executor: stories, pending changes and user state. Each
 * runs only while a user is logged in, and the story sync also needs a network connection. The
 * constructor registers a login listener and a network listener. On logout, destroy stops the
 * executor with shutdownNow and clears the offline queue. Each sync call rebuilds a shut-down
 * executor through ensureExecutor, so syncing can start again after a later login.
 */
package wp.wattpad.util.stories.manager;

import java.util.concurrent.ThreadPoolExecutor;

import wp.wattpad.AppState;
import wp.wattpad.ui.adapters.BaseStoryAdapter;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.threads.ExecutorFactory;

public class StorySyncManager
{
	static final String LOG_TAG;
	ThreadPoolExecutor executor;
	/**
	 * Set by the login listener so that repeated login events start syncing only once; destroy
	 * sets it back to false.
	 */
	boolean syncing;
	
	static {
		LOG_TAG = "saga";
	}
	
	public StorySyncManager() {
		AppState.getInstance().getLoginUtils().addListener(new SyncLoginListener(this));
		NetworkUtils.getInstance().addListener(new SyncNetworkListener(this));
		executor = ExecutorFactory.newExecutor("Story Sync");
	}
	
	// Recreates the executor when it was shut down on logout.
	private void ensureExecutor() {
		if (executor != null && executor.isShutdown()) {
			executor = ExecutorFactory.newExecutor("Story Sync");
		}
	}
	
	/**
	 * Syncs stories, then pending changes, then user state, in the order a login starts them.
	 */
	public void sync() {
		syncStories();
		syncPendingChanges();
		syncUserState();
	}
	
	public void syncPendingChanges() {
		if (executor == null || !AppState.getInstance().getLoginUtils().isLoggedIn()) {
			return;
		}
		this.ensureExecutor();
		executor.execute(new SyncPendingChangesTask(this));
	}
	
	public void syncStories() {
		if (executor == null || !AppState.getInstance().getLoginUtils().isLoggedIn() || !NetworkUtils.getInstance().isConnected()) {
			return;
		}
		// This runs on the calling thread, before the story sync task is queued.
		BaseStoryAdapter.clearDownloading();
		this.ensureExecutor();
		executor.execute(new SyncStoriesTask(this));
	}
	
	public void syncUserState() {
		if (executor == null || !AppState.getInstance().getLoginUtils().isLoggedIn()) {
			return;
		}
		this.ensureExecutor();
		executor.execute(new SyncUserStateTask(this));
	}
	
	void destroy() {
		syncing = false;
		if (executor != null) {
			// shutdownNow interrupts running sync tasks and drops queued ones, and the next sync
			// call replaces the executor.
			executor.shutdownNow();
		}
		// The offline queue is cleared even when there is no executor.
		AppState.getAppComponent().offlineQueue().clearAll();
	}
}
