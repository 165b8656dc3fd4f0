/*
 * Orders service entries ascending by version, then by last-modified timestamp. Two entries equal
 * in both compare as 0, so a TreeSet keeps only the first.
 */
package com.yandex.promolib.util;

final class ServiceComparator implements ServiceOrder {

	// orders by version, then by last modified timestamp
	public int compareEntries(ServiceEntry e1, ServiceEntry e2) {
		if (e1.version != e2.version) {
			return (Integer) (new Integer(e1.version)).compareTo(e2.version);
		}

		if (e1.lastModified != e2.lastModified) {
			return (new Long(e1.lastModified))
					.compareTo(e2.lastModified);
		}

		return 0;
	}

	@Override
	public int compare(ServiceEntry e1, ServiceEntry e2) {
		return compareEntries(e1, e2);
	}
}
