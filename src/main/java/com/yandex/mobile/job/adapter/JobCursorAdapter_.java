/*
 * Subclass built only through getInstance_, since its constructor is private; it fills the bus
 * field with OttoBus_.getInstance_ after the base constructor has run.
 */
package com.yandex.mobile.job.adapter;

import android.content.Context;

import com.yandex.mobile.job.service.OttoBus_;

/**
 * Not a singleton; each getInstance_ call creates a new adapter over the given context.
 */
public final class JobCursorAdapter_
        extends JobCursorAdapter {

    private Context context_;

    private JobCursorAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static JobCursorAdapter_ getInstance_(Context context) {
        return new JobCursorAdapter_(context);
    }

    private void init_() {
        bus = OttoBus_.getInstance_(context_);
    }
}
