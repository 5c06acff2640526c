// Stand-in for the Mapbox Maps SDK's Style: a loaded style (by URI; no style JSON is read) keeping the images,
// sources and layers the app adds, in order.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.mapboxsdk.utils.BitmapUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Style {
  private final String uri;
  private final Map<String, Layer> layers = new LinkedHashMap<>();
  private final Map<String, Source> sources = new LinkedHashMap<>();
  private final Map<String, Bitmap> images = new HashMap<>();

  Style(String uri) {
    this.uri = uri;
  }

  public Layer getLayer(String id) { return layers.get(id); }

  public List<Layer> getLayers() { return new ArrayList<>(layers.values()); }

  public void addLayer(Layer layer) {
    // A duplicate id throws IllegalStateException here, while the SDK throws
    // CannotAddLayerException.
    if (layers.containsKey(layer.getId())) throw new IllegalStateException("Layer " + layer.getId() + " already exists");
    layers.put(layer.getId(), layer);
  }

  public boolean removeLayer(String id) { return layers.remove(id) != null; }

  public void addSource(Source source) {
    // A duplicate id throws IllegalStateException here, while the SDK throws
    // CannotAddSourceException.
    if (sources.containsKey(source.getId())) throw new IllegalStateException("Source " + source.getId() + " already exists");
    sources.put(source.getId(), source);
  }

  public Source getSource(String id) { return sources.get(id); }

  @SuppressWarnings("unchecked")
  public <T extends Source> T getSourceAs(String id) { return (T) sources.get(id); }

  public boolean removeSource(String id) { return sources.remove(id) != null; }

  public void addImage(String name, Bitmap image) { images.put(name, image); }

  public void addImage(String name, Drawable drawable) {
    Bitmap bitmap = BitmapUtils.getBitmapFromDrawable(drawable);
    if (bitmap == null) throw new IllegalArgumentException("Provided drawable couldn't be converted to a Bitmap.");
    images.put(name, bitmap);
  }

  public void addImages(HashMap<String, Bitmap> images) { this.images.putAll(images); }

  public Bitmap getImage(String id) { return images.get(id); }

  public void removeImage(String name) { images.remove(name); }

  public interface OnStyleLoaded {
    void onStyleLoaded(Style style);
  }
}
