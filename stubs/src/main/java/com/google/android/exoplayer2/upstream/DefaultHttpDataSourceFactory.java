// Stand-in for ExoPlayer 2.x's DefaultHttpDataSourceFactory (com.google.android.exoplayer2.upstream): the
// MediaPlayer behind the SimpleExoPlayer stand-in fetches the media itself.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory {
    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}
