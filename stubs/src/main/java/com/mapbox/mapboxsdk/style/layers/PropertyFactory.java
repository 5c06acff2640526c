// Stand-in for the Mapbox Maps SDK's PropertyFactory: builds the named layer property values the app sets.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

public class PropertyFactory {
  public static PropertyValue<String> visibility(String value) { return new PropertyValue<>("visibility", value); }
  public static PropertyValue<String> textField(String value) { return new PropertyValue<>("text-field", value); }
  /**
   * Colors are kept as the int given, so the value is an Integer; the SDK's color setters turn the
   * int into an rgba string instead. The same holds for circleColor and lineColor.
   */
  public static PropertyValue<Integer> textColor(int color) { return new PropertyValue<>("text-color", color); }
  public static PropertyValue<Float> textSize(Float value) { return new PropertyValue<>("text-size", value); }
  public static PropertyValue<String> iconImage(String value) { return new PropertyValue<>("icon-image", value); }
  public static PropertyValue<Expression> iconImage(Expression value) { return new PropertyValue<>("icon-image", value); }
  public static PropertyValue<Boolean> iconAllowOverlap(Boolean value) { return new PropertyValue<>("icon-allow-overlap", value); }
  public static PropertyValue<Boolean> iconIgnorePlacement(Boolean value) { return new PropertyValue<>("icon-ignore-placement", value); }
  public static PropertyValue<String> iconAnchor(String value) { return new PropertyValue<>("icon-anchor", value); }
  public static PropertyValue<Float[]> iconOffset(Float[] value) { return new PropertyValue<>("icon-offset", value); }
  public static PropertyValue<Float> iconSize(Float value) { return new PropertyValue<>("icon-size", value); }
  public static PropertyValue<Integer> circleColor(int color) { return new PropertyValue<>("circle-color", color); }
  public static PropertyValue<Float> circleRadius(Float value) { return new PropertyValue<>("circle-radius", value); }
  public static PropertyValue<String> lineCap(String value) { return new PropertyValue<>("line-cap", value); }
  public static PropertyValue<String> lineJoin(String value) { return new PropertyValue<>("line-join", value); }
  public static PropertyValue<Float> lineWidth(Float value) { return new PropertyValue<>("line-width", value); }
  public static PropertyValue<Integer> lineColor(int color) { return new PropertyValue<>("line-color", color); }
}
