// Stand-in for Play services location's LocationServices (com.google.android.gms.location), which needs
// Google Play services: hands out the LocationManager-backed FusedLocationProviderClient and SettingsClient.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
