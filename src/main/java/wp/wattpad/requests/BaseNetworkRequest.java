/*
 * Base for queued network requests. Each request is a Runnable that the queue executes and a
 * Comparable that the queue orders, by priority first and then by creation number. Subclasses do
 * their work in run() and report through notifySuccess or notifyFailure, which call every
 * registered callback in the order they were added. equals and hashCode use the key string, and
 * the queue uses that key to find and merge duplicate requests.
 */
package wp.wattpad.requests;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseNetworkRequest
	implements Comparable, Runnable
{
	/**
	 * The priority levels under this class's name.
	 */
	public static final class Priority
	{
		public static final int LEVEL_1 = NetworkRequestQueue.Priority.LEVEL_1;
		public static final int LEVEL_2 = NetworkRequestQueue.Priority.LEVEL_2;
		public static final int LEVEL_3 = NetworkRequestQueue.Priority.LEVEL_3;
		public static final int LEVEL_4 = NetworkRequestQueue.Priority.LEVEL_4;

		private Priority()
		{
		}
	}


	/**
	 * A null callback is not registered, so notifications reach no one until addCallback adds one.
	 */
	public BaseNetworkRequest(int priority, boolean cacheable, String key, NetworkRequestCallback callback)
	{
		callbacks = new LinkedList<>();
		order = sequence.getAndIncrement();
		this.priority = priority;
		this.cacheable = cacheable;
		this.key = key;
		if (callback != null)
		{
			callbacks.add(callback);
		}
	}

	public void addCallback(NetworkRequestCallback callback)
	{
		// contains relies on the callback's equals, so adding the same callback twice still
		// notifies it only once.
		if (!callbacks.contains(callback))
		{
			callbacks.add(callback);
		}
	}

	// Higher priority sorts first; equal priorities keep creation order.
	@Override
	public int compareTo(Object obj)
	{
		BaseNetworkRequest other = (BaseNetworkRequest)obj;
		// The two -1 terms cancel, so diff is other.priority minus this.priority. For example,
		// this at 2 and other at 4 gives 2, which places this after other. Ties fall back to
		// creation order, so two distinct requests never compare as 0.
		int diff = other.priority + -1 - (priority + -1);
		if (diff == 0)
		{
			if (order < other.order)
			{
				return -1;
			} else
			{
				return 1;
			}
		} else
		{
			return diff;
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null || !(obj instanceof BaseNetworkRequest))
		{
			return false;
		}
		BaseNetworkRequest other = (BaseNetworkRequest)obj;
		// A null key makes a request unequal to everything, itself included, so keyless requests
		// can never be matched or removed by equality.
		if (key == null || other.key == null)
		{
			return false;
		} else
		{
			return key.equals(other.key);
		}
	}

	public List<NetworkRequestCallback> getCallbacks()
	{
		return callbacks;
	}

	public String getKey()
	{
		return key;
	}

	public int getPriority()
	{
		return priority;
	}

	@Override
	public int hashCode()
	{
		// A keyless request hashes by its creation number cut to int, which agrees with equals
		// because such requests never match anything.
		return key != null ? key.hashCode() : (int)order;
	}

	public boolean isCacheable()
	{
		return cacheable;
	}

	public boolean isFinished()
	{
		return finished;
	}

	protected void notifyFailure(Object error)
	{
		for (NetworkRequestCallback callback : callbacks)
		{
			callback.onFailure(error);
		}
	}

	protected void notifySuccess(Object result)
	{
		for (NetworkRequestCallback callback : callbacks)
		{
			callback.onSuccess(result);
		}
	}

	public void setFinished(boolean finished)
	{
		this.finished = finished;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	private static final String TAG = "history";
	/**
	 * This counter is static, so creation numbers rise across all request types together and give
	 * one first-come order among equal priorities.
	 */
	private static final AtomicLong sequence = new AtomicLong(0L);
	private boolean cacheable;
	private final List<NetworkRequestCallback> callbacks;
	private boolean finished;
	private final String key;
	private final long order;
	private int priority;

}
