/*
 * Shows a location label in one of two modes: a metro station beside a coloured circle, or a plain
 * region name. setType picks the mode and switches which child views are visible, and setText and
 * getText go to the text view of the current mode. The AddressRegionLayout_ subclass binds the
 * views and then calls setDefaultType.
 */
package com.yandex.mobile.job.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yandex.mobile.job.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_address_region)
public class AddressRegionLayout extends RelativeLayout {

    public enum Type {
        METRO, REGION
    }

    @ViewById
    protected CircleView circle;
    @ViewById
    protected TextView metroText;
    @ViewById
    protected TextView regionText;

    /**
     * Stays null until setType runs, so setText and getText throw a NullPointerException if they
     * are called before the views are bound and the default type is applied.
     */
    private Type type;

    public AddressRegionLayout(Context context) {
        super(context);
    }

    public AddressRegionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressRegionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    protected void setDefaultType() {
        setType(Type.METRO);
    }

    public void setColor(int color) {
        circle.setColor(color);
    }

    public void setText(CharSequence text) {
        switch (type) {
            case REGION:
                regionText.setText(text);
                break;
            case METRO:
            default:
                metroText.setText(text);
                break;
        }
    }

    public CharSequence getText() {
        switch (type) {
            case REGION:
                return regionText.getText();
            case METRO:
            default:
                return metroText.getText();
        }
    }

    public void setType(Type type) {
        this.type = type;
        // Visibility changes as a set: the circle only appears with the metro text, and the unused
        // text view is GONE so it takes no space. Its old text is kept and shows again if the type
        // is switched back.
        switch (type) {
            case REGION:
                circle.setVisibility(GONE);
                metroText.setVisibility(GONE);
                regionText.setVisibility(VISIBLE);
                break;
            case METRO:
            default:
                circle.setVisibility(VISIBLE);
                metroText.setVisibility(VISIBLE);
                regionText.setVisibility(GONE);
                break;
        }
    }

}
