/*
 * Sets the keep-screen-on window flag for one activity at a time, and clears it when the inherited
 * countdown finishes or when that same activity releases it.
 */
package wp.wattpad.util;

import android.app.Activity;
import android.view.WindowManager.LayoutParams;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Keeps the screen of an activity on until the countdown finishes.
 */
public final class ScreenOnLock extends TimeoutTimer {

	private static final String TAG = "ak";
	
	private Activity screenActivity;
	
	public ScreenOnLock() {
		super(600000L);
	}
	
	public void acquire(Activity activity) {
		if(activity != null) {
			// The activity must be stored before setScreenOn, which does nothing without it;
			// restart then matches this activity and starts the countdown.
			screenActivity = activity;
			setScreenOn(true);
			restart(activity);
		}
	}
	
	public void release(Activity activity) {
		if(activity != null && activity.equals(screenActivity)) {
			// The flag is cleared while the activity is still held, because setScreenOn bails out
			// once it is null.
			setScreenOn(false);
			screenActivity = null;
			cancel();
		}
	}
	
	public void restart(Activity activity) {
		if(activity != null && activity.equals(screenActivity)) {
			cancel();
			start();
		}
	}
	
	@Override
	public void onFinish() {
		setScreenOn(false);
	}
	
	private void setScreenOn(boolean isOn) {
		if(this.screenActivity == null || this.screenActivity.getWindow() == null) {
			Logger.warn(TAG, LogCategory.OTHER, "Subscribing activity not attached or not visible to the user. Not setting any screen locks.");
			return;
		}
		
		Logger.warn(TAG, LogCategory.OTHER, "Setting subscriber 'screen on' lock " + (isOn ? "on" : "off") + ".");
		if(isOn) {
			this.screenActivity.getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else {
			this.screenActivity.getWindow().clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
}
