// Stand-in for the Mapbox Maps SDK's RenderMode constants (same values as the SDK).
package com.mapbox.mapboxsdk.location.modes;

public final class RenderMode {
  public static final int COMPASS = 4;
  public static final int NORMAL = 18;

  private RenderMode() {}
}
