// Stand-in for Play services location's LocationSettingsStatusCodes (com.google.android.gms.location): the
// status codes of a failed location settings check.
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {
    public static final int RESOLUTION_REQUIRED = 6;
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
