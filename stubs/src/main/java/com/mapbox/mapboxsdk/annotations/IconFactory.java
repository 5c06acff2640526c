// Stand-in for the Mapbox Maps SDK's IconFactory: makes Icons from drawable resources.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import androidx.core.content.ContextCompat;
import com.mapbox.mapboxsdk.utils.BitmapUtils;

public final class IconFactory {
  private static IconFactory instance;
  private final Context context;

  private IconFactory(Context context) {
    this.context = context;
  }

  public static synchronized IconFactory getInstance(Context context) {
    if (instance == null) instance = new IconFactory(context.getApplicationContext());
    return instance;
  }

  public Icon fromResource(int resourceId) {
    return new Icon("icon_res_" + resourceId, BitmapUtils.getBitmapFromDrawable(ContextCompat.getDrawable(context, resourceId)));
  }
}
