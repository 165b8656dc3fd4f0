/*
 * ArrayList of Region; the constructors pass a capacity or copy a collection's element references,
 * as ArrayList does.
 */
package com.yandex.mobile.job.model;

import java.util.ArrayList;
import java.util.Collection;

public class Region$List extends ArrayList<Region> {
    public Region$List(int initialCapacity) {
        super(initialCapacity);
    }

    public Region$List() {
    }

    public Region$List(Collection<? extends Region> collection) {
        super(collection);
    }
}
