// Stand-in for the Mapbox places plugin's PlaceOptions: search-screen options (background colour, result limit, view mode).
package com.mapbox.mapboxsdk.plugins.places.autocomplete.model;

public class PlaceOptions {
  public static final int MODE_FULLSCREEN = 1;
  public static final int MODE_CARDS = 2;

  /**
   * Only these three values are kept; the plugin's PlaceOptions also has search filters such as
   * country and proximity.
   */
  private final int backgroundColor;
  private final int limit;
  private final int viewMode;

  private PlaceOptions(int backgroundColor, int limit, int viewMode) {
    this.backgroundColor = backgroundColor;
    this.limit = limit;
    this.viewMode = viewMode;
  }

  public static Builder builder() { return new Builder(); }

  public int backgroundColor() { return backgroundColor; }
  public int limit() { return limit; }
  public int viewMode() { return viewMode; }

  public static class Builder {
    private int backgroundColor = android.graphics.Color.TRANSPARENT;
    private int limit = 10;

    public Builder backgroundColor(int color) { backgroundColor = color; return this; }
    public Builder limit(int limit) { this.limit = limit; return this; }

    public PlaceOptions build(int viewMode) { return new PlaceOptions(backgroundColor, limit, viewMode); }
  }
}
