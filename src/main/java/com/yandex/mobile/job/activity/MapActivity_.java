/*
 * Subclass of MapActivity that, before the base onCreate runs, obtains the bus and copies the
 * selected address and the address list out of the intent extras. Its setContentView overloads
 * notify a view-change notifier. A new intent set through setIntent causes the extras to be read
 * again.
 */
package com.yandex.mobile.job.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mobile.job.model.Address;
import com.yandex.mobile.job.service.OttoBus_;

import java.util.ArrayList;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapActivity_
    extends MapActivity
    implements HasViews
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * Extras are read inside initDependencies, so selectedAddress and addresses are already set
     * when the base onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void initDependencies(Bundle savedInstanceState) {
        bus = OttoBus_.getInstance_(this);
        loadIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static MapActivity_$IntentBuilder_ intentBuilder(Context context) {
        return new MapActivity_$IntentBuilder_(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On platforms before Eclair, the back key calls onBackPressed on its first press
                // only. super.onKeyDown still receives every key.
                if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadIntentExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        // When there is no extras bundle, or a key is absent, the matching field keeps whatever
        // value it had.
        if (extras_!= null) {
            if (extras_.containsKey("selectedAddress")) {
                this.selectedAddress = ((Address) extras_.getSerializable("selectedAddress"));
            }
            if (extras_.containsKey("addresses")) {
                // A value that is not an ArrayList throws ClassCastException here; the cast does
                // not check the element type.
                this.addresses = ((ArrayList<Address> ) extras_.getSerializable("addresses"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras again, so selectedAddress and addresses follow the newest intent.
        super.setIntent(newIntent);
        loadIntentExtras();
    }

}
