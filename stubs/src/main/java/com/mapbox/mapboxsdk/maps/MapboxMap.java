// Stand-in for the Mapbox Maps SDK's MapboxMap (no rendering): keeps the style, the camera (moves and animations
// applied at once, idle listeners told on the main looper), markers and polylines, click listeners, and answers
// queryRenderedFeatures from the point features the GeoJSON sources hold near the screen point.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MapboxMap {
  private static final double MAX_ZOOM = 25.5;
  private static final float TOUCH_RADIUS_DP = 24;
  private final MapView mapView;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Projection projection = new Projection(this);
  private final LocationComponent locationComponent = new LocationComponent(this);
  private final List<OnMapClickListener> clickListeners = new CopyOnWriteArrayList<>();
  private final List<OnCameraIdleListener> idleListeners = new CopyOnWriteArrayList<>();
  private final List<Style.OnStyleLoaded> styleWaiters = new ArrayList<>();
  private final List<Marker> markers = new ArrayList<>();
  private final List<Polyline> polylines = new ArrayList<>();
  private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
  private Style style;
  private Style loadingStyle;

  MapboxMap(MapView mapView) {
    this.mapView = mapView;
  }

  int getWidth() { return mapView.getWidth(); }
  int getHeight() { return mapView.getHeight(); }

  // ---- style ----

  public void setStyle(String uri, final Style.OnStyleLoaded callback) {
    style = null;
    final Style loading = new Style(uri);
    loadingStyle = loading;
    handler.post(() -> {
      if (loadingStyle != loading || mapView.isDestroyed()) return;
      style = loading;
      if (callback != null) callback.onStyleLoaded(loading);
      List<Style.OnStyleLoaded> waiting = new ArrayList<>(styleWaiters);
      styleWaiters.clear();
      for (Style.OnStyleLoaded w : waiting) w.onStyleLoaded(loading);
    });
  }

  /** The loaded style, or null while none is loaded. */
  public Style getStyle() { return style; }

  public void getStyle(Style.OnStyleLoaded callback) {
    if (style != null) callback.onStyleLoaded(style);
    else styleWaiters.add(callback);
  }

  // ---- camera ----

  public CameraPosition getCameraPosition() { return camera; }

  public void setCameraPosition(CameraPosition position) {
    moveCamera(CameraUpdateFactory.newCameraPosition(position));
  }

  public void moveCamera(CameraUpdate update) {
    CameraPosition p = update.getCameraPosition(this);
    if (p == null) return;
    camera = new CameraPosition(
        p.target != null ? p.target : camera.target,
        p.zoom >= 0 ? Math.min(MAX_ZOOM, p.zoom) : camera.zoom,
        p.tilt >= 0 ? Math.min(60, p.tilt) : camera.tilt,
        p.bearing >= 0 ? p.bearing % 360 : camera.bearing);
    handler.post(() -> {
      for (OnCameraIdleListener l : idleListeners) l.onCameraIdle();
    });
  }

  public void animateCamera(CameraUpdate update) { moveCamera(update); }

  /**
   * The duration is ignored and the camera jumps at once, unlike the SDK, which animates over the
   * given time.
   */
  public void animateCamera(CameraUpdate update, int durationMs) { moveCamera(update); }

  public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
    LatLng ne = bounds.getNorthEast();
    LatLng sw = bounds.getSouthWest();
    double east = ne.getLongitude() < sw.getLongitude() ? ne.getLongitude() + 360 : ne.getLongitude();
    double dx = Projection.worldX(east, 0) - Projection.worldX(sw.getLongitude(), 0);
    double top = Projection.worldY(ne.getLatitude(), 0);
    double bottom = Projection.worldY(sw.getLatitude(), 0);
    double width = Math.max(1, getWidth() - padding[0] - padding[2]);
    double height = Math.max(1, getHeight() - padding[1] - padding[3]);
    double zoom = Math.min(log2(width / dx), log2(height / (bottom - top)));
    LatLng center = new LatLng(Projection.latitudeAt((top + bottom) / 2, 0), (sw.getLongitude() + east) / 2);
    return new CameraPosition(center, Math.max(0, zoom), camera.tilt, camera.bearing);
  }

  private static double log2(double v) { return Math.log(v) / Math.log(2); }

  /** The camera that shows the bounds visible from the given camera: same target and zoom. */
  public CameraPosition getLatLngBoundsZoomFromCamera(CameraPosition cameraPosition) {
    return new CameraPosition(cameraPosition.target, cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing);
  }

  public Projection getProjection() { return projection; }

  public LocationComponent getLocationComponent() { return locationComponent; }

  // ---- features ----

  /** Point features of visible GeoJSON-backed layers (filters applied) within touch radius of the point, topmost first. */
  public List<Feature> queryRenderedFeatures(PointF point, String... layerIds) {
    // The SDK returns whatever is drawn at the exact point, from any source and geometry type;
    // this version only finds Point features of GeoJsonSources within a 24 dp circle and ignores
    // icon and text size.
    List<Feature> found = new ArrayList<>();
    if (style == null) return found;
    double radius = TOUCH_RADIUS_DP * mapView.getResources().getDisplayMetrics().density;
    List<Layer> layers = style.getLayers();
    for (int i = layers.size() - 1; i >= 0; i--) {
      Layer layer = layers.get(i);
      if (layerIds.length > 0 && !Arrays.asList(layerIds).contains(layer.getId())) continue;
      if (Property.NONE.equals(layer.getVisibility().value)) continue;
      Source source = style.getSource(layer.getSourceId());
      if (!(source instanceof GeoJsonSource)) continue;
      List<Feature> features = ((GeoJsonSource) source).querySourceFeatures(layer.getFilter());
      for (int j = features.size() - 1; j >= 0; j--) {
        Feature f = features.get(j);
        if (!(f.geometry() instanceof Point)) continue;
        Point p = (Point) f.geometry();
        PointF s = projection.toScreenLocation(new LatLng(p.latitude(), p.longitude()));
        if (Math.hypot(s.x - point.x, s.y - point.y) <= radius) found.add(f);
      }
    }
    return found;
  }

  // ---- annotations ----

  public Marker addMarker(MarkerOptions options) {
    Marker marker = options.getMarker();
    markers.add(marker);
    return marker;
  }

  public void removeMarker(Marker marker) { markers.remove(marker); }

  public List<Marker> getMarkers() { return new ArrayList<>(markers); }

  public Polyline addPolyline(PolylineOptions options) {
    Polyline polyline = options.getPolyline();
    polyline.setMapboxMap(this);
    polylines.add(polyline);
    return polyline;
  }

  public void removePolyline(Polyline polyline) { polylines.remove(polyline); }

  public List<Polyline> getPolylines() { return new ArrayList<>(polylines); }

  /** Removes all markers and polylines. */
  public void clear() {
    markers.clear();
    polylines.clear();
  }

  // ---- clicks ----

  public void addOnMapClickListener(OnMapClickListener listener) { clickListeners.add(listener); }

  public void removeOnMapClickListener(OnMapClickListener listener) { clickListeners.remove(listener); }

  public void addOnCameraIdleListener(OnCameraIdleListener listener) { idleListeners.add(listener); }

  void onMapClick(float x, float y) {
    LatLng point = projection.fromScreenLocation(new PointF(x, y));
    for (OnMapClickListener l : clickListeners) {
      if (l.onMapClick(point)) return;
    }
  }

  public interface OnMapClickListener {
    boolean onMapClick(LatLng point);
  }

  public interface OnCameraIdleListener {
    void onCameraIdle();
  }
}
