/*
 * A TextView that reports focus from its public marquee flag instead of real focus, so marquee
 * scrolling can follow the flag rather than the actual focus state. Focus changes reach the
 * superclass only when focus is gained.
 */
package com.elsavia.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {

  public MarqueeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean isFocused() {
    return marquee;
  }

  /**
   * Public, and also written by setMarquee, which only assigns it and does not itself request a
   * redraw.
   */
  public boolean marquee = false;

  /**
   * Only a gain of focus is passed to the superclass; a loss is ignored here, and
   * onWindowFocusChanged below does the same for window focus.
   */
  @Override
  public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    if (focused) {
      super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean focused) {
    if (focused) {
      super.onWindowFocusChanged(focused);
    }
  }

  public void setMarquee(boolean marquee) {
    this.marquee = marquee;
  }
}
