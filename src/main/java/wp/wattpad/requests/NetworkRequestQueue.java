/*
 * Priority queue of runnable requests, ordered by BaseNetworkRequest.compareTo so that a higher
 * numeric priority leaves first. Alongside the queue it keeps a map from key to request, filled by
 * addRequest and emptied by removeRequest. updateRequest uses this map to merge a duplicate into
 * the request already queued.
 */
package wp.wattpad.requests;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;

public class NetworkRequestQueue extends PriorityBlockingQueue<Runnable>
{
	public static final class Priority
	{

		public static final int LEVEL_1 = 1;
		public static final int LEVEL_2 = 2;
		public static final int LEVEL_3 = 3;
		public static final int LEVEL_4 = 4;
		private static final int VALUES[];

		static 
		{
			VALUES = (new int[] {
				LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4
			});
		}

		protected Priority()
		{
		}
	}


	public NetworkRequestQueue()
	{
		// 50 is only the initial capacity; PriorityBlockingQueue grows past it.
		super(50);
		requestsByUrl = new HashMap<>();
	}

	public void addRequest(BaseNetworkRequest request)
	{
		// The lock is static, so all queue instances share it and take turns on it.
		synchronized (lock)
		{
			// A later request with the same key replaces the tracked one; addRequest does not put
			// anything in the queue.
			requestsByUrl.put(request.getKey(), request);
		}
	}

	public boolean removeRequest(BaseNetworkRequest request)
	{
		synchronized (lock)
		{
			return requestsByUrl.remove(request.getKey()) != null;
		}
	}

	// Requeues the tracked request with the same key, taking over a higher priority and the new callbacks.
	public boolean updateRequest(BaseNetworkRequest request)
	{
		synchronized (lock)
		{
			// remove matches by equals, that is by key, so a request with a null key never matches
			// and the method returns false.
			if (!remove(request))
			{
				return false;
			}
			BaseNetworkRequest existing = requestsByUrl.get(request.getKey());
			if (existing == null)
			{
				return false;
			}
			// The -1 terms cancel. For example, existing 2 and new 4 raises the existing request
			// to 4, while a lower new priority is ignored.
			if (existing.getPriority() + -1 < request.getPriority() + -1)
			{
				existing.setPriority(request.getPriority());
			}
			for (NetworkRequestCallback callback : request.getCallbacks())
			{
				existing.addCallback(callback);
			}
			// Adding the request back after the priority change is what makes the queue reorder
			// it.
			add(existing);
			return true;
		}
	}

	private static Object lock = new Object();
	private final Map<String, BaseNetworkRequest> requestsByUrl;

}
