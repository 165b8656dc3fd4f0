/*
 * Typed ArrayList of JobPreview; the constructors pass a capacity or a source collection to
 * ArrayList, which copies that collection's element references in order.
 */
package com.yandex.mobile.job.model;

import java.util.ArrayList;
import java.util.Collection;

public class JobPreview$List extends ArrayList<JobPreview> {
    public JobPreview$List(int initialCapacity) {
        super(initialCapacity);
    }

    public JobPreview$List() {
    }

    public JobPreview$List(Collection<? extends JobPreview> collection) {
        super(collection);
    }
}
