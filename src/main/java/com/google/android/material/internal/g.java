package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

/**
 * Holds a {@link TextPaint} and caches the measured width of its text.
 */
public class g {

  /**
   * Receives updates when the font or the state of the text changes.
   */
  public interface b_2 {
    /**
     * Called when the font or the text appearance changes.
     */
    void a();

    /**
     * Event when state changes.
     */
    boolean onStateChange(int[] state);

    /**
     * Returns the current drawable state.
     */
    int[] getState();
  }

  /**
   * Flag 1 is Paint.ANTI_ALIAS_FLAG, so text drawn with this paint is antialiased.
   */
  private final TextPaint a = new TextPaint(1);
  private final c.d.a.a.y.f b = new c.d.a.a.y.f() {
    @Override
    public void a(int resId) {
      g.this.d = true;
      b_2 delegate = g.this.e.get();
      if (delegate != null) {
        delegate.a();
      }
    }

    @Override
    public void a(Typeface tf, boolean fontResolvedSynchronously) {
      // A font resolved synchronously is already in the paint, and a(d_2, Context) marks the width
      // dirty itself; only a font that arrives later marks it dirty and notifies the delegate here.
      if (fontResolvedSynchronously) {
        return;
      }
      g.this.d = true;
      b_2 delegate = g.this.e.get();
      if (delegate != null) {
        delegate.a();
      }
    }
  };
  private c.d.a.a.y.d_2 f;
  private float c;
  /**
   * Starts true so the first width request measures instead of returning the initial 0.
   */
  private boolean d = true;
  /**
   * Held weakly so the delegate is not kept alive. It is empty until set, so every use null-checks
   * get().
   */
  private WeakReference<b_2> e = new WeakReference<>(null);

  public g(b_2 delegate) {
    a(delegate);
  }

  private float a(CharSequence modeText) {
    return modeText == null ? 0 : a.measureText(modeText, 0, modeText.length());
  }

  /**
   * While d is false the cached width is returned even if buttonText differs from the last
   * measured text. Call a(true) to force a new measurement.
   */
  public float a(String buttonText) {
    if (!d) {
      return c;
    }
    c = a((CharSequence) buttonText);
    d = false;
    return c;
  }

  public c.d.a.a.y.d_2 a() {
    return f;
  }

  /**
   * Requires a text appearance to have been set first.
   */
  public void a(Context context) {
    f.b(context, a, b);
  }

  public void a(c.d.a.a.y.d_2 textAppearance, Context context) {
    // Passing the current instance again does nothing and sends no delegate callbacks. Passing
    // null clears it but still notifies the delegate.
    if (this.f == textAppearance) {
      return;
    }

    this.f = textAppearance;
    if (textAppearance != null) {
      textAppearance.c(context, a, b);
      b_2 delegate = e.get();
      if (delegate != null) {
        // The paint takes the delegate's drawable state before the second call, so that call sees
        // the current state.
        a.drawableState = delegate.getState();
      }
      textAppearance.b(context, a, b);
      d = true;
    }

    b_2 delegate = e.get();
    if (delegate != null) {
      delegate.a();
      delegate.onStateChange(delegate.getState());
    }
  }

  public void a(b_2 delegate) {
    e = new WeakReference<>(delegate);
  }

  public void a(boolean widthDirty) {
    this.d = widthDirty;
  }

  public TextPaint b() {
    return a;
  }
}
