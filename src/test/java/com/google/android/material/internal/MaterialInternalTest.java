package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.transition.TransitionValues;

import com.google.android.material.resources.TextAppearance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two material internal classes, called as a widget would call them. */
@RunWith(RobolectricTestRunner.class)
public class MaterialInternalTest {
    final Context context = RuntimeEnvironment.getApplication();

    /** The width is measured once and cached until marked dirty; a text appearance reaches the paint and the delegate. */
    @Test
    public void measuresCachesAndAppliesTextAppearance() {
        final int[] calls = new int[2];
        g helper = new g(new g.TextDrawableDelegate() {
            public void onTextSizeChange() {
                calls[0]++;
            }

            public boolean onStateChange(int[] state) {
                calls[1]++;
                return false;
            }

            public int[] getState() {
                return new int[0];
            }
        });
        assertTrue(helper.getTextPaint().isAntiAlias());
        float width = helper.getTextWidth("سفارش");
        assertTrue(width > 0);
        assertEquals(width, helper.getTextWidth("سفارش های امروز"), 0);
        helper.setTextWidthDirty(true);
        assertTrue(helper.getTextWidth("سفارش های امروز") > width);

        float before = helper.getTextPaint().getTextSize();
        TextAppearance large = new TextAppearance(context, androidx.appcompat.R.style.TextAppearance_AppCompat_Display1);
        helper.setTextAppearance(large, context);
        assertEquals(large, helper.getTextAppearance());
        assertTrue(helper.getTextPaint().getTextSize() > before);
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
        helper.setTextAppearance(large, context);
        assertEquals(1, calls[0]);
    }

    /** The transition captures a TextView's scale and animates it from the start scale to the end one. */
    @Test
    public void animatesTextScale() {
        FrameLayout root = new FrameLayout(context);
        TextView text = new TextView(context);
        root.addView(text);
        h transition = new h();
        TransitionValues start = new TransitionValues(text);
        transition.captureStartValues(start);
        text.setScaleX(2f);
        TransitionValues end = new TransitionValues(text);
        transition.captureEndValues(end);
        assertEquals(2f, end.values.get("android:textscale:scale"));

        Animator animator = transition.createAnimator(root, start, end);
        assertNotNull(animator);
        animator.start();
        animator.end();
        assertEquals(2f, text.getScaleY(), 0);

        assertNull(transition.createAnimator(root, end, end));
        assertNull(transition.createAnimator(root, start, null));
        TransitionValues plain = new TransitionValues(new FrameLayout(context));
        transition.captureEndValues(plain);
        assertNull(transition.createAnimator(root, start, plain));
    }
}
