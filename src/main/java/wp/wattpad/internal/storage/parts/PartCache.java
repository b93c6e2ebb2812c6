package wp.wattpad.internal.storage.parts;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.db.PartDbAdapter;

/**
 * In-memory cache for the user's parts, backed by the part table.
 */
public class PartCache extends BasePartCache<MyPart, MyStory>
{

	/**
	 * Every partStore call in this class passes true, where PartRepository passes false for the
	 * same methods; keep new calls consistent.
	 */
	private final SQLiteOpenHelper helper;
	final PartDbAdapter partStore;


	public PartCache(SQLiteOpenHelper helper, PartDbAdapter partStore)
	{
		this.helper = helper;
		this.partStore = partStore;
	}

	public void checkPartExists(String partId, ExistsCallback checkCallback)
	{
		// A null or empty id reports "not exists" at once, on the caller's thread, without taking
		// the lock.
		if (TextUtils.isEmpty(partId))
		{
			checkCallback.onNotExists();
			return;
		}
		try
		{
			lock.readLock().lock();
			// check memory cache, then the part table
			runTask(partId, new PartExistsCheck(this, partId, checkCallback));
		}
		finally
		{
			lock.readLock().unlock();
		}
	}

	/**
	 * Get a part by Id from the parts in our library.
	 * It is pulled out of memory if cached, otherwise it is loaded from the DB.
	 * Note that if the part doesn't exist in local storage, we return null.
	 *
	 * @param partId String representing the id of the part in the library.
	 * @return A MyPart object representing the part, or null if the part id was not valid or if it isn't in our library.
	 */
	@Deprecated
	public MyPart getPartById(String partId)
	{
		if (partId == null)
		{
			return null;
		}
		MyPart part = getCached(partId);
		// Only a hit in the database is cached. A missing id reaches the database again on every
		// call.
		if (part == null)
		{
			part = (MyPart) partStore.getPartById(partId, true);
			if(part != null)
			{
				loadDetails(allDetails, part);
				updateCached(part);
			}
		}
		return part;
	}

	/**
	 * Get a part from the DB by row id instead of by part id.
	 * Note that if the part doesn't exist in local storage, we return null.
	 *
	 * @param partKey The row ID of the part in local storage.
	 * @return A MyPart object representing the part, or null if it isn't in our library.
	 */
	@Deprecated
	public MyPart getPartByKey(long partKey)
	{
		// Never consults the memory cache; the database copy replaces any cached entry for that
		// id.
		MyPart part = (MyPart) partStore.getPartByRowId(partKey, true);
		if(part != null)
		{
			loadDetails(allDetails, part);
			updateCached(part);
		}
		return part;
	}


	/**
	 * Add a part to the cache.
	 *
	 * @param part The MyPart object to add to the cache.
	 * @return The cached MyPart for the part's id.
	 */
	public synchronized MyPart cachePart(MyPart part)
	{
		// Unlike getPartById, a null argument is an error here rather than a null result.
		if (part == null)
		{
			throw new IllegalArgumentException("part is null");
		}

		runTask(part.getId(), new MyPartCacheTask(this, part));

		// The row is reread after the task, so the returned object comes from cachedParts and not
		// from the argument.
		updateCached((MyPart) partStore.getPartById(part.getId(), true));
		if (part.getTextUrl() != null)
		{
			// Part text is dropped by its text URL so the next read loads it fresh.
			AppState.getAppComponent().getPartTextCache().remove(part.getTextUrl());
		}
		return cachedParts.get(part.getId());
	}


	/**
	 * Cache all parts from the given story into the cache so next time we load the story we can
	 * pull out of cache if possible.
	 *
	 * @param story The current story.
	 */
	public synchronized void cacheStoryParts(MyStory story)
	{
		// A null story is ignored. Each part is stamped with the story's id and key before it is
		// cached.
		if (story == null)
		{
			return;
		}

		for (MyPart part : story.getMyParts())
		{
			part.setStoryId(story.getId());
			part.setStoryKey(story.getKey());
			cachePart(part);
		}
	}

	/**
	 * Get all parts from the story. This does not check the cache, but will pull them all from the DB.
	 *
	 * @param storyKey key pointing to the current story.
	 * @return A list of the parts for the story.
	 */
	@Deprecated
	public List<MyPart> getPartsByStoryKey(long storyKey)
	{
		List<MyPart> parts = partStore.getMyPartsByStoryKey(storyKey);
		for (MyPart part : parts)
		{
			loadDetails(allDetails, part);
			updateCached(part);
		}
		return parts;
	}

	/**
	 * Delete a part from the cache/it's associated story in the DB.
	 *
	 * @param partId String representing the id of the part to delete.
	 */
	public synchronized void deletePart(String partId)
	{
		if (partId == null)
		{
			// Order: the task runs under the read lock, then the row is deleted, then the memory
			// entry, then the part text keyed by part id and by its text URL.
			throw new IllegalArgumentException("partId is null");
		}

		MyPart deleted = (MyPart) partStore.getPartById(partId, true);
		try
		{
			lock.readLock().lock();
			runTask(partId, new MyPartDeleteTask(this, partId));
		}
		finally
		{
			lock.readLock().unlock();
		}
		partStore.deletePartById(partId, true);
		removeCached(partId);
		AppState.getAppComponent().getPartTextCache().remove(partId);
		if (deleted != null && deleted.getTextUrl() != null)
		{
			AppState.getAppComponent().getPartTextCache().remove(deleted.getTextUrl());
		}
	}

