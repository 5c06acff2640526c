// Stand-in for the Mapbox Maps SDK's LatLng: a latitude/longitude pair, Parcelable.
package com.mapbox.mapboxsdk.geometry;

import android.os.Parcel;
import android.os.Parcelable;

public class LatLng implements Parcelable {
  private double latitude;
  private double longitude;

  public LatLng() {}

  /**
   * Accepts any values, while the Mapbox LatLng throws IllegalArgumentException for a NaN or
   * out-of-range latitude and for a NaN or infinite longitude.
   */
  public LatLng(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public double getLatitude() { return latitude; }
  public void setLatitude(double latitude) { this.latitude = latitude; }
  public double getLongitude() { return longitude; }
  public void setLongitude(double longitude) { this.longitude = longitude; }

  @Override public boolean equals(Object o) {
    if (!(o instanceof LatLng)) return false;
    LatLng other = (LatLng) o;
    return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
  }

  @Override public int hashCode() { return Double.hashCode(latitude) * 31 + Double.hashCode(longitude); }

  @Override public String toString() { return "LatLng [latitude=" + latitude + ", longitude=" + longitude + "]"; }

  @Override public int describeContents() { return 0; }

  @Override public void writeToParcel(Parcel out, int flags) {
    out.writeDouble(latitude);
    out.writeDouble(longitude);
  }

  public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
    @Override public LatLng createFromParcel(Parcel in) { return new LatLng(in.readDouble(), in.readDouble()); }
    @Override public LatLng[] newArray(int size) { return new LatLng[size]; }
  };
}
