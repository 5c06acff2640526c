// Stand-in for the Mapbox Maps SDK's LocationComponentActivationOptions: context, loaded style and component options.
package com.mapbox.mapboxsdk.location;

import android.content.Context;
import com.mapbox.mapboxsdk.maps.Style;

public class LocationComponentActivationOptions {
  private final Context context;
  private final Style style;
  private final LocationComponentOptions options;

  private LocationComponentActivationOptions(Context context, Style style, LocationComponentOptions options) {
    this.context = context;
    this.style = style;
    this.options = options;
  }

  public static Builder builder(Context context, Style style) { return new Builder(context, style); }

  public Context context() { return context; }
  public Style style() { return style; }
  public LocationComponentOptions locationComponentOptions() { return options; }

  public static class Builder {
    private final Context context;
    private final Style style;
    private LocationComponentOptions options;

    Builder(Context context, Style style) {
      this.context = context;
      this.style = style;
    }

    public Builder locationComponentOptions(LocationComponentOptions options) { this.options = options; return this; }

    /**
     * No checks are made here, unlike the SDK, which rejects a missing context or a style that is
     * not fully loaded.
     */
    public LocationComponentActivationOptions build() { return new LocationComponentActivationOptions(context, style, options); }
  }
}
