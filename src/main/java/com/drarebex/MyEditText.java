/*
 * An EditText that applies the app's sans.ttf font from assets in each of its three constructors,
 * so it gets the font whether it is built from code or inflated from a layout. In the layout
 * editor's preview, isInEditMode is true and the asset load is skipped.
 */
package com.drarebex;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {
    public MyEditText(Context context) {
        super(context);
        applyAppFont();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAppFont();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAppFont();
    }

    private void applyAppFont() {
        if (!isInEditMode()) {
            Typeface normal = Typeface.createFromAsset(getContext().getAssets(), "fonts/sans.ttf");
            setTypeface(normal);
        }
    }
}
