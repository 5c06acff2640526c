// Stand-in for ExoPlayer 2.x's AdaptiveTrackSelection (com.google.android.exoplayer2.trackselection): the
// MediaPlayer behind the SimpleExoPlayer stand-in picks its own tracks.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveTrackSelection {
    public static class Factory {
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
