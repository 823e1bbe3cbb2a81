/*
 * Keeps a list of observers without duplicates and a changed flag. A subclass calls setChanged and
 * then notifyObservers, which delivers the data with the subclass's getType. Without setChanged
 * first, nothing is sent.
 */
package com.symelix.yylove.location;

import java.util.ArrayList;
import java.util.List;

public abstract class Broadcaster {

	List<DataObserver> observers = new ArrayList<DataObserver>();

	boolean changed = false;

	public void addObserver(DataObserver observer) {
		if (observer == null) {
			throw new NullPointerException("observer == null");
		}
		synchronized (this) {
			if (!observers.contains(observer))
				observers.add(observer);
		}
	}

	protected void clearChanged() {
		changed = false;
	}

	public int countObservers() {
		return observers.size();
	}

	public synchronized void removeObserver(DataObserver observer) {
		observers.remove(observer);
	}

	public boolean hasChanged() {
		return changed;
	}

	public void notifyObservers(Object data) {
		int size = 0;
		DataObserver[] arrays = null;
		// The copy is taken under the lock and callbacks run outside it, so an onEvent that adds
		// or removes observers does not change this round.
		synchronized (this) {
			if (hasChanged()) {
				clearChanged();
				size = observers.size();
				arrays = new DataObserver[size];
				observers.toArray(arrays);
			}
		}
		if (arrays != null) {
			for (DataObserver observer : arrays) {
				observer.onEvent(data, getType());
			}
		}
	}

	public abstract int getType();

	public void setChanged() {
		changed = true;
	}
}
