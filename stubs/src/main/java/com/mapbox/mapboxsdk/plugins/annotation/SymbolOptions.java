// Stand-in for the Mapbox annotation plugin's SymbolOptions.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.google.gson.JsonElement;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class SymbolOptions {
  LatLng latLng;
  /**
   * These values are only stored and nothing is drawn from them, unlike the plugin, which renders
   * icon and text.
   */
  String iconImage;
  Float iconSize;
  String iconAnchor;
  String textField;
  String textJustify;
  String textAnchor;
  String textColor;
  JsonElement data;

  public SymbolOptions withLatLng(LatLng latLng) { this.latLng = latLng; return this; }
  public SymbolOptions withIconImage(String iconImage) { this.iconImage = iconImage; return this; }
  public SymbolOptions withIconSize(Float iconSize) { this.iconSize = iconSize; return this; }
  public SymbolOptions withIconAnchor(String iconAnchor) { this.iconAnchor = iconAnchor; return this; }
  public SymbolOptions withTextField(String textField) { this.textField = textField; return this; }
  public SymbolOptions withTextJustify(String textJustify) { this.textJustify = textJustify; return this; }
  public SymbolOptions withTextAnchor(String textAnchor) { this.textAnchor = textAnchor; return this; }
  public SymbolOptions withTextColor(String textColor) { this.textColor = textColor; return this; }
  public SymbolOptions withData(JsonElement data) { this.data = data; return this; }
}
