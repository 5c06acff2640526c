// Stand-in for the Mapbox Maps SDK's Projection: screen <-> LatLng with Web Mercator (512 px tiles) around the
// camera target at the view's centre; tilt and bearing are not applied.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;

public class Projection {
  static final double MAX_LAT = 85.051128779806;
  private final MapboxMap map;

  Projection(MapboxMap map) {
    this.map = map;
  }

  /**
   * Gives the world width in screen pixels with no display-density factor, so zoom 2 gives 512 × 4
   * = 2048; the Mapbox SDK instead scales its 512-unit tiles by the screen's pixel ratio.
   */
  static double worldSize(double zoom) { return 512 * Math.pow(2, zoom); }

  static double worldX(double lon, double zoom) { return (lon + 180) / 360 * worldSize(zoom); }

  static double worldY(double lat, double zoom) {
    double rad = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat)));
    return (1 - Math.log(Math.tan(Math.PI / 4 + rad / 2)) / Math.PI) / 2 * worldSize(zoom);
  }

  static double latitudeAt(double y, double zoom) {
    return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize(zoom)))));
  }

  public PointF toScreenLocation(LatLng latLng) {
    CameraPosition cam = map.getCameraPosition();
    float x = (float) (worldX(latLng.getLongitude(), cam.zoom) - worldX(cam.target.getLongitude(), cam.zoom) + map.getWidth() / 2.0);
    float y = (float) (worldY(latLng.getLatitude(), cam.zoom) - worldY(cam.target.getLatitude(), cam.zoom) + map.getHeight() / 2.0);
    return new PointF(x, y);
  }

  public LatLng fromScreenLocation(PointF point) {
    CameraPosition cam = map.getCameraPosition();
    double x = worldX(cam.target.getLongitude(), cam.zoom) + point.x - map.getWidth() / 2.0;
    double y = worldY(cam.target.getLatitude(), cam.zoom) + point.y - map.getHeight() / 2.0;
    double y0 = Math.max(0, Math.min(worldSize(cam.zoom), y));
    return new LatLng(latitudeAt(y0, cam.zoom), x / worldSize(cam.zoom) * 360 - 180);
  }

  public VisibleRegion getVisibleRegion() {
    LatLng topLeft = fromScreenLocation(new PointF(0, 0));
    LatLng bottomRight = fromScreenLocation(new PointF(map.getWidth(), map.getHeight()));
    return new VisibleRegion(LatLngBounds.from(topLeft.getLatitude(), bottomRight.getLongitude(),
        bottomRight.getLatitude(), topLeft.getLongitude()));
  }
}
