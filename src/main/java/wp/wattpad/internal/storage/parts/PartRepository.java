package wp.wattpad.internal.storage.parts;

import android.text.TextUtils;

import androidx.collection.LruCache;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.db.PartDbAdapter;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * In-memory cache for parts, backed by the part table.
 */
public class PartRepository extends BasePartCache<Part, Story>
{
	private static PartRepository instance;

	/**
	 * Resolved when the instance is built, so the app component must exist before the first
	 * getInstance().
	 */
	final PartDbAdapter partStore = AppState.getAppComponent().getPartDbAdapter();

	/**
	 * Every log line from this class and its tasks uses this tag.
	 */
	static final String LOG_TAG = "fantasy";

	private LruCache<String, List<String>> partIdsByStoryId;

	private PartRepository()
	{
		// Keeps part id lists for at most 30 stories. An evicted story is read from the database
		// again on its next lookup.
		partIdsByStoryId = new LruCache<String, List<String>>(30);
	}

	/**
	 * Lazily created under the class lock, so concurrent first calls share one instance.
	 */
	public static synchronized PartRepository getInstance()
	{
		if (instance == null)
		{
			instance = new PartRepository();
		}
		return instance;
	}

	public void checkPartExists(String partId, ExistsCallback checkCallback)
	{
		if (TextUtils.isEmpty(partId))
		{
			checkCallback.onNotExists();
			return;
		}
		try
		{
			lock.readLock().lock();
			// check memory cache, then the part table
			runTask(partId, new StoredPartExistsCheck(this, partId, checkCallback));
		}
		finally
		{
			lock.readLock().unlock();
		}
	}

	public void getPart(String partId, EnumSet<PartDetail> requestDetails, PartListener<Part> listener)
	{
		// Uses priority 0.
		getPartInternal(partId, requestDetails, listener, 0);
	}

	final void getPartInternal(String partId, EnumSet<PartDetail> requestDetails, PartListener<Part> listener, int priority)
	{
		// Both listener and partId are required. Loading always continues on a background thread.
		if (listener == null)
		{
			throw new IllegalArgumentException("listener is null");
		}
		if (partId == null)
		{
			throw new IllegalArgumentException("partId is null");
		}

		Logger.log(LOG_TAG, LogCategory.OTHER,
				"getPart() " + partId + " requestDetails " + requestDetails);

		// Read on the caller's thread, before the hand-off, because the loader runs elsewhere.
		boolean isUiThread = ThreadUtils.isUiThread();

		PartLoader partLoader = new PartLoader(this, partId, requestDetails, isUiThread, listener, priority);

		ThreadUtils.execute(partLoader);

	}

	/**
	 * Get the Part by Id from the parts in our library.
	 * It is pulled out of memory if cached, otherwise it is loaded from the DB.
	 * Note that if the part doesn't exist in local storage, we return null.
	 *
	 * @param partId String representing the id of the part in the library.
	 * @return A Part object representing the part, or null if the part id was not valid or if it isn't in our library.
	 */
	@Deprecated
	public Part getPartById(String partId)
	{
		if (partId == null)
		{
			return null;
		}
		Part part = getCached(partId);
		if (part == null)
		{
			part = partStore.getPartById(partId, false);
			if (part != null)
			{
				loadDetails(allDetails, part);
				updateCached(part);
			}
		}
		return part;
	}


	/**
	 * Add a part to the cache.
	 *
	 * @param part The Part object to add to the cache.
	 * @return The cached Part for the part's id.
	 */
	public synchronized Part cachePart(Part part)
	{
		if (part == null)
		{
			throw new IllegalArgumentException("part is null");
		}
		cachePartInternal(part, false);
		updateCached(partStore.getPartById(part.getId(), false));
		return cachedParts.get(part.getId());
	}

	/**
	 * Unlike {@link #saveStoryParts(Story, boolean)}, this only adds to the memory cache.
	 *
	 * @param story The story we want to cache
	 */
	public void cacheStoryParts(Story story)
	{
		saveStoryParts(story, false /*don't persist to DB*/);
	}

