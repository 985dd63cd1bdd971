/*
 * Transition that animates a TextView's scale. Both capture callbacks record getScaleX under one
 * key at the start and end of a scene change. createAnimator then builds a ValueAnimator between
 * the two values and writes each frame to both scaleX and scaleY.
 */
package com.google.android.material.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

import java.util.Map;

/** Animates the scale of a TextView. */
public class h extends Transition {

  private void captureValues(TransitionValues transitionValues) {
    View view = transitionValues.view;
    if (view instanceof TextView) {
      TextView textview = (TextView) view;
      transitionValues.values.put("android:textscale:scale", textview.getScaleX());
    }
  }

  @Override
  public void captureStartValues(TransitionValues transitionValues) {
    captureValues(transitionValues);
  }

  @Override
  public void captureEndValues(TransitionValues transitionValues) {
    captureValues(transitionValues);
  }

  @Override
  public Animator createAnimator(
      ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
    if (startValues == null
        || endValues == null
        || !(startValues.view instanceof TextView)
        || !(endValues.view instanceof TextView)) {
      return null;
    }

    final TextView textView = (TextView) endValues.view;

    Map<String, Object> startVals = startValues.values;
    Map<String, Object> endVals = endValues.values;
    // A missing entry, as when the view was not a TextView at capture time, falls back to 1.0f.
    // For example, a start of 0.8 with no end value animates from 0.8 to 1.0.
    float start = startVals.get("android:textscale:scale") != null
        ? (float) startVals.get("android:textscale:scale")
        : 1.0f;
    float end = endVals.get("android:textscale:scale") != null
        ? (float) endVals.get("android:textscale:scale")
        : 1.0f;

    // Equal scales need no animation, so returning null tells the framework to skip this view.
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
