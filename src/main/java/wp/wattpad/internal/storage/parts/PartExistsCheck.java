/*
 * Runs, through PartCache.runTask, an existence check for one part id: it looks in the in-memory
 * cachedParts map first and, thanks to the short-circuit ||, queries the part table only on a
 * miss; the answer goes to the callback and call() returns null.
 */
package wp.wattpad.internal.storage.parts;

class PartExistsCheck implements java.util.concurrent.Callable<Object>
{
	final PartCache cache;
	final String partId;
	final BasePartCache.ExistsCallback callback;

	PartExistsCheck(PartCache cache, String partId, BasePartCache.ExistsCallback callback)
	{
		this.cache = cache;
		this.partId = partId;
		this.callback = callback;
	}

	@Override
	public Object call()
	{
		return checkExists();
	}

	public Void checkExists()
	{
		// check memory cache, then the part table

		if(cache.cachedParts.containsKey(partId) || cache.partStore.hasPartWithId(partId, true) )
		{
			callback.onExists();
		}
		else
		{
			callback.onNotExists();
		}
		return null;
	}
}