	/**
	 * Get all parts from the story.
	 *
	 * @param story Model class pointing to the current story.
	 * @param requestDetails EnumSet for details
	 * @param partBatchLoadListener the listener that receives the loaded parts
	 */
	public void getStoryParts(Story story, EnumSet<PartDetail> requestDetails, PartBatchListener<Part> partBatchLoadListener)
	{
		if (story == null)
		{
			throw new IllegalArgumentException("Story cannot be null");
		}

		if (partBatchLoadListener == null)
		{
			throw new IllegalArgumentException("Listener cannot be null");
		}

		List<String> partIds = partIdsByStoryId.get(story.getId());

		// An empty list read from the database is cached too, so later calls skip the database
		// until the entry is removed or evicted.
		if (partIds == null)
		{
			partIds = partStore.getPartIdsByStoryId(story.getId(), false);
			partIdsByStoryId.put(story.getId(), partIds);
		}
		int count = partIds.size();
		// With no parts, the listener runs synchronously on the caller's thread; otherwise it is
		// called from the background load.
		if (count == 0)
		{
			// we have no parts in the store for this story, so we just return
			partBatchLoadListener.onPartsLoaded(new ArrayList<Part>());
		}
		else
		{
			// The count comes from the same list handed to the loader, so both agree on the batch
			// size.
			PartBatchCallback callback = new PartBatchCallback(this, count, partIds, requestDetails, partBatchLoadListener);

			boolean isUiThread = ThreadUtils.isUiThread();
			ThreadUtils.execute(new PartBatchLoader(this, partIds, isUiThread, requestDetails, callback));

		}
	}

	/**
	 * Cache and save to DB all parts from the given story into the cache so next time we load the story we can
	 * pull out of cache or DB if possible.
	 *
	 * @param story The current story.
	 * @param saveToDb if true, persists to database, else in memory only
	 */
	public synchronized void saveStoryParts(Story story, boolean saveToDb)
	{
		if (story == null)
		{
			return;
		}

		Logger.log(LOG_TAG, LogCategory.OTHER,
				"saveAllPartsInStory() " + story.getId() + " parts " + story.getParts().size());


		// -1 marks a story with no stored key; the key of the stored story with the same id is
		// copied when one exists.
		if (story.getKey() == -1L)
		{
			// take the key from the stored story, if there is one
			Story existing = AppState.getAppComponent().getStoryService().getStoryById(story.getId());

			if (existing != null)
			{

				Logger.log(LOG_TAG, LogCategory.OTHER,
						"saveAllPartsInStory() " + story.getId() + " set key to " + existing.getKey());

				story.setKey(existing.getKey());
			}
		}

		for (Part part : story.getParts())
		{
			part.setStoryKey(story.getKey());
			part.setStoryId(story.getId());
			// With saveToDb false, the reread below returns whatever the table already holds for
			// that id.
			cachePartInternal(part, saveToDb);
			updateCached(partStore.getPartById(part.getId(), false));
		}
		// Drops the cached id list so the next getStoryParts reads it fresh from the database.
		partIdsByStoryId.remove(story.getId());

	}

	/**
	 * Returns the Parts associated with a story. Note: this does not do a lazy load, it will use whatever is in memory cache.
	 * @param storyId The ID of the story.
	 * @return List of the cached Part objects, or an empty list if the story's part ids aren't cached.
	 */
	public List<Part> getPartsForStory(String storyId)
	{
		// Only the id list must be cached; each part may still be loaded from the database by
		// getPartById. Ids with no part are skipped.
		List<String> ids = partIdsByStoryId.get(storyId);
		if(ids != null)
		{
			List<Part> storedParts = new ArrayList<Part>();
			for(String partId: ids)
			{
				Part part = getPartById(partId);
				if(part != null)
				{
					loadDetails(allDetails, part);
					storedParts.add(part);
				}
			}
			return storedParts;
		}
		else
		{
			return new ArrayList<Part>();
		}
	}

