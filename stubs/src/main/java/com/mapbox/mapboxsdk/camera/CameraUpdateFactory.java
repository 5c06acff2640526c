// Stand-in for the Mapbox Maps SDK's CameraUpdateFactory: camera updates for a position or for fitting bounds.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public final class CameraUpdateFactory {
  private CameraUpdateFactory() {}

  public static CameraUpdate newCameraPosition(final CameraPosition position) {
    return map -> position;
  }

  public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
    return map -> map.getCameraForLatLngBounds(bounds, new int[] {padding, padding, padding, padding});
  }
}
