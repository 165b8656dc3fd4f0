/*
 * Holds a discovered service's version, timestamp and component. Its natural ordering delegates to
 * the ServiceOrder it is given, and a TreeSet sorts by that ordering.
 */
package com.yandex.promolib.util;

import android.content.ComponentName;

class ServiceEntry implements Comparable<ServiceEntry> {
	public final int version;
	public final long lastModified;
	public final ComponentName component;
	/**
	 * Supplied per entry; compareTo uses this entry's comparator, not the argument's.
	 */
	private final ServiceOrder comparator;

	ServiceEntry(int version, long lastModified, ComponentName component,
			ServiceOrder comparator) {
		this.version = version;
		this.lastModified = lastModified;
		this.component = component;
		this.comparator = comparator;
	}

	public int compareWith(ServiceEntry entry) {
		return comparator.compare(this, entry);
	}

	@Override
	public int compareTo(ServiceEntry another) {
		return compareWith(another);
	}
}