	/**
	 * Get all of the parts for a given story by the story ID.  If the story's ID has already been pulled from the DB,
	 * the cache is checked for the parts.  Otherwise, the list of parts is loaded at once from the DB and added to the cache.
	 *
	 * @param storyId The ID of the story for which we want to grab the parts.
	 * @return A list of the parts for the story; if the ID is null, this will return null.
	 */
	@Deprecated
	public List<Part> getStoryPartsById(String storyId)
	{
		if(storyId == null)
		{
			return null;
		}

		List<String> ids = partIdsByStoryId.get(storyId);
		if(ids != null)
		{
			List<Part> storedParts = new ArrayList<Part>();
			for(String partId: ids)
			{
				Part part = getPartById(partId);
				if(part != null)
				{
					loadDetails(allDetails, part);
					storedParts.add(part);
				}
			}
			return storedParts;
		}
		// On a miss, the parts are read from the database once and their ids cached for later
		// calls.
		List<Part> parts = partStore.getLibraryPartsByStoryId(storyId);
		ids = new ArrayList<String>();
		for(Part part: parts)
		{
			loadDetails(allDetails, part);
			updateCached(part);
			ids.add(part.getId());
		}
		partIdsByStoryId.put(storyId, ids);
		return parts;
	}

	/**
	 * Get all of the parts for a given story by the story's key.
	 *
	 * @param storyKey The key of the story whose parts we want to get.
	 * @return A list of the parts for the story; if no story, or the story has no ID, this will return an empty list.
	 */
	@Deprecated
	public List<Part> getStoryPartsByKey(long storyKey)
	{
		// first get the Story ID
		Story story = AppState.getAppComponent().getStoryService().getStoryByKey(storyKey);

		// A missing story or one without an id gives an empty list, not null.
		if (story != null && story.getId() != null)
		{
			return getStoryPartsById(story.getId());
		}
		else
		{
			return new ArrayList<Part>();
		}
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
			throw new IllegalArgumentException("partId is null");
		}

		// Looked up before deletion to learn its story id, which is needed once the part is gone.
		// This may load the part from the database.
		Part part = PartRepository.getInstance().getPartById(partId);

		try
		{
			lock.readLock().lock();
			runTask(partId, new PartDeleteTask(this, partId));
		}
		finally
		{
			lock.readLock().unlock();
		}
		removeCached(partId);

		if (part != null && part.getStoryId() != null)
		{
			// The story's cached id list is dropped so it no longer names this part.
			partIdsByStoryId.remove(part.getStoryId());// remove the parts from this story
		}

		if (partStore.deletePartById(partId, false))
		{
			Logger.log(LOG_TAG, LogCategory.OTHER,
					"deleted Part " + partId);
		}
		AppState.getAppComponent().getPartTextCache().remove(partId);


	}

	/**
	 * Delete all parts associated with this story
	 *
	 * @param story Story for which we want to delete all parts.
	 */
	public synchronized void deleteStoryParts(Story story)
	{
		if (story == null)
		{
			// A null story throws, and parts with an empty id are skipped.
			throw new IllegalArgumentException("story is null");
		}

		partIdsByStoryId.remove(story.getId());

		for (Part part : story.getParts())
		{
			if (!TextUtils.isEmpty(part.getId()))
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

		// Order: memory, then onCleared, then stored rows, then every cached id list and all part
		// text.
		onCleared();
		// clear the store
		partStore.deleteAllParts(false);
		partIdsByStoryId.evictAll();
		AppState.getAppComponent().getPartTextCache().clear();
	}

	/** Caches the part and stores it on the device. */
	public void savePart(Part part)
	{
		cachePartInternal(part, true);
	}

	/**
	 * Synchronized; callers that are already synchronized reenter the same monitor.
	 */
	private synchronized void cachePartInternal(Part part, boolean saveToDb)
	{
		runTask(part.getId(), new PartCacheTask(this, part, saveToDb));
	}

}
