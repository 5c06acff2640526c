// Stand-in for the Mapbox Maps SDK's OfflineTilePyramidRegionDefinition: style URL, bounds, zoom range, pixel ratio.
package com.mapbox.mapboxsdk.offline;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public class OfflineTilePyramidRegionDefinition {
  private final String styleURL;
  private final LatLngBounds bounds;
  private final double minZoom;
  private final double maxZoom;
  private final float pixelRatio;

  public OfflineTilePyramidRegionDefinition(String styleURL, LatLngBounds bounds, double minZoom, double maxZoom, float pixelRatio) {
    this.styleURL = styleURL;
    this.bounds = bounds;
    this.minZoom = minZoom;
    this.maxZoom = maxZoom;
    this.pixelRatio = pixelRatio;
  }


  /** Number of 512 px tiles (2^z per side at zoom z) covering the bounds over the zoom range. */
  long tileCount() {
    long count = 0;
    for (int z = (int) Math.floor(minZoom); z <= (int) Math.ceil(maxZoom); z++) {
      long n = 1L << z;
      long x0 = tileX(bounds.getSouthWest().getLongitude(), n), x1 = tileX(bounds.getNorthEast().getLongitude(), n);
      long y0 = tileY(bounds.getNorthEast().getLatitude(), n), y1 = tileY(bounds.getSouthWest().getLatitude(), n);
      // Bounds that cross the antimeridian wrap around: at zoom 1 (n = 2), going from longitude 90
      // eastward to -90 gives x0 = 1 and x1 = 0, so 2 - 1 + 0 + 1 = 2 columns.
      count += (x1 >= x0 ? x1 - x0 + 1 : n - x0 + x1 + 1) * (y1 - y0 + 1);
    }
    return count;
  }

  private static long tileX(double lon, long n) {
    return Math.max(0, Math.min(n - 1, (long) Math.floor((lon + 180) / 360 * n)));
  }

  private static long tileY(double lat, long n) {
    double rad = Math.toRadians(Math.max(-85.051128779806, Math.min(85.051128779806, lat)));
    double y = (1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * n;
    return Math.max(0, Math.min(n - 1, (long) Math.floor(y)));
  }
}
