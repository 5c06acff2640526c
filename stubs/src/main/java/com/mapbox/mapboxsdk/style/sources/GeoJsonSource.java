// Stand-in for the Mapbox Maps SDK's GeoJsonSource: holds a copy of the GeoJSON last set (like the renderer, it sees
// later edits to the app's objects only after setGeoJson) and filters its features with "==", "get", "literal".
package com.mapbox.mapboxsdk.style.sources;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GeoJsonSource extends Source {
  private FeatureCollection collection;

  public GeoJsonSource(String id) { super(id); }

  public GeoJsonSource(String id, FeatureCollection features) {
    super(id);
    setGeoJson(features);
  }

  public void setGeoJson(FeatureCollection features) {
    collection = features == null ? null : FeatureCollection.fromJson(features.toJson());
  }

  public void setGeoJson(Geometry geometry) {
    collection = geometry == null ? null : FeatureCollection.fromFeature(Feature.fromGeometry(geometry));
  }

  /**
   * Every stored feature is tested in Java. The SDK searches only tiles the renderer has loaded,
   * and may return a feature split across tiles more than once.
   */
  public List<Feature> querySourceFeatures(Expression filter) {
    List<Feature> out = new ArrayList<>();
    if (collection == null || collection.features() == null) return out;
    Object[] test = filter == null ? null : filter.toArray();
    for (Feature f : collection.features()) {
      if (test == null || Boolean.TRUE.equals(evaluate(test, f))) out.add(f);
    }
    return out;
  }

  private static Object evaluate(Object node, Feature feature) {
    if (!(node instanceof Object[])) return node instanceof Number ? (Object) ((Number) node).doubleValue() : node;
    Object[] e = (Object[]) node;
    switch ((String) e[0]) {
      case "get":
        JsonElement v = feature.properties() == null ? null : feature.getProperty((String) e[1]);
        if (v == null || !v.isJsonPrimitive()) return null;
        JsonPrimitive p = v.getAsJsonPrimitive();
        return p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? (Object) p.getAsDouble() : p.getAsString();
      case "literal":
        return evaluate(e[1], feature);
      case "==":
        return Objects.equals(evaluate(e[1], feature), evaluate(e[2], feature));
      default:
        throw new UnsupportedOperationException("Expression operator not supported by the stand-in: " + e[0]);
    }
  }
}
