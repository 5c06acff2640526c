// Stand-in for the Mapbox Maps SDK's MapView: a plain FrameLayout (no renderer) taking the activity lifecycle calls,
// handing its MapboxMap to getMapAsync callbacks (posted on the main looper), keeping the camera across
// onSaveInstanceState/onCreate, and turning a tap into a map click.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class MapView extends FrameLayout {
  private static final String STATE_CAMERA = "mapbox_camera";
  private final Handler handler = new Handler(Looper.getMainLooper());
  private MapboxMap mapboxMap;
  private double[] savedCamera;
  private boolean destroyed;

  public MapView(Context context) { super(context); }
  public MapView(Context context, AttributeSet attrs) { super(context, attrs); }
  public MapView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

  public void onCreate(Bundle savedInstanceState) {
    if (savedInstanceState != null) savedCamera = savedInstanceState.getDoubleArray(STATE_CAMERA);
  }

  public void getMapAsync(final OnMapReadyCallback callback) {
    if (mapboxMap == null) {
      mapboxMap = new MapboxMap(this);
      if (savedCamera != null) {
        mapboxMap.setCameraPosition(new CameraPosition(new LatLng(savedCamera[0], savedCamera[1]),
            savedCamera[2], savedCamera[3], savedCamera[4]));
      }
    }
    handler.post(() -> {
      if (!destroyed) callback.onMapReady(mapboxMap);
    });
  }

  boolean isDestroyed() { return destroyed; }

  /**
   * These lifecycle calls do nothing here, whereas the SDK's MapView uses them to start, pause and
   * stop map rendering.
   */
  public void onStart() {}
  public void onResume() {}
  public void onPause() {}
  public void onStop() {}
  public void onLowMemory() {}

  public void onSaveInstanceState(Bundle outState) {
    if (mapboxMap != null) {
      CameraPosition c = mapboxMap.getCameraPosition();
      outState.putDoubleArray(STATE_CAMERA,
          new double[] {c.target.getLatitude(), c.target.getLongitude(), c.zoom, c.tilt, c.bearing});
    }
  }

  public void onDestroy() {
    destroyed = true;
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * Any finger lift counts as a click, even at the end of a drag; the SDK pans and zooms on
   * gestures instead.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_UP && mapboxMap != null && !destroyed) {
      mapboxMap.onMapClick(event.getX(), event.getY());
    }
    return true;
  }
}
