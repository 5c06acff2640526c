// Stand-in for ExoPlayer 2.x's DefaultExtractorsFactory (com.google.android.exoplayer2.extractor): the
// MediaPlayer behind the SimpleExoPlayer stand-in does its own container parsing.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
