// Stand-in for ExoPlayer 2.x's SimpleExoPlayerView (com.google.android.exoplayer2.ui): a surface the
// SimpleExoPlayer stand-in draws its video on.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Only a video surface; ExoPlayer's view also shows playback controls and reads its layout
 * attributes.
 */
public class SimpleExoPlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(SimpleExoPlayer player) {
        if (this.player != null) this.player.setVideoSurfaceHolder(null);
        this.player = player;
        if (player != null) player.setVideoSurfaceHolder(surfaceView.getHolder());
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }
}
