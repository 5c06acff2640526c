// Stand-in for ExoPlayer 2.x's DefaultTrackSelector (com.google.android.exoplayer2.trackselection): the
// MediaPlayer behind the SimpleExoPlayer stand-in picks its own tracks.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
