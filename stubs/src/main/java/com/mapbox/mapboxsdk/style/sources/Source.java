// Stand-in for the Mapbox Maps SDK's Source: a style source by id.
package com.mapbox.mapboxsdk.style.sources;

public abstract class Source {
  private final String id;

  protected Source(String id) {
    this.id = id;
  }

  public String getId() { return id; }

  /** Nothing native is attached in the stand-in, so there is nothing to release. */
  public void setDetached() {}
}
