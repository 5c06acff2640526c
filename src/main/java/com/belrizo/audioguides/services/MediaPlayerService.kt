/*
 * Plays a list of guide tracks with one MediaPlayer at a time, and reports its state to a bound
 * screen and an optional notification. A start command with no known action reloads the list and
 * index from StorageUtil and plays that entry. The PLAY, PAUSE and STOP actions come from the
 * notification's pending intents and go to resumeMedia, pauseMedia and stopMediaExt. The screen
 * calls the public methods through LocalBinder, and a registered receiver switches tracks. The
 * prepared flag gates the pause, resume, stop, seek and position calls, and notificationShown
 * decides whether state changes refresh the notification.
 */
package com.belrizo.audioguides.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.belrizo.audioguides.R
import com.belrizo.audioguides.model.MultimediaGuideTrip
import com.belrizo.audioguides.model.PlaybackStatus
import com.belrizo.audioguides.utils.MusicPlayerUtils
import com.belrizo.audioguides.utils.StorageUtil

/**
 * One fixed id, so each notify replaces the single notification and cancel removes it.
 */
private const val NOTIFICATION_ID = 4701
private const val CHANNEL_ID = "audio_guides_player"

/**
 * Plays the guide list the player screen stored in StorageUtil, from the downloaded file when
 * there is one, else from its url. Started and bound by AudioPlayerActivity. State changes are
 * broadcast on MusicPlayerUtils.PLAYER_ACTION; the notification shown while the screen is away
 * carries play/pause and stop.
 */
class MediaPlayerService : Service() {

    /**
     * Gives a client in the same process direct access to this service instance through the
     * IBinder that onBind returns.
     */
    inner class LocalBinder : Binder() {
        val service: MediaPlayerService
            get() = this@MediaPlayerService
    }

    private val binder = LocalBinder()
    private var mediaPlayer: MediaPlayer? = null
    /**
     * True only from the prepared callback until a stop, an error, a new track or destroy; the
     * controls do nothing while it is false.
     */
    private var prepared = false
    private var audioList: List<MultimediaGuideTrip> = emptyList()
    /**
     * -1 means no track. getOrNull then yields null, so playAudio and changeNotificationState
     * return early.
     */
    private var audioIndex = -1
    private var notificationShown = false

    val isPlaying: Boolean
        get() = prepared && mediaPlayer?.isPlaying == true

