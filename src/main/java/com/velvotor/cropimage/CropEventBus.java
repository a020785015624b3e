/*
 * Holds one shared instance with a set of listeners; unregister is synchronized, and removing a
 * listener that was never added does nothing.
 */
package com.velvotor.cropimage;

import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide set of listeners to crop events.
 */
public class CropEventBus {
	private static final CropEventBus INSTANCE = new CropEventBus();
	/**
	 * A HashSet holds each listener at most once; CropListener keeps Object's identity equality.
	 */
	private final Set<CropListener> listeners = new HashSet<CropListener>();

	public static CropEventBus getInstance() {
		return INSTANCE;
	}

	public synchronized void unregister(CropListener listener) {
		listeners.remove(listener);
	}

	/**
	 * A listener to crop events.
	 */
	public static class CropListener {
	}
}
