// Stand-in for the Mapbox Maps SDK's LatLngBounds: north/east/south/west box with contains() and a Builder, Parcelable.
package com.mapbox.mapboxsdk.geometry;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

public class LatLngBounds implements Parcelable {
  private final double latitudeNorth;
  private final double longitudeEast;
  private final double latitudeSouth;
  private final double longitudeWest;

  LatLngBounds(double north, double east, double south, double west) {
    latitudeNorth = north;
    longitudeEast = east;
    latitudeSouth = south;
    longitudeWest = west;
  }

  /** Throws IllegalArgumentException for impossible bounds. */
  public static LatLngBounds from(double latNorth, double lonEast, double latSouth, double lonWest) {
    if (Double.isNaN(latNorth) || Double.isNaN(latSouth) || Double.isNaN(lonEast) || Double.isNaN(lonWest)
        || Double.isInfinite(lonEast) || Double.isInfinite(lonWest)) {
      throw new IllegalArgumentException("coordinates must be finite");
    }
    if (latNorth > 90 || latNorth < -90 || latSouth > 90 || latSouth < -90) {
      throw new IllegalArgumentException("latitude must be between -90 and 90");
    }
    if (latNorth < latSouth) throw new IllegalArgumentException("latNorth cannot be less than latSouth");
    return new LatLngBounds(latNorth, lonEast, latSouth, lonWest);
  }

  public LatLng getNorthEast() { return new LatLng(latitudeNorth, longitudeEast); }
  public LatLng getSouthWest() { return new LatLng(latitudeSouth, longitudeWest); }

  public boolean contains(LatLng point) {
    double lat = point.getLatitude();
    double lon = point.getLongitude();
    if (lat < latitudeSouth || lat > latitudeNorth) return false;
    if (longitudeWest <= longitudeEast) return lon >= longitudeWest && lon <= longitudeEast;
    return lon >= longitudeWest || lon <= longitudeEast; // crosses the antimeridian
  }

  @Override public boolean equals(Object o) {
    if (!(o instanceof LatLngBounds)) return false;
    LatLngBounds b = (LatLngBounds) o;
    return latitudeNorth == b.latitudeNorth && latitudeSouth == b.latitudeSouth
        && longitudeEast == b.longitudeEast && longitudeWest == b.longitudeWest;
  }

  @Override public int hashCode() {
    return Double.hashCode(latitudeNorth) ^ Double.hashCode(latitudeSouth) * 7
        ^ Double.hashCode(longitudeEast) * 31 ^ Double.hashCode(longitudeWest) * 101;
  }

  @Override public String toString() { return "N:" + latitudeNorth + "; E:" + longitudeEast + "; S:" + latitudeSouth + "; W:" + longitudeWest; }

  @Override public int describeContents() { return 0; }

  @Override public void writeToParcel(Parcel out, int flags) {
    out.writeDouble(latitudeNorth);
    out.writeDouble(longitudeEast);
    out.writeDouble(latitudeSouth);
    out.writeDouble(longitudeWest);
  }

  public static final Creator<LatLngBounds> CREATOR = new Creator<LatLngBounds>() {
    @Override public LatLngBounds createFromParcel(Parcel in) {
      return new LatLngBounds(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble());
    }
    @Override public LatLngBounds[] newArray(int size) { return new LatLngBounds[size]; }
  };

  public static final class Builder {
    private final List<LatLng> points = new ArrayList<>();

    public Builder include(LatLng point) {
      points.add(point);
      return this;
    }

    public LatLngBounds build() {
      // This throws IllegalStateException, while the SDK throws its own
      // InvalidLatLngBoundsException, so code that catches that type would not catch this.
      if (points.size() < 2) throw new IllegalStateException("Cannot create a LatLngBounds from less than two points");
      double n = -90, s = 90, e = -Double.MAX_VALUE, w = Double.MAX_VALUE;
      for (LatLng p : points) {
        n = Math.max(n, p.getLatitude());
        s = Math.min(s, p.getLatitude());
        e = Math.max(e, p.getLongitude());
        w = Math.min(w, p.getLongitude());
      }
      return new LatLngBounds(n, e, s, w);
    }
  }
}