    // The player screen rewrites the index in StorageUtil, then sends PlayNewAudio.
    private val playNewAudio = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only the index is reloaded, so the list from the last start command is kept.
            audioIndex = StorageUtil(applicationContext).loadAudioIndex()
            playAudio()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // service.
        registerReceiver(playNewAudio, IntentFilter(MusicPlayerUtils.Broadcast_PLAY_NEW_AUDIO))
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            MusicPlayerUtils.ACTION_PLAY -> resumeMedia()
            MusicPlayerUtils.ACTION_PAUSE -> pauseMedia()
            MusicPlayerUtils.ACTION_STOP -> {
                stopMediaExt()
                sendPlayerAction(MusicPlayerUtils.ACTION_STOP)
            }
            else -> {
                val storage = StorageUtil(applicationContext)
                audioList = storage.loadAudio()
                audioIndex = storage.loadAudioIndex()
                playAudio()
            }
        }
        // The system does not restart a killed service; the next start reads the stored list and
        // index again.
        return START_NOT_STICKY
    }

    private fun playAudio() {
        // An index outside the list, such as -1 or one past the end, leaves the current player
        // running.
        val guide = audioList.getOrNull(audioIndex) ?: return
        // The old player is freed before the new one is built, so only one plays at a time.
        mediaPlayer?.release()
        prepared = false
        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build())
            // prepareAsync returns before the source is ready, so playback starts only in this
            // callback.
            setOnPreparedListener {
                prepared = true
                it.start()
                if (notificationShown) changeNotificationState(PlaybackStatus.PLAYING, false)
            }
            // The end of the guide closes the player screen.
            setOnCompletionListener { sendPlayerAction(MusicPlayerUtils.ACTION_STOP) }
            // Returning true marks the error as handled, so the completion callback does not fire
            // and no STOP is broadcast.
            setOnErrorListener { _, what, extra ->
                Log.e("AUDIO_GUIDES", "MediaPlayer error $what/$extra")
                prepared = false
                true
            }
            // If setDataSource throws, for example on an unreadable path, the player stays
            // unprepared and the controls stay inert.
            try {
                setDataSource(if (guide.isDownloaded) guide.fileLocation else guide.url)
                prepareAsync()
            } catch (e: Exception) {
                Log.e("AUDIO_GUIDES", "Cannot play ${guide.title}", e)
            }
        }
    }

    fun pauseMedia() {
        // After pausing it broadcasts ACTION_PLAY, the same way the notification's toggle offers
        // play while paused.
        if (!isPlaying) return
        mediaPlayer?.pause()
        sendPlayerAction(MusicPlayerUtils.ACTION_PLAY)
        if (notificationShown) changeNotificationState(PlaybackStatus.PAUSED, false)
    }

    fun resumeMedia() {
        // Needs a prepared, paused player. Before preparation ends, the prepared callback starts
        // playback itself.
        if (!prepared || isPlaying) return
        mediaPlayer?.start()
        sendPlayerAction(MusicPlayerUtils.ACTION_PAUSE)
        if (notificationShown) changeNotificationState(PlaybackStatus.PLAYING, false)
    }

    fun stopMediaExt() {
        // stop runs only on a prepared player. Clearing the flag then blocks resumeMedia until
        // playAudio builds a new player.
        if (prepared) mediaPlayer?.stop()
        prepared = false
        removeNotificactionExt()
    }

    fun forward10() {
        val player = mediaPlayer ?: return
        // Clamped to the duration: at 55000 of 60000 ms the seek lands on 60000, not 65000.
        if (prepared) player.seekTo(minOf(player.currentPosition + 10000, player.duration))
    }

    fun replay10() {
        val player = mediaPlayer ?: return
        // Clamped at zero: at 4000 ms the seek goes to 0 rather than -6000.
        if (prepared) player.seekTo(maxOf(player.currentPosition - 10000, 0))
    }

    /**
     * Position in milliseconds; 0 until the audio is prepared.
     */
    fun seekBarGetCurrentPosition(): Int = if (prepared) mediaPlayer?.currentPosition ?: 0 else 0

    fun setSeekBarPosition(position: Int) {
        if (prepared) mediaPlayer?.seekTo(position)
    }

    /**
     * Shows or updates the notification of the current guide: the pause action while playing,
     * the play action while paused. An ongoing one cannot be swiped away.
     */
    fun changeNotificationState(status: PlaybackStatus, ongoing: Boolean) {
        val guide = audioList.getOrNull(audioIndex) ?: return
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O. The lookup finds the channel after the first
        // creation, so it is created once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Audio guides", NotificationManager.IMPORTANCE_LOW))
        }
        val playing = status == PlaybackStatus.PLAYING
        val toggle = if (playing) MusicPlayerUtils.ACTION_PAUSE else MusicPlayerUtils.ACTION_PLAY
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_play_circle)
            .setContentTitle(guide.title)
            .setContentText(guide.dataForGuide.placeName)
            .setOngoing(ongoing)
            .addAction(if (playing) R.drawable.ic_round_pause else R.drawable.ic_round_play_arrow,
                if (playing) "Pause" else "Play", serviceAction(toggle, 1))
            .addAction(R.drawable.exo_icon_stop, "Stop", serviceAction(MusicPlayerUtils.ACTION_STOP, 2))
            .build()
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notification)
        // Set after notify so that later pause, resume and prepare events keep the notification in
        // step.
        notificationShown = true
    }

    fun removeNotificactionExt() {
        NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID)
        // Cleared so that state changes no longer re-post the notification.
        notificationShown = false
    }

    private fun serviceAction(action: String, requestCode: Int): PendingIntent {
        val intent = Intent(this, MediaPlayerService::class.java).setAction(action)
        // Android 12 and later require a mutability flag. Immutable is enough because the intent
        // is complete as built.
        return PendingIntent.getService(this, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    // AudioPlayerActivity.bReciver reads the action from the extra of the same name.
    private fun sendPlayerAction(action: String) {
        // setPackage keeps the broadcast inside this app.
        sendBroadcast(Intent(MusicPlayerUtils.PLAYER_ACTION)
            .setPackage(packageName)
            .putExtra(MusicPlayerUtils.PLAYER_ACTION, action))
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(playNewAudio)
        removeNotificactionExt()
        // Nulling the field after release makes forward10 and replay10 return early instead of
        // using a released player.
        mediaPlayer?.release()
        mediaPlayer = null
        prepared = false
        super.onDestroy()
    }
}
