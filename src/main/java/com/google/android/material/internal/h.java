package com.google.android.material.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.m.m;
import b.m.s;

import java.util.Map;

/** Animates the scale of a TextView. */
public class h extends m {

  /**
   * Only scaleX is captured. The animator applies the same value to both axes, so uniform scaling
   * is assumed.
   */
  private void d(s transitionValues) {
    View view = transitionValues.b;
    if (view instanceof TextView) {
      TextView textview = (TextView) view;
      transitionValues.a.put("android:textscale:scale", textview.getScaleX());
    }
  }

  @Override
  public void a(s transitionValues) {
    d(transitionValues);
  }

  @Override
  public void c(s transitionValues) {
    d(transitionValues);
  }

  @Override
  public Animator a(
      ViewGroup sceneRoot, s startValues, s endValues) {
    // No animator unless both sides exist and both views are TextViews.
    if (startValues == null
        || endValues == null
        || !(startValues.b instanceof TextView)
        || !(endValues.b instanceof TextView)) {
      return null;
    }

    // The end view is the one animated.
    final TextView textView = (TextView) endValues.b;

    Map<String, Object> startVals = startValues.a;
    Map<String, Object> endVals = endValues.a;
    // A missing captured value counts as 1.0 (unscaled).
    float start = startVals.get("android:textscale:scale") != null
        ? (float) startVals.get("android:textscale:scale")
        : 1.0f;
    float end = endVals.get("android:textscale:scale") != null
        ? (float) endVals.get("android:textscale:scale")
        : 1.0f;

    // Equal scales need no animation, so null is returned.
    if (start == end) {
      return null;
    }

    ValueAnimator animator = ValueAnimator.ofFloat(start, end);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        textView.setScaleX(value);
        textView.setScaleY(value);
      }
    });

    return animator;
  }
}
