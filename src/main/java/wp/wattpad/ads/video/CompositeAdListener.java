/*
 * Fans each video ad event out to every listener in an internal list, in registration order,
 * starting with the listener passed to the constructor. addListener only appends, so a listener
 * added twice receives each event twice, and none can be removed.
 */
package wp.wattpad.ads.video;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Composite ad listener. Broadcasts all events to registered listeners.
 *
 */
public class CompositeAdListener implements VideoAdEventListener {

	private final List<VideoAdEventListener> listeners;

	/**
	 * Constructs an instance for event broadcasting.
	 *
	 */
	public CompositeAdListener(VideoAdEventListener listener) {
		listeners = new ArrayList<>();

		// addListener is final, so calling it from the constructor cannot run a subclass override
		// before the subclass's fields are set.
		addListener(listener);
	}

	/**
	 * Adds listener to event publishing list.
	 *
	 * @param listener listener to event publishing list.
	 */
	public final void addListener(VideoAdEventListener listener) {
		listeners.add(listener);
	}

	@Override
	public void onAdLoaded() {
		// Each of the four callbacks walks the list the same way and forwards its arguments
		// unchanged.
		Iterator iterator = listeners.iterator();

		while (iterator.hasNext()) {
			VideoAdEventListener listener = (VideoAdEventListener) iterator.next();
			listener.onAdLoaded();
		}
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Iterator iterator = listeners.iterator();

		while (iterator.hasNext()) {
			VideoAdEventListener listener = (VideoAdEventListener) iterator.next();
			listener.onAdFailedToLoad(errorCode);
		}
	}

	@Override
	public void onAdOpened() {
		Iterator iterator = listeners.iterator();

		while (iterator.hasNext()) {
			VideoAdEventListener listener = (VideoAdEventListener) iterator.next();
			listener.onAdOpened();
		}
	}

	@Override
	public void onAdClosed() {
		Iterator iterator = listeners.iterator();

		while (iterator.hasNext()) {
			VideoAdEventListener listener = (VideoAdEventListener) iterator.next();
			listener.onAdClosed();
		}
	}
}
