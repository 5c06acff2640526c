// Stand-in for the Mapbox Maps SDK's OfflineManager: keeps offline regions in memory; create/list answer on the main looper.
package com.mapbox.mapboxsdk.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class OfflineManager {
  private static OfflineManager instance;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<OfflineRegion> regions = new ArrayList<>();

  private OfflineManager() {}

  /**
   * The context is ignored here, while the SDK uses it to set up its file source.
   */
  public static synchronized OfflineManager getInstance(Context context) {
    if (instance == null) instance = new OfflineManager();
    return instance;
  }

  public void createOfflineRegion(final OfflineTilePyramidRegionDefinition definition, final byte[] metadata,
      final CreateOfflineRegionCallback callback) {
    // This version never calls onError.
    handler.post(() -> {
      OfflineRegion region = new OfflineRegion(this, definition, metadata);
      regions.add(region);
      callback.onCreate(region);
    });
  }

  public void listOfflineRegions(final ListOfflineRegionsCallback callback) {
    handler.post(() -> callback.onList(regions.toArray(new OfflineRegion[0])));
  }

  void remove(OfflineRegion region) { regions.remove(region); }

  public interface CreateOfflineRegionCallback {
    void onCreate(OfflineRegion offlineRegion);

    void onError(String error);
  }

  public interface ListOfflineRegionsCallback {
    void onList(OfflineRegion[] offlineRegions);

    void onError(String error);
  }
}
