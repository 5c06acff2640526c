// Stand-in for the Mapbox Maps SDK's LocationComponentOptions: the look-and-behaviour values the app sets (nothing is drawn).
package com.mapbox.mapboxsdk.location;

import android.content.Context;

public class LocationComponentOptions {
  private final Builder b;

  private LocationComponentOptions(Builder b) {
    this.b = b;
  }

  /**
   * Ignores the context, so colours left unset stay null and the tracking flag stays false; the
   * SDK's builder starts from defaults read through the context's location-component style.
   */
  public static Builder builder(Context context) { return new Builder(); }

  public boolean trackingGesturesManagement() { return b.trackingGesturesManagement; }
  public Integer accuracyColor() { return b.accuracyColor; }
  public Integer bearingTintColor() { return b.bearingTintColor; }
  public Integer foregroundTintColor() { return b.foregroundTintColor; }
  public Integer foregroundStaleTintColor() { return b.foregroundStaleTintColor; }
  public Integer pulseColor() { return b.pulseColor; }

  public static class Builder {
    private boolean trackingGesturesManagement;
    private Integer accuracyColor, bearingTintColor, foregroundTintColor, foregroundStaleTintColor, pulseColor;

    public Builder trackingGesturesManagement(boolean value) { trackingGesturesManagement = value; return this; }
    public Builder accuracyColor(int color) { accuracyColor = color; return this; }
    public Builder bearingTintColor(int color) { bearingTintColor = color; return this; }
    public Builder foregroundTintColor(int color) { foregroundTintColor = color; return this; }
    public Builder foregroundStaleTintColor(int color) { foregroundStaleTintColor = color; return this; }
    public Builder pulseColor(int color) { pulseColor = color; return this; }

    public LocationComponentOptions build() { return new LocationComponentOptions(this); }
  }
}
