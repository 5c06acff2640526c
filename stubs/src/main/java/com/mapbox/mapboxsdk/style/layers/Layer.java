// Stand-in for the Mapbox Maps SDK's Layer: id, source id, property values and filter kept as data.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;
import java.util.HashMap;
import java.util.Map;

public abstract class Layer {
  private final String id;
  private final String sourceId;
  private final Map<String, Object> properties = new HashMap<>();
  private Expression filter;

  protected Layer(String id, String sourceId) {
    this.id = id;
    this.sourceId = sourceId;
  }

  public String getId() { return id; }

  public String getSourceId() { return sourceId; }

  public void setProperties(PropertyValue<?>... values) {
    for (PropertyValue<?> v : values) properties.put(v.name, v.value);
  }

  public PropertyValue<String> getVisibility() {
    Object v = properties.get("visibility");
    return new PropertyValue<>("visibility", v == null ? Property.VISIBLE : (String) v);
  }

  public Expression getFilter() { return filter; }

  void setFilter(Expression filter) { this.filter = filter; }
}
