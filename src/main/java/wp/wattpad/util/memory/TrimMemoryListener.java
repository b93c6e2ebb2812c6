package wp.wattpad.util.memory;

import android.annotation.TargetApi;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import wp.wattpad.AppState;
import wp.wattpad.util.TrimMemoryUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

@TargetApi(14)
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
			// 15 is ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL. Every other level besides 10
			// queues no task.
			if (level == 15)
			{
				Logger.info(TAG, LogCategory.OTHER, "Memory Warning Received. Reducing Cache Size");
				ThreadUtils.execute(new TrimOnCriticalMemoryTask(this));
			}
			break;

		// 10 is ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW.
		case 10: 
			ThreadUtils.execute(new TrimOnLowMemoryTask(this));
			break;
		}
		// Every level, including 10 and 15, is also forwarded here and to TrimMemoryUtils after
		// any task is queued.
		com.bumptech.glide.Glide.get(AppState.getContext()).trimMemory(level);
		TrimMemoryUtils.trimMemory(level);
	}
}
