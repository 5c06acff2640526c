// Stand-in for ChatVoicePlayer's VoicePlayerView (me.jagar.chatvoiceplayerlibrary): a play/pause button and
// a seek bar playing the file given to setAudio with android.media.MediaPlayer.
package me.jagar.chatvoiceplayerlibrary;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Plays the file given to setAudio through one MediaPlayer, with a play/pause button and a seek
 * bar whose range and progress are in milliseconds; unlike the library's view, it reads no custom
 * XML attributes and shows no timing text or share button.
 */
public class VoicePlayerView extends LinearLayout {
    private final ImageButton playPause;
    private final SeekBar seekBar;
    private MediaPlayer player;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                seekBar.setProgress(player.getCurrentPosition());
                postDelayed(this, 200);
            }
        }
    };

    public VoicePlayerView(Context context) {
        this(context, null);
    }

    public VoicePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        playPause = new ImageButton(context);
        playPause.setImageResource(android.R.drawable.ic_media_play);
        playPause.setOnClickListener(v -> toggle());
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) player.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        addView(playPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /** Loads the audio file at [path]; a file that cannot be opened leaves the view idle. */
    public void setAudio(String path) {
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> {
                playPause.setImageResource(android.R.drawable.ic_media_play);
                seekBar.setProgress(0);
            });
            player.prepare();
            seekBar.setMax(player.getDuration());
        } catch (Exception e) {
            Log.e("VoicePlayerView", "Cannot open " + path, e);
            release();
        }
    }

    private void toggle() {
        if (player == null) return;
        if (player.isPlaying()) {
            player.pause();
            playPause.setImageResource(android.R.drawable.ic_media_play);
        } else {
            player.start();
            playPause.setImageResource(android.R.drawable.ic_media_pause);
            post(tick);
        }
    }

    private void release() {
        if (player != null) player.release();
        player = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
