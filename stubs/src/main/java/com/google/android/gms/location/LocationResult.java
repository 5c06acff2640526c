// Stand-in for Play services location's LocationResult (com.google.android.gms.location): one fix delivered
// to a LocationCallback.
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {
    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
