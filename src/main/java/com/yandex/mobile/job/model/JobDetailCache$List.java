/*
 * ArrayList of JobDetailCache whose constructors mirror ArrayList's: empty, with initial capacity
 * s, or copying c.
 */
package com.yandex.mobile.job.model;

import java.util.ArrayList;
import java.util.Collection;

public class JobDetailCache$List extends ArrayList<JobDetailCache> {

    public JobDetailCache$List() {
        super();
    }

    public JobDetailCache$List(int s) {
        super(s);
    }

    public JobDetailCache$List(Collection<? extends JobDetailCache> c) {
        super(c);
    }

}
