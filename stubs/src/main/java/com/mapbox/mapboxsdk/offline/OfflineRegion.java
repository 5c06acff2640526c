// Stand-in for the Mapbox Maps SDK's OfflineRegion (nothing is fetched): while ACTIVE, "downloads" its tile count in
// about ten steps on the main looper, telling the observer each OfflineRegionStatus through to completion; regions
// over the SDK's Mapbox tile limit get mapboxTileCountLimitExceeded instead.
package com.mapbox.mapboxsdk.offline;

import android.os.Handler;
import android.os.Looper;

public class OfflineRegion {
  public static final int STATE_INACTIVE = 0;
  public static final int STATE_ACTIVE = 1;
  static final long TILE_COUNT_LIMIT = 6000;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final OfflineManager manager;
  private final OfflineTilePyramidRegionDefinition definition;
  private final byte[] metadata;
  private OfflineRegionObserver observer;
  private int state = STATE_INACTIVE;
  private long completed;

  OfflineRegion(OfflineManager manager, OfflineTilePyramidRegionDefinition definition, byte[] metadata) {
    this.manager = manager;
    this.definition = definition;
    this.metadata = metadata;
  }

  public byte[] getMetadata() { return metadata; }

  public void setObserver(OfflineRegionObserver observer) { this.observer = observer; }

  public void setDownloadState(int state) {
    if (this.state == state) return;
    this.state = state;
    if (state == STATE_ACTIVE) handler.post(this::downloadStep);
    else handler.removeCallbacksAndMessages(null);
  }

  private void downloadStep() {
    if (state != STATE_ACTIVE) return;
    long required = definition.tileCount();
    if (required > TILE_COUNT_LIMIT) {
      state = STATE_INACTIVE;
      if (observer != null) observer.mapboxTileCountLimitExceeded(TILE_COUNT_LIMIT);
      return;
    }
    // No network is used: each step adds a tenth of the required count, rounded up, so 25 required
    // gives 3, 6, 9 … 24, 25. The SDK counts resources it has actually fetched.
    completed = Math.min(required, completed + Math.max(1, (required + 9) / 10));
    if (observer != null) observer.onStatusChanged(new OfflineRegionStatus(state, completed, required));
    if (completed < required) handler.post(this::downloadStep);
  }

  public void delete(final OfflineRegionDeleteCallback callback) {
    handler.removeCallbacksAndMessages(null);
    state = STATE_INACTIVE;
    handler.post(() -> {
      manager.remove(this);
      callback.onDelete();
    });
  }

  public interface OfflineRegionObserver {
    void onStatusChanged(OfflineRegionStatus status);

    void onError(OfflineRegionError error);

    void mapboxTileCountLimitExceeded(long limit);
  }

  public interface OfflineRegionDeleteCallback {
    void onDelete();

    void onError(String error);
  }
}
