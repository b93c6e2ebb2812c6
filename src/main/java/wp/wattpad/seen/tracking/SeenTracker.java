package wp.wattpad.seen.tracking;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.HttpUrl;

/**
 * Holds the id, location, prompt, action and base url for items seen at one location.
 *
 * When deduplication is on, each instance keeps its own set of the ids of items already marked as seen, so that an
 * item is only marked once per instance.
 */
public abstract class SeenTracker
{
	public static final Companion HOLDER = new Companion(null);
	private final String id;
	private final SeenLocation location;
	private final String prompt;
	private final String action;
	private final HttpUrl httpUrl;
	private final Set<String> seenIds;
	private final boolean deduplicate;
	private boolean closed;

	private SeenTracker(String id, SeenLocation location, boolean deduplicate,
						  String prompt, String action, HttpUrl httpUrl)
	{
		this.id = id;
		this.location = location;
		this.deduplicate = deduplicate;
		this.prompt = prompt;
		this.action = action;
		this.httpUrl = httpUrl;
		// The set exists only when deduplicating, and every reader null-checks it, so without
		// deduplication no id is ever remembered.
		this.seenIds = deduplicate ? new LinkedHashSet<>() : null;
	}

	// Constructor for subclasses; the marker is not used.
	public SeenTracker(String id, SeenLocation location, boolean deduplicate, String prompt, String action,
					   HttpUrl httpUrl, DefaultConstructorMarker marker)
	{
		this(id, location, deduplicate, prompt, action, httpUrl);
	}

	/**
	 * Returns the id of this tracker.
	 */
	public final String getId()
	{
		return id;
	}

	/**
	 * Returns the location in the app of all items tracked here.
	 */
	public final SeenLocation getLocation()
	{
		return location;
	}

	/**
	 * Returns the prompt for the location.
	 */
	public final String getPrompt()
	{
		return prompt;
	}

	/**
	 * Returns the action for the location.
	 */
	public final String getAction()
	{
		return action;
	}

	/**
	 * Returns the base HTTP url.
	 */
	public final HttpUrl getHttpUrl()
	{
		return httpUrl;
	}

	/**
	 * Extracts a unique ID from the given item. This is used for de-duplication.
	 *
	 * @param item An item from the list to inspect.
	 * @return A string ID or null, if the item has none.
	 */
	protected String extractId(Object item)
	{
		// A String item is treated as its own id; anything else, including null, has none.
		return item instanceof String ? (String)item : null;
	}

	/**
	 * Returns the url to use for a given item; by default the base httpUrl passed to the constructor.
	 *
	 * @param item An item from the list to inspect.
	 */
	public String buildUrl(Object item)
	{
		return httpUrl.toString();
	}

	/**
	 * Returns whether an item has not yet been marked as seen by this instance.
	 *
	 * @param item An item from the list to inspect.
	 */
	public boolean isUnseen(Object item)
	{
		// A null item on an open tracker counts as unseen. A closed tracker has nothing unseen; on
		// an open one a non-null item is unseen only if it has an id that is not yet recorded.
		if (closed || item != null)
		{
			String id = extractId(item);
			return !closed && id != null && (seenIds == null || !seenIds.contains(id));
		}
		else
		{
			return true;
		}
	}

	/**
	 * Marks the item's id as seen, and returns it if it wasn't already seen. Without deduplication, only flags
	 * this instance as closed.
	 *
	 * @param item An item from the list to inspect.
	 * @return null if item was already seen or has no id, or the string id otherwise.
	 */
	public final String markSeen(Object item)
	{
		// Without deduplication nothing is recorded and null is always returned. Setting closed
		// makes later isUnseen calls with a null item return false.
		if (!deduplicate)
		{
			closed = true;
			return null;
		}
		else
		{
			String id = extractId(item);
			if (id == null)
			{
				return null;
			}
			else
			{
				// add returns false for an id already present, so each id is returned at most once
				// per instance and repeats give null.
				boolean added = seenIds != null && seenIds.add(id);
				return added ? id : null;
			}
		}
	}

	/**
	 * Returns false if this instance does not keep seen ids.
	 */
	public final boolean containsAll(Iterable<String> ids)
	{
		// Without deduplication this is false even when ids is empty.
		return seenIds != null && seenIds.containsAll(CollectionsKt.toList(ids));
	}

	public static final class Companion
	{
		private Companion()
		{}

		public Companion(DefaultConstructorMarker marker)
		{
			this();
		}
	}
}
