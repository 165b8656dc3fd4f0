/*
 * Shows a job's location as a metro or region line above a street address, with a separator that
 * can be shown or hidden. setAddress first checks hasDisplayableAddress, then fills regionLayout
 * and addressText from the address and hides whichever part has no data. JobAddressWidget_ binds
 * the views, so setAddress must run after inflation.
 */
package com.yandex.mobile.job.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.model.Address;
import com.yandex.mobile.job.model.Region;
import com.yandex.mobile.job.utils.AppHelper;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_job_address)
public class JobAddressWidget extends FrameLayout {

    @ViewById
    AddressRegionLayout regionLayout;

    @ViewById
    TextView addressText;

    @ViewById
    View separator;
    /**
     * link to object data
     */
    private Address address;

    /**
     * The street string must be non-null even when metro or district data is present. An empty
     * street still passes if either of those exists.
     */
    public static boolean hasDisplayableAddress(Address address) {
        return address != null &&
                address.address != null &&
                (
                        !TextUtils.isEmpty(address.address)
                                || (address.metroData != null && !address.metroData.isEmpty())
                                || address.districtData != null
                );
    }

    public JobAddressWidget(Context context) {
        this(context, null);
    }

    public JobAddressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Address getBindAddress() {
        return this.address;
    }

    public void setAddress(Address address) {
        // An address that fails the check is ignored, so the widget keeps showing the previous
        // address and getBindAddress keeps returning it.
        if (hasDisplayableAddress(address)) {
            this.address = address;

            // region
            regionLayout.setVisibility(VISIBLE);
            // Metro data takes priority over district data when both exist.
            if (address.metroData != null && !address.metroData.isEmpty()) {
                // Only the first metro entry is shown. Its colour is read as hex digits without
                // the leading #, and a string that Color.parseColor rejects falls back to the
                // app's primary colour.
                final Region nearestMetro = address.metroData.get(0);

                regionLayout.setType(AddressRegionLayout.Type.METRO);
                regionLayout.setText(nearestMetro.name);
                try {
                    regionLayout.setColor(Color.parseColor("#" + nearestMetro.color));
                } catch (IllegalArgumentException e) {
                    regionLayout.setColor(AppHelper.getColor(R.color.primary_color));
                }
            } else if (address.districtData != null) {
                regionLayout.setType(AddressRegionLayout.Type.REGION);
                regionLayout.setText(address.districtData.name);
            } else {
                // Views hidden here are shown again when the widget is later given an address
                // that has the matching data.
                regionLayout.setVisibility(GONE);
            }

            // address
            if (TextUtils.isEmpty(address.address)) {
                addressText.setVisibility(GONE);
            } else {
                addressText.setVisibility(VISIBLE);
                addressText.setText(address.address);
            }
        }
    }

    public void setSeparatorVisible(boolean visible) {
        if (visible) {
            separator.setVisibility(VISIBLE);
        } else {
            separator.setVisibility(GONE);
        }
    }

}
