// Stand-in for the Mapbox annotation plugin's Symbol: one symbol annotation's values (nothing is drawn).
package com.mapbox.mapboxsdk.plugins.annotation;

import com.google.gson.JsonElement;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Symbol {
  private final SymbolOptions options;

  Symbol(SymbolOptions options) {
    this.options = options;
  }

  public LatLng getLatLng() { return options.latLng; }
  public Float getIconSize() { return options.iconSize; }
  public void setIconSize(Float iconSize) { options.iconSize = iconSize; }
  public JsonElement getData() { return options.data; }
}
