/*
 * Stores each entry as a reference wrapper in a HashSet, and every method guards it by
 * synchronizing on the set itself. add skips an item already present by identity, remove matches
 * by equality, and getItems returns a snapshot list. remove and getItems both drop entries whose
 * referent has been collected.
 */
package wp.wattpad.util;

import android.app.Activity;
import android.app.Service;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds a set of references to objects. Activities, Services and implementers of
 * {@link WeakReferenceSet.StronglyHeld} are held <em>weakly</em>, so they can be
 * garbage collected; all other objects are held strongly.
 *
 * @param <T> The type of item being held.
 */
public final class WeakReferenceSet<T> {

	public interface StronglyHeld { }

	private final Set<WeakRef<T>> items;

	public WeakReferenceSet() {
		this.items = new HashSet<WeakRef<T>>();
	}

	public void add(T item) {
		if(item == null)
			return;

		synchronized (items) {
			for(WeakRef<T> ref : items) {
				if(ref.get() == item)
					return;
			}

			// StronglyHeld items, activities and services get a WeakRef; all other items get a
			// StrongRef, which keeps its own hard field.
			boolean add = (item instanceof StronglyHeld || item instanceof Activity || item instanceof Service);
			if(add) {
				items.add(new WeakRef<T>(item));
			}
			else {
				items.add(new StrongRef<T>(item));
			}
		}
	}

	public void remove(T item) {
		if(item == null)
			return;

		synchronized (items) {
			Iterator<WeakRef<T>> iterator = items.iterator();
			while(iterator.hasNext()) {
				T stored = iterator.next().get();
				// Every equal item is removed, not just the first one found.
				if(stored == null || stored == item || stored.equals(item)) {
					iterator.remove();
				}
			}
		}
	}

	public void replace(T toReplace, T replacement) {
		if(toReplace == null || replacement == null)
			return;

		synchronized (items) {
			// The nested calls lock items again, which Java's reentrant monitors allow, so other
			// threads see the swap as a single step.
			remove(toReplace);
			add(replacement);
		}
	}

	public List<T> getItems() {
		synchronized (items) {
			List<T> copy = new ArrayList<T>(items.size());

			Iterator<WeakRef<T>> iterator = items.iterator();
			while(iterator.hasNext()) {
				T item = iterator.next().get();
				if(item == null) {
					iterator.remove();
				}
				else {
					copy.add(item);
				}
			}

			return copy;
		}
	}

	private static class WeakRef<T> extends WeakReference<T> {
		protected WeakRef(T referent) {
			super(referent);
		}

		@SuppressWarnings("unchecked")
		@Override
		public boolean equals(Object o) {
			if(o == this)
				return true;
			
			if(!(o instanceof WeakRef))
				return false;

			T thisItem = get();
			T otherItem = ((WeakRef<T>)o).get();
			
			if(thisItem == null || otherItem == null) {
				return thisItem == otherItem;
			}
			
			return thisItem.equals(otherItem);
		}

		@Override
		public int hashCode() {
			T item = get();
			// Once the referent has been collected, hashing falls back to the reference object's
			// identity.
			return item != null ? item.hashCode() : super.hashCode();
		}
	}

	private static class StrongRef<T> extends WeakRef<T> {
		private volatile T referent;
		
		protected StrongRef(T referent) {
			// Passing null to WeakReference leaves nothing for the collector to clear; get is
			// overridden to return the hard field instead.
			super(null);
			this.referent = referent;
		}

		@Override
		public T get() {
			return this.referent;
		}

		@SuppressWarnings("unchecked")
		@Override
		public boolean equals(Object o) {
			if(o == this)
				return true;
			
			if(!(o instanceof StrongRef))
				return false;
			
			T thisItem = get();
			T otherItem = ((StrongRef<T>)o).get();
			
			return thisItem.equals(otherItem);
		}

		@Override
		public int hashCode() {
			return this.referent.hashCode();
		}
	}

}
