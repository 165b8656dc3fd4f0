/*
 * An EditText that keeps an int state and maps it onto custom drawable states, so a state-list
 * background can switch between its plain, valid and error looks.
 */
package com.yandex.auth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.yandex.auth.R;

/**
 * Input field with a validation state (0 none, 1 valid, 2 error) exposed to its background as the
 * drawable states state_valid and state_error.
 */
public class AmEditText extends EditText {
    private static final int[] STATE_VALID = {R.attr.state_valid};
    private static final int[] STATE_ERROR = {R.attr.state_error};

    private int state;

    public AmEditText(Context context) {
        super(context);
    }

    public AmEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setState(int state) {
        // An unchanged value is skipped, which avoids a needless refresh. refreshDrawableState
        // makes the view call onCreateDrawableState again and rebuild its state set.
        if (this.state != state) {
            this.state = state;
            refreshDrawableState();
        }
    }

    public void setValidState() {
        setState(1);
    }

    public void setErrorState() {
        setState(2);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the single custom state merged below, and
        // mergeDrawableStates needs that room in the array. A state other than 1 or 2, such as 0,
        // merges nothing.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (state == 1) {
            mergeDrawableStates(drawableState, STATE_VALID);
        } else if (state == 2) {
            mergeDrawableStates(drawableState, STATE_ERROR);
        }
        return drawableState;
    }
}
