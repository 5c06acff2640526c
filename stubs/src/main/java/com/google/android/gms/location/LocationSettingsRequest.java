// Stand-in for Play services location's LocationSettingsRequest (com.google.android.gms.location): the request
// passed to SettingsClient.checkLocationSettings, which only asks whether location is on.
package com.google.android.gms.location;

public class LocationSettingsRequest {
    LocationSettingsRequest() {
    }

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
