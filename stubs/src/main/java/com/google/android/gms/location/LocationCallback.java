// Stand-in for Play services location's LocationCallback (com.google.android.gms.location): receives the fixes
// of FusedLocationProviderClient.requestLocationUpdates.
package com.google.android.gms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
