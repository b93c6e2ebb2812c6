/*
 * Runs each submitted command on the main thread through a main-looper handler.
 */
package com.app.billing.util.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executes runnables on the main thread.
 * 
 */
public class MainThreadExecutor implements Executor {

	private Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void execute(Runnable command) {
		// Posting queues the command, so execute returns before it runs.
		handler.post(command);
	}

}
