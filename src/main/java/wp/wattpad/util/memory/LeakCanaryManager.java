/*
 * Stores a lifetime-scoped preference flag, false until setEnabled writes it, that records whether
 * leak detection is wanted. The ref watcher starts as the library's disabled watcher, and this
 * class does not replace it. initWithoutLeakCanary only logs that detection is off.
 */
package wp.wattpad.util.memory;

import android.app.Application;

import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public class LeakCanaryManager
{
	private static final String TAG = "adventure";
	private final PreferenceStore dataStore;
	private com.squareup.leakcanary.RefWatcher refWatcher;

	public LeakCanaryManager(PreferenceStore dataStore)
	{
		this.dataStore = dataStore;
		refWatcher = com.squareup.leakcanary.RefWatcher.DISABLED;
	}

	public void initWithoutLeakCanary(Application application)
	{
		Logger.info(TAG, LogCategory.PERSISTENCE, "Leak Canary is disabled.");
	}

	public boolean isEnabled()
	{
		return dataStore.getBoolean(PreferenceStore.Scope.LIFETIME, "leak_canary_is_enabled", false);
	}

	public void setEnabled(boolean enabled)
	{
		dataStore.putBoolean(PreferenceStore.Scope.LIFETIME, "leak_canary_is_enabled", enabled);
	}

}
