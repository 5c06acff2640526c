// Stand-in for the Mapbox annotation plugin's SymbolManager: creates, updates and deletes Symbols, and on a map
// click tells its click listeners about the topmost symbol within touch radius of the tapped point.
package com.mapbox.mapboxsdk.plugins.annotation;

import android.graphics.PointF;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import java.util.ArrayList;
import java.util.List;

public class SymbolManager {
  private static final float TOUCH_RADIUS_DP = 24;
  private final List<Symbol> symbols = new ArrayList<>();
  private final List<OnSymbolClickListener> clickListeners = new ArrayList<>();
  private final MapboxMap map;
  private final float touchRadius;
  private Boolean iconAllowOverlap;
  private String iconRotationAlignment;

  /**
   * The style is ignored here, while the SDK's SymbolManager adds its own source and layer to it.
   */
  public SymbolManager(MapView mapView, MapboxMap mapboxMap, Style style) {
    this.map = mapboxMap;
    this.touchRadius = TOUCH_RADIUS_DP * mapView.getResources().getDisplayMetrics().density;
    mapboxMap.addOnMapClickListener(this::onMapClick);
  }

  public Symbol create(SymbolOptions options) {
    Symbol symbol = new Symbol(options);
    symbols.add(symbol);
    return symbol;
  }

  public void update(Symbol symbol) {
    // values live in the Symbol itself; nothing to re-render
  }

  public void delete(Symbol symbol) { symbols.remove(symbol); }

  public void delete(List<Symbol> toDelete) { symbols.removeAll(toDelete); }

  public void addClickListener(OnSymbolClickListener listener) { clickListeners.add(listener); }

  public Boolean getIconAllowOverlap() { return iconAllowOverlap; }
  public void setIconAllowOverlap(Boolean value) { iconAllowOverlap = value; }
  public String getIconRotationAlignment() { return iconRotationAlignment; }
  public void setIconRotationAlignment(String value) { iconRotationAlignment = value; }

  private boolean onMapClick(com.mapbox.mapboxsdk.geometry.LatLng point) {
    // A hit is a 24 dp circle around each symbol's point, checked newest first, not the drawn
    // icon's extent as in the SDK.
    PointF tap = map.getProjection().toScreenLocation(point);
    Symbol hit = null;
    for (int i = symbols.size() - 1; i >= 0 && hit == null; i--) {
      PointF s = map.getProjection().toScreenLocation(symbols.get(i).getLatLng());
      if (Math.hypot(s.x - tap.x, s.y - tap.y) <= touchRadius) hit = symbols.get(i);
    }
    if (hit == null) return false;
    boolean consumed = false;
    for (OnSymbolClickListener l : new ArrayList<>(clickListeners)) consumed |= l.onAnnotationClick(hit);
    return consumed;
  }
}
