// Stand-in for the Mapbox Maps SDK's Icon: an id and its bitmap.
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

public class Icon {
  private final String id;
  private final Bitmap bitmap;

  Icon(String id, Bitmap bitmap) {
    this.id = id;
    this.bitmap = bitmap;
  }

  public String getId() { return id; }

  public Bitmap getBitmap() { return bitmap; }
}
