// Stand-in for androidx.transition's Transition under its obfuscated name: hands on to androidx.transition.
// a(s) captures start values, c(s) end values, a(ViewGroup, s, s) creates the animator.
package b.m;

import android.animation.Animator;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public abstract class m extends Transition {
    public abstract void a(s transitionValues);

    public abstract void c(s transitionValues);

    public abstract Animator a(ViewGroup sceneRoot, s startValues, s endValues);

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        a(s.of(transitionValues));
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        c(s.of(transitionValues));
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        return a(sceneRoot, s.of(startValues), s.of(endValues));
    }
}
