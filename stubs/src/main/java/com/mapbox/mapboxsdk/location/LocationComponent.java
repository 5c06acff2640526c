// Stand-in for the Mapbox Maps SDK's LocationComponent (no puck drawn): keeps the activation options, enabled flag,
// render and camera modes, and the last location (the one given by forceLocationUpdate, else the device's last known
// fix from LocationManager, as the SDK's default location engine reads it). In TRACKING mode the camera follows it.
package com.mapbox.mapboxsdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class LocationComponent {
  private final MapboxMap map;
  private LocationComponentActivationOptions activationOptions;
  private boolean enabled;
  private int renderMode = RenderMode.NORMAL;
  private int cameraMode = CameraMode.NONE;
  private Location forcedLocation;

  public LocationComponent(MapboxMap map) {
    this.map = map;
  }

  public void activateLocationComponent(LocationComponentActivationOptions options) { activationOptions = options; }

  public LocationComponentOptions getLocationComponentOptions() {
    return activationOptions == null ? null : activationOptions.locationComponentOptions();
  }

  public void setLocationComponentEnabled(boolean enabled) {
    this.enabled = enabled;
    follow();
  }

  public boolean isLocationComponentEnabled() { return enabled; }

  public void setRenderMode(int renderMode) { this.renderMode = renderMode; }

  public int getRenderMode() { return renderMode; }

  public void setCameraMode(int cameraMode) { setCameraMode(cameraMode, null); }

  public void setCameraMode(int cameraMode, OnLocationCameraTransitionListener listener) {
    this.cameraMode = cameraMode;
    follow();
    if (listener != null) listener.onLocationCameraTransitionFinished(cameraMode);
  }

  public int getCameraMode() { return cameraMode; }

  public void zoomWhileTracking(double zoomLevel, long animationDuration) {
    if (cameraMode == CameraMode.TRACKING) {
      map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().zoom(zoomLevel).build()));
    }
  }

  public void forceLocationUpdate(Location location) {
    forcedLocation = location;
    follow();
  }

  /** Null until the component is activated or while no location is known. */
  public Location getLastKnownLocation() {
    if (activationOptions == null) return null;
    if (forcedLocation != null) return forcedLocation;
    LocationManager manager =
        (LocationManager) activationOptions.context().getSystemService(Context.LOCATION_SERVICE);
    if (manager == null) return null;
    for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
      try {
        Location l = manager.getLastKnownLocation(provider);
        if (l != null) return l;
      } catch (SecurityException | IllegalArgumentException ignored) {
        // no permission or no such provider: no fix from it
      }
    }
    return null;
  }

  private void follow() {
    Location l = enabled && cameraMode == CameraMode.TRACKING ? getLastKnownLocation() : null;
    if (l != null) {
      map.moveCamera(CameraUpdateFactory.newCameraPosition(
          new CameraPosition.Builder().target(new LatLng(l.getLatitude(), l.getLongitude())).build()));
    }
  }
}
