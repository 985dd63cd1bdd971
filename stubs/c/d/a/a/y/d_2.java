// Stand-in for material's TextAppearance under its obfuscated name: hands on to material.
package c.d.a.a.y;

import android.content.Context;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;

public class d_2 extends TextAppearance {
    public d_2(Context context, int textAppearanceResId) {
        super(context, textAppearanceResId);
    }

    /** updateDrawState. */
    public void b(Context context, TextPaint textPaint, f callback) {
        updateDrawState(context, textPaint, callback);
    }

    /** updateMeasureState. */
    public void c(Context context, TextPaint textPaint, f callback) {
        updateMeasureState(context, textPaint, callback);
    }
}
