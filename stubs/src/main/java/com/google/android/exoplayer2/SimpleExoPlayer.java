// Stand-in for ExoPlayer 2.x's SimpleExoPlayer (com.google.android.exoplayer2): plays a media source with
// android.media.MediaPlayer, keeping playWhenReady and the position; a source that cannot be opened is logged
// and leaves the player idle.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

public class SimpleExoPlayer {
    private final Context context;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean prepared;
    private boolean playWhenReady;
    private long position;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void prepare(ExtractorMediaSource source) {
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, source.getUri());
            if (surfaceHolder != null) mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                mp.seekTo((int) position);
                if (playWhenReady) mp.start();
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A source that fails to open is only logged and the player stays idle; ExoPlayer
            // instead reports a playback error to its listeners.
            Log.e("SimpleExoPlayer", "Cannot open " + source.getUri(), e);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) return;
        if (playWhenReady) mediaPlayer.start();
        else if (mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : position;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
        if (prepared) mediaPlayer.seekTo((int) positionMs);
    }

    public void stop() {
        if (prepared) {
            position = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
            prepared = false;
        }
    }

    public void release() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
    }

    /** Where the video is drawn (set by SimpleExoPlayerView). */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }
}
