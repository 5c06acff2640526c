// Stand-in for ExoPlayer 2.x's DefaultBandwidthMeter (com.google.android.exoplayer2.upstream): nothing is
// measured; the MediaPlayer behind the SimpleExoPlayer stand-in streams by itself.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
