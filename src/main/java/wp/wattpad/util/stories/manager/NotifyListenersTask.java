/*
 * When run, delivers one library event and its list of story ids to each listener in the given
 * list, in list order.
 */
package wp.wattpad.util.stories.manager;

import java.util.Iterator;
import java.util.List;

class NotifyListenersTask implements Runnable
{
	final List listeners;
	final LibraryManager.LibraryEvent event;
	final List stories;
	final LibraryManager libraryManager;
	
	NotifyListenersTask(final LibraryManager libraryManager, final List listeners, final LibraryManager.LibraryEvent event, final List stories) {
		this.libraryManager = libraryManager;
		this.listeners = listeners;
		this.event = event;
		this.stories = stories;
	}
	
	@Override
	public void run() {
		// The list is walked as given, and each element is treated as a LibraryListener; every
		// listener gets the same event and the same story list.
		final Iterator<LibraryManager.LibraryListener> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onLibraryChanged(event, stories);
		}
	}
}
