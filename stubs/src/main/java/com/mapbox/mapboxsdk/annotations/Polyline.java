// Stand-in for the Mapbox Maps SDK's Polyline annotation: points, colour and width (nothing is drawn).
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import java.util.ArrayList;
import java.util.List;

public final class Polyline {
  private final List<LatLng> points;
  private final int color;
  private final float width;
  private MapboxMap mapboxMap;

  Polyline(List<LatLng> points, int color, float width) {
    this.points = new ArrayList<>(points);
    this.color = color;
    this.width = width;
  }

  public List<LatLng> getPoints() { return new ArrayList<>(points); }
  public int getColor() { return color; }
  public float getWidth() { return width; }

  public void setMapboxMap(MapboxMap mapboxMap) { this.mapboxMap = mapboxMap; }

  public void remove() {
    if (mapboxMap != null) mapboxMap.removePolyline(this);
    mapboxMap = null;
  }
}
