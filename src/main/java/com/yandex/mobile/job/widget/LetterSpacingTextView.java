/*
 * TextView that widens the gaps between letters by putting a no-break space between each pair of
 * characters and scaling each space horizontally. Every setText and setSpacing call rebuilds the
 * shown text from the stored original, and getText returns that original rather than the padded
 * text.
 */
package com.yandex.mobile.job.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yandex.mobile.job.R;

public class LetterSpacingTextView extends TextView {
    private float spacing = 0.0f;
    private CharSequence text;

    public static class Spacing {
    }

    public LetterSpacingTextView(Context context) {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    protected void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.LetterSpacingTextView,
                defStyleAttr, 0
        );

        // Attribute index 0 is the spacing, default 0.
        setSpacing(typedArray.getFloat(0, 0f));

        typedArray.recycle();
    }

    public float getSpacing() {
        return spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;

        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;

        applySpacing();
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    private void applySpacing() {
        // Null text leaves the display untouched; empty text shows as empty.
        if (this.text == null) return;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.append(text.charAt(i));
            if (i + 1 < text.length()) {
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            // The spaces sit at the odd indices, and each is scaled by (spacing + 1) / 10. For
            // "abc" the text becomes a, space, b, space, c, with spans at indices 1 and 3. Spacing
            // 0 shrinks each space to 0.1 of its width, and spacing 9 keeps it at full width.
            for (int i = 1; i < builder.toString().length(); i += 2) {
                finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }
}
