/*
 * TextView that shows a currency symbol, at present only the ruble sign, always in
 * YandexTypeface.typeface. Both setTypeface overrides drop the requested typeface and keep only
 * the style. Every constructor ends in applyDefaults, which sets the font and the symbol.
 */
package com.yandex.mobile.job.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yandex.mobile.job.utils.YandexTypeface;

public class CurrencyTextView extends TextView {

    public enum Currency {
        RUB
    }

    public CurrencyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaults();
    }

    public CurrencyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaults();
    }

    public CurrencyTextView(Context context) {
        this(context, null);
    }

    private void applyDefaults() {
        this.setTypeface(YandexTypeface.typeface);
        setCurrency(Currency.RUB);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(YandexTypeface.typeface, style);
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(YandexTypeface.typeface);
    }

    public void setCurrency(Currency currency) {
        switch (currency) {
            case RUB:
            default:
                // Any text given in the layout is replaced here, because applyDefaults runs after
                // the super constructor.
                this.setText("\u20BD");
        }
    }

}
