// Stand-in for material's TextAppearanceFontCallback under its obfuscated name: hands on to material.
package c.d.a.a.y;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

public abstract class f extends TextAppearanceFontCallback {
    /** onFontRetrievalFailed. */
    public abstract void a(int reason);

    /** onFontRetrieved. */
    public abstract void a(Typeface typeface, boolean fontResolvedSynchronously);

    @Override
    public void onFontRetrievalFailed(int reason) {
        a(reason);
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        a(typeface, fontResolvedSynchronously);
    }
}
