/*
 * Base for sync tasks that work on a Bundle of parameters and a Context, both given through
 * chained setters before run is called. Subclasses call super.run first, which asserts that both
 * are non-null when assertions are enabled.
 */
package com.yandex.promolib.sync;

import android.content.Context;
import android.os.Bundle;

public abstract class BaseSyncTask implements SyncTask<Bundle> {

    protected Bundle data = new Bundle();
    protected Context context = null;

    public SyncTask setData(final Bundle data) {
        this.data = data;
        return this;
    }

    public BaseSyncTask setContext(final Context context) {
        this.context = context;
        return this;
    }

    @Override
    public void run() {
        assert(context != null);
        assert(data != null);
    }
}
