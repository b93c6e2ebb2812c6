package wp.wattpad.util.memory;

import android.annotation.TargetApi;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;

import wp.wattpad.AppState;
import wp.wattpad.util.TrimMemoryUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class TrimMemoryListener
	implements ComponentCallbacks2
{

	private static final String TAG = "fantasy";

	@Override
	public void onConfigurationChanged(Configuration configuration)
	{
	}

	@Override
	public void onLowMemory()
	{
	}

	@Override
	public void onTrimMemory(int level)
	{
		switch (level)
		{
		default:
			// Every other level besides TRIM_MEMORY_RUNNING_LOW queues no task.
			if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
			{
				Logger.info(TAG, LogCategory.OTHER, "Memory Warning Received. Reducing Cache Size");
				ThreadUtils.execute(new TrimOnCriticalMemoryTask(this));
			}
			break;

		case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW: 
			ThreadUtils.execute(new TrimOnLowMemoryTask(this));
			break;
		}
		// Every level, including the two handled above, is also forwarded here and to
		// TrimMemoryUtils after any task is queued.
		com.bumptech.glide.Glide.get(AppState.getContext()).trimMemory(level);
		TrimMemoryUtils.trimMemory(level);
	}
}
