// Stand-in for the Mapbox Maps SDK's SymbolLayer (no rendering).
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

public class SymbolLayer extends Layer {
  public SymbolLayer(String layerId, String sourceId) { super(layerId, sourceId); }

  public SymbolLayer withProperties(PropertyValue<?>... properties) {
    setProperties(properties);
    return this;
  }

  public SymbolLayer withFilter(Expression filter) {
    setFilter(filter);
    return this;
  }
}
