// Stand-in for the Mapbox Maps SDK's CameraUpdate: yields the camera position to move to for a given map.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
  CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
