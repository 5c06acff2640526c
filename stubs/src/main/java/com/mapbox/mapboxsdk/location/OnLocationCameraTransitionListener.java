// Stand-in for the Mapbox Maps SDK's OnLocationCameraTransitionListener.
package com.mapbox.mapboxsdk.location;

public interface OnLocationCameraTransitionListener {
  void onLocationCameraTransitionFinished(int cameraMode);

  void onLocationCameraTransitionCanceled(int cameraMode);
}
