// Stand-in for androidx.transition's TransitionValues under its obfuscated name: a = values, b = view.
package b.m;

import android.view.View;

import androidx.transition.TransitionValues;

import java.util.Map;

public class s {
    public final Map<String, Object> a;
    public final View b;

    s(TransitionValues values) {
        a = values.values;
        b = values.view;
    }

    static s of(TransitionValues values) {
        return values == null ? null : new s(values);
    }
}
