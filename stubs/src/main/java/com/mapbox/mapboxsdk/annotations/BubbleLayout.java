// Stand-in for the Mapbox Maps SDK's BubbleLayout: a LinearLayout for info-window bubbles; the arrow position is
// kept, the bubble outline is not drawn.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BubbleLayout extends LinearLayout {
  private float arrowPosition;

  public BubbleLayout(Context context) { super(context); }
  public BubbleLayout(Context context, AttributeSet attrs) { super(context, attrs); }
  public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

  public float getArrowPosition() { return arrowPosition; }

  public void setArrowPosition(float arrowPosition) {
    this.arrowPosition = arrowPosition;
    invalidate();
  }
}
