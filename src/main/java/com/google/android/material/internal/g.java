package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

/**
 * Holds a {@link TextPaint} and caches the measured width of its text.
 */
public class g {

  /**
   * Receives updates when the font or the state of the text changes.
   */
  public interface TextDrawableDelegate {
    /**
     * Called when the font or the text appearance changes.
     */
    void onTextSizeChange();

    /**
     * Event when state changes.
     */
    boolean onStateChange(int[] state);

    /**
     * Returns the current drawable state.
     */
    int[] getState();
  }

  private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private final TextAppearanceFontCallback fontCallback = new TextAppearanceFontCallback() {
    @Override
    public void onFontRetrievalFailed(int reason) {
      g.this.textWidthDirty = true;
      TextDrawableDelegate delegate = g.this.delegate.get();
      if (delegate != null) {
        delegate.onTextSizeChange();
      }
    }

    @Override
    public void onFontRetrieved(Typeface tf, boolean fontResolvedSynchronously) {
      // A font resolved synchronously is already in the paint, and setTextAppearance marks the width
      // dirty itself; only a font that arrives later marks it dirty and notifies the delegate here.
      if (fontResolvedSynchronously) {
        return;
      }
      g.this.textWidthDirty = true;
      TextDrawableDelegate delegate = g.this.delegate.get();
      if (delegate != null) {
        delegate.onTextSizeChange();
      }
    }
  };
  private TextAppearance textAppearance;
  private float textWidth;
  /**
   * Starts true so the first width request measures instead of returning the initial 0.
   */
  private boolean textWidthDirty = true;
  /**
   * Held weakly so the delegate is not kept alive. It is empty until set, so every use null-checks
   * get().
   */
  private WeakReference<TextDrawableDelegate> delegate = new WeakReference<>(null);

  public g(TextDrawableDelegate delegate) {
    setDelegate(delegate);
  }

  private float calculateTextWidth(CharSequence text) {
    return text == null ? 0 : textPaint.measureText(text, 0, text.length());
  }

  /**
   * While textWidthDirty is false the cached width is returned even if text differs from the last
   * measured text. Call setTextWidthDirty(true) to force a new measurement.
   */
  public float getTextWidth(String text) {
    if (!textWidthDirty) {
      return textWidth;
    }
    textWidth = calculateTextWidth(text);
    textWidthDirty = false;
    return textWidth;
  }

  public TextAppearance getTextAppearance() {
    return textAppearance;
  }

  /**
   * Requires a text appearance to have been set first.
   */
  public void updateTextPaintDrawState(Context context) {
    textAppearance.updateDrawState(context, textPaint, fontCallback);
  }

  public void setTextAppearance(TextAppearance textAppearance, Context context) {
    // Passing the current instance again does nothing and sends no delegate callbacks. Passing
    // null clears it but still notifies the delegate.
    if (this.textAppearance == textAppearance) {
      return;
    }

    this.textAppearance = textAppearance;
    if (textAppearance != null) {
      textAppearance.updateMeasureState(context, textPaint, fontCallback);
      TextDrawableDelegate delegate = this.delegate.get();
      if (delegate != null) {
        // The paint takes the delegate's drawable state before the second call, so that call sees
        // the current state.
        textPaint.drawableState = delegate.getState();
      }
      textAppearance.updateDrawState(context, textPaint, fontCallback);
      textWidthDirty = true;
    }

    TextDrawableDelegate delegate = this.delegate.get();
    if (delegate != null) {
      delegate.onTextSizeChange();
      delegate.onStateChange(delegate.getState());
    }
  }

  public void setDelegate(TextDrawableDelegate delegate) {
    this.delegate = new WeakReference<>(delegate);
  }

  public void setTextWidthDirty(boolean widthDirty) {
    this.textWidthDirty = widthDirty;
  }

  public TextPaint getTextPaint() {
    return textPaint;
  }
}