	/**
	 * Delete a part from the cache/it's associated story in the DB.
	 * Use this function when you have the part key but not the part id.
	 *
	 * @param partKey long representing the key of the part to delete.
	 */
	public synchronized void deletePartByKey(long partKey)
	{
		// The id is needed for the memory removal. When no part is found for the key, only the
		// database row is deleted.
		MyPart part = AppState.getAppComponent().getMyPartCache().getPartByKey(partKey);

		if(part != null)
		{
			try
			{
				lock.readLock().lock();
				runTask(part.getId(), new MyPartDeleteByKeyTask(this, part));
			}
			finally
			{
				lock.readLock().unlock();
			}
			// remove the part from our memory cache
			removeCached(part.getId());
		}

		// now remove the part from the DB
		partStore.deletePart(partKey, true);
	}

	/**
	 * Delete all parts associated with this story
	 *
	 * @param story MyStory for which we want to delete all parts.
	 */
	public synchronized void deleteStoryParts(MyStory story)
	{
		// A null story is a no-op here, while PartRepository throws. A part with a null id makes
		// deletePart throw.
		if (story != null)
		{
			for (MyPart part : story.getMyParts())
			{
				deletePart(part.getId());
			}
		}
	}

	/**
	 * Clears the cache.
	 */
	public void clearCache()
	{
		try
		{
			// Memory is cleared under the write lock before the rows are deleted, and onCleared
			// runs last.
			lock.writeLock().lock();
			if (cachedParts != null)
			{
				cachedParts.clear();
			}
		}
		finally
		{
			lock.writeLock().unlock();
		}
		// clear the store
		partStore.deleteAllParts(true);

		onCleared();
	}

	/**
	 * Update this part in the DB with the given fields
	 *
	 * @param part MyPart object representing the part we want to update.
	 * @param fields ContentValues hash for the fields we want to populate in the DB
	 * @return true if part is updated, false otherwise.
	 */
	@Deprecated
	public boolean updatePart(MyPart part, ContentValues fields)
	{
		if (part == null)
		{
			return false;
		}
		boolean updated = partStore.updatePartRow(part.getKey(), fields, true);
		if(updated)
		{
			try
			{
				lock.readLock().lock();
				// Only parts already cached are refreshed; an uncached part stays out of memory.
				if(cachedParts.containsKey(part.getId()))
				{
					updateCached((MyPart) partStore.getPartById(part.getId(), true));
				}
			}
			finally
			{
				lock.readLock().unlock();
			}
		}
		return updated;
	}

	/**
	 * Updates the stored fields of every part in the story.
	 *
	 * @param story The story containing the parts to update.
	 */
	@Deprecated
	public void updateStoryParts(MyStory story)
	{
		// Writes "my_parts_v2" directly rather than through partStore. Any exception leaves the
		// transaction unmarked, so endTransaction rolls back every row update. Tasks already run
		// for earlier parts are not undone.
		final SQLiteDatabase database = helper.getWritableDatabase();

		try
		{
			database.beginTransaction();
			// One array is reused as the selection argument for each row.
			final String[] idArray = new String[1];
			for (MyPart part : story.getMyParts())
			{
				ContentValues val = part.toContentValues();
				idArray[0] = part.getId();
				database.update("my_parts_v2", val, "id= ?", idArray);
				// check cache
				try
				{
					lock.readLock().lock();
					runTask(part.getId(), new MyPartUpdateTask(this, part));
				}
				finally
				{
					lock.readLock().unlock();
				}
			}

			database.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			// do nothing
		}
		finally
		{
			database.endTransaction();
		}
	}

	@Deprecated
	public List<MyPart> getPartsByIds(int...statusCodes)
	{
		// Selects by status codes. Each result is cast to MyPart, so a row of another Part type
		// throws ClassCastException.
		List<Part> parts = partStore.getPartsByStatus(statusCodes, false, true);
		List<MyPart> myParts = new ArrayList<MyPart>(parts.size());
		for (Part part : parts)
		{
			loadDetails(allDetails, (MyPart)part);
			updateCached(part);
			myParts.add((MyPart)part);
		}
		return myParts;
	}

	@Deprecated
	public List<Part> getStoryPartsFiltered(long storyKey, int [] statusFilter, boolean filterOut)
	{
		List<Part> parts = partStore.getPartsByStoryKeyAndStatus(storyKey, statusFilter, filterOut, true);
		for (Part part : parts)
		{
			loadDetails(allDetails, (MyPart)part);
			updateCached(part);
		}
		return parts;
	}

	static boolean hasPartWithKey(PartCache cache, long partKey)
	{
		// Static, so the task classes in this package can query the store through a cache
		// instance.
		return cache.partStore.hasPartWithRowId(partKey, true);
	}

}
