// Stand-in for the Mapbox Maps SDK's OfflineRegionStatus: download state and resource counts.
package com.mapbox.mapboxsdk.offline;

public class OfflineRegionStatus {
  private final int downloadState;
  private final long completedResourceCount;
  private final long requiredResourceCount;

  OfflineRegionStatus(int downloadState, long completedResourceCount, long requiredResourceCount) {
    this.downloadState = downloadState;
    this.completedResourceCount = completedResourceCount;
    this.requiredResourceCount = requiredResourceCount;
  }

  public int getDownloadState() { return downloadState; }
  public long getCompletedResourceCount() { return completedResourceCount; }
  public long getRequiredResourceCount() { return requiredResourceCount; }
  /**
   * Always true here, while the SDK reports false while the required count is still an estimate.
   */
  public boolean isRequiredResourceCountPrecise() { return true; }
  public boolean isComplete() { return completedResourceCount >= requiredResourceCount; }

  @Override public String toString() {
    return "OfflineRegionStatus{downloadState=" + downloadState + ", completed=" + completedResourceCount
        + ", required=" + requiredResourceCount + "}";
  }
}
