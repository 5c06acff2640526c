// Stand-in for Play services location's LocationSettingsResponse (com.google.android.gms.location): the result
// of a successful SettingsClient.checkLocationSettings.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
