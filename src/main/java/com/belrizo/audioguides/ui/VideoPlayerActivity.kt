/*
 * Plays one video whose URI comes from the launching intent's extras, through an ExoPlayer that
 * onCreate builds, attaches to the layout's player view and prepares. The lifecycle methods then
 * steer that one player: onPause stops playback and onResume restarts it, while onDestroy stops
 * and releases it. When state is saved, the position is stored under "POSITION". On restore, which
 * runs after onCreate has built a fresh player, the player seeks back to that position and
 * resumes.
 */
package com.belrizo.audioguides.ui

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.belrizo.audioguides.R
import com.belrizo.audioguides.utils.ThemeColors

class VideoPlayerActivity : AppCompatActivity() {

    /**
     * Null until onCreate builds it, and left null if building fails early; every lifecycle method
     * uses safe calls, so they all do nothing in that case.
     */
    var exoPlayer: SimpleExoPlayer? = null

    override fun onPause() {
        super.onPause()

        exoPlayer?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()

        exoPlayer?.playWhenReady = true
    }

    /**
     * Pauses, then stores the current position in milliseconds so a recreated activity can
     * continue from the same point.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        exoPlayer?.playWhenReady = false
        exoPlayer?.let {
            outState.putLong("POSITION", it.currentPosition)
        }

        super.onSaveInstanceState(outState)
    }

    /**
     * Same steps as the single-argument overload, for the variant that also receives a persistable
     * bundle.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        exoPlayer?.playWhenReady = false
        exoPlayer?.let {
            outState.putLong("POSITION", it.currentPosition)
        }

        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // getLong returns 0 when the key is absent, so a bundle saved without a player restarts
        // from the beginning.
        val position: Long = savedInstanceState.getLong("POSITION")

        exoPlayer?.seekTo(position)
        exoPlayer?.playWhenReady = true
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops playback and frees the player's decoders and network resources as the activity
        // goes away.
        exoPlayer?.stop()
        exoPlayer?.release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ThemeColors(this)
        window.statusBarColor = Color.BLACK

        setContentView(R.layout.activity_video_player)

        try {
            val bandWidthMeter = DefaultBandwidthMeter()
            // Adaptive selection picks among a stream's quality variants using the bandwidth
            // meter's throughput estimate.
            val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandWidthMeter)
            val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
            exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector)

            // With no VIDEO_URI extra, getString yields null and Uri.parse throws, which the catch
            // below logs.
            val videoURI = Uri.parse(intent?.extras?.getString(VIDEO_URI))
            // The string is sent as the User-Agent header of the HTTP requests that fetch the
            // video.
            val dataSourceFactory = DefaultHttpDataSourceFactory("exoplayer_video")
            val extractorsFactory = DefaultExtractorsFactory()
            val mediaSource = ExtractorMediaSource(videoURI, dataSourceFactory, extractorsFactory, null, null)

            val simpleExoPlayerView = findViewById<SimpleExoPlayerView>(R.id.epExoPlayer)
            simpleExoPlayerView.player = exoPlayer

            exoPlayer?.prepare(mediaSource)
            exoPlayer?.playWhenReady = true
        } catch (e: Exception) {
            // Any failure while building or preparing is only logged, and the activity stays open
            // with whatever player was set.
            Log.e("TAG", "Error : $e")
        }
    }
}
