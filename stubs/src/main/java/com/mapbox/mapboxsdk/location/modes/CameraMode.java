// Stand-in for the Mapbox Maps SDK's CameraMode constants (same values as the SDK).
package com.mapbox.mapboxsdk.location.modes;

public final class CameraMode {
  public static final int NONE = 8;
  public static final int TRACKING = 24;

  private CameraMode() {}
}
