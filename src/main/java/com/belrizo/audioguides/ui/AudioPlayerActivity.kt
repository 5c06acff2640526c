/*
 * Plays one guide of a place through MediaPlayerService and shows its progress, volume and images.
 * onCreate resolves the city, place and guide from AudioGuidesActivity.appStore using the intent's
 * indexes, hands the place's guide list and index to the service through StorageUtil, then starts
 * and binds it. Once bound, a background thread polls the playback position every second into the
 * seek bar. The service reports back through broadcasts that bReciver turns into icon changes, a
 * new actualIndex or a stop; the actualIndex observer relabels the screen and restarts the poll.
 */
package com.belrizo.audioguides.ui

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.PersistableBundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.SeekBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.MutableLiveData

import com.belrizo.audioguides.R
import com.belrizo.audioguides.adapters.ImagesSliderAdapter
import com.belrizo.audioguides.model.AudioGuidesCitiesTrip
import com.belrizo.audioguides.model.AudioGuidesPlacesTrip
import com.belrizo.audioguides.model.MultimediaGuideTrip
import com.belrizo.audioguides.model.PlaybackStatus
import com.belrizo.audioguides.services.MediaPlayerService
import com.belrizo.audioguides.utils.Analytics
import com.belrizo.audioguides.utils.CommonUtils
import com.belrizo.audioguides.utils.StorageUtil
import com.belrizo.audioguides.utils.ThemeColors

import kotlinx.android.synthetic.main.activity_audio_player.*

import java.util.Locale

/**
 * Extra key whose presence makes onCreate read the place from the flat shared place list; onCreate
 * checks the same literal.
 */
public const val IS_FROM_AGA = "ifaga"

class AudioPlayerActivity : AppCompatActivity() {

    private lateinit var audioGuidesCity: AudioGuidesCitiesTrip
    private lateinit var audioGuidePlace: AudioGuidesPlacesTrip
    private lateinit var audioGuide: MultimediaGuideTrip

    /**
     * Null until the service connects, so calls through it do nothing before then.
     */
    private var player: MediaPlayerService? = null
    /**
     * Chooses between starting the service and broadcasting a new track in playAudio; also saved
     * and restored with the instance state.
     */
    var serviceBound = false
    val analytics=Analytics(this)

    /**
     * Index of the playing guide in audioGuidesList; set in onCreate and by the receiver, and
     * observed to update labels and duration.
     */
    private val actualIndex = MutableLiveData<Int>()

    /**
     * The place's guides in order; the same list is stored for the service, so indexes in its
     * broadcasts point into it.
     */
    private var audioGuidesList = arrayListOf<MultimediaGuideTrip>()

    private var TAG = "SCROLL_AG"

    private var am: AudioManager? = null

    /**
     * Set when leaving by back, so onPause skips the notification update.
     */
    private var isOnBackPressed=false

    /**
     * The notification actions' receiver. It stays registered while the screen is paused, since
     * the actions are used from the notification, and is replaced on resume and released at
     * destroy.
     */
    private var brRcv: bReciver? = null

    /**
     * The running seek bar poll. Only one runs at a time, and it stops with the screen.
     */
    private var seekBarThread: Thread? = null

    // Binding this Client to the AudioPlayer Service
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        // Restarting the poll here makes it read positions from the bound service instead of 0.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // We've bound to LocalService, cast the IBinder and get LocalService instance
            val binder = service as MediaPlayerService.LocalBinder
            player = binder.service
            serviceBound = true
            getSeekBarStatus()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            serviceBound = false
        }
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        outState.putBoolean("ServiceState", serviceBound)
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        serviceBound = savedInstanceState.getBoolean("ServiceState")
    }


    override fun onResume() {
        super.onResume()

        brRcv?.let { unregisterReceiver(it) }
        val brRcv = bReciver()
        this.brRcv = brRcv
        brRcv.setMainClass(this)

        // The receiver listens for this action; the command itself travels in an extra with the
        // same name.
        val f = IntentFilter("com.belrizo.audioguides.player_action")
        registerReceiver(brRcv, f)
        player?.removeNotificactionExt()

        val mode = CommonUtils.checkIfDarkModeIsEnabled(this)

        // Light modes and -1 get dark status bar icons.
        if (mode == 2 || mode == 1 || mode == -1 ) {
            setStatusBarColor()
        }
    }

    override fun onPause() {
        super.onPause()

        // Only while playing and not leaving by back is PLAYING passed to the service's
        // notification update.
        if(!isOnBackPressed) {
            if (player?.isPlaying==true) {
                player?.changeNotificationState(PlaybackStatus.PLAYING, false)
            }
        }
    }


    override fun onStart() {
        super.onStart()
        getSeekBarStatus()
    }

    override fun onStop() {
        super.onStop()
        // Ends the poll; an interrupt during or before its sleep makes it return.
        seekBarThread?.interrupt()
    }

    override fun onDestroy() {
        super.onDestroy()
        brRcv?.let { unregisterReceiver(it) }
        // Unbinding and stopping the service ends playback when this screen is destroyed.
        if (serviceBound) {
            unbindService(serviceConnection)
            //service is active
            player?.stopSelf()
        }
    }

    private fun setStatusBarColor(){
        if (Build.VERSION.SDK_INT >= 23) {
            val statusBarColor = window.decorView
            statusBarColor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        } else {
            val statusBarColor = window.decorView
            val windowInsetsController =
                WindowInsetsControllerCompat(window, statusBarColor)
            windowInsetsController.isAppearanceLightStatusBars = true
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ThemeColors(this)

        setContentView(R.layout.activity_audio_player)

        window.statusBarColor = ContextCompat.getColor(this,R.color.backgroundPrimary)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Missing extras read as 0. city_index indexes the shared city list; with ifaga
        // place_index indexes the flat place list, otherwise the city's own places; guide_extra is
        // the position in the place's guides.
        val cIndex = intent?.extras?.getInt("city_index") ?: 0
        val pIndex = intent?.extras?.getInt("place_index") ?: 0
        val agIndex = intent?.extras?.getInt("guide_extra") ?: 0

        audioGuidesCity = AudioGuidesActivity.appStore.state.audioGuidesList.get(cIndex)
        if (intent.hasExtra("ifaga")) {
            audioGuidePlace = AudioGuidesActivity.appStore.state.audioPlacesList.get(pIndex)
        } else {
            audioGuidePlace = audioGuidesCity.places.get(pIndex)
        }
        audioGuide = audioGuidePlace.guides.get(agIndex)

        tvManuscript.text=audioGuide.manuscriptJa
        tvFilename.text = CommonUtils.getPreferredLanguageText(audioGuide.title,audioGuide.titleJa)
        tvInfo.text = "${CommonUtils.getPreferredLanguageText(audioGuidePlace.name,audioGuidePlace.nameJa)}, ${CommonUtils.getPreferredLanguageText(audioGuidesCity.countryName,audioGuidesCity.countryNameJa)}, ${CommonUtils.getPreferredLanguageText(audioGuidesCity.name,audioGuidesCity.nameJa)}"
        // In a Japanese locale a second line repeats the names and title in their non-Japanese
        // form, in parentheses.
        if(Locale.getDefault().language == Locale.JAPAN.language) {
            tvInfo2.visibility = View.VISIBLE
            tvF2.visibility = View.VISIBLE
            tvInfo2.text = "(${audioGuidePlace.name}, ${audioGuidesCity.countryName}, ${audioGuidesCity.name})"
            tvF2.text = "(${audioGuide.title})"
        }
        audioGuidesList.addAll(audioGuidePlace.guides)

        // indexOf returns the first guide equal to the chosen one, and that position is what the
        // service is given.
        val index = audioGuidesList.indexOf(audioGuide)
        actualIndex.value = index

        playAudio(index)

        analytics.newPlayGuide(audioGuidesCity.countryName,audioGuidesCity.name,audioGuidePlace.name,audioGuide.title,audioGuide.isDownloaded)

        // Starts with the pause icon, since playback was just requested.
        btnPlayPause.setImageDrawable(ContextCompat.getDrawable(this@AudioPlayerActivity,R.drawable.ic_round_pause))

        //set images placeImageLocations in player
        val pagerAdapter = ImagesSliderAdapter()
        pagerImagesAP.adapter = pagerAdapter
        // Guide images come first, with the place's images as the fallback; the pager indicator
        // shows only with more than one image.
        if(audioGuide.images.isNotEmpty()) {
            pagerAdapter.setData(audioGuide.images,audioGuide.guideImageLocations)
            if (audioGuide.images.size > 1) {
                layoutPagerIndicator.visibility = View.VISIBLE
            }
        }else{
            pagerAdapter.setData(audioGuidePlace.images,audioGuidePlace.placeImageLocations)
            if (audioGuidePlace.images.size > 1) {
                layoutPagerIndicator.visibility = View.VISIBLE
            }
        }

        //Volume Change
        am = (this.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)!!
        // The slider spans 0 to the music stream's maximum; moving it sets that volume with no
        // flags, so no system volume UI appears.
        val max = am!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val current = am!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        sbVolume.max=max
        sbVolume.progress=current
        sbVolume?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                am?.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        btnClose.setOnClickListener {
            player?.stopMediaExt()
            finish()
        }

        btnBack.setOnClickListener {
            player?.replay10()
        }

        btnPlayPause.setOnClickListener {
            // The cover shrinks to 0.85 on pause and returns to full size on resume.
            if (player?.isPlaying==true){
                player?.pauseMedia()
                btnPlayPause.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_round_play_arrow))

                scaleViewPlayPause(cvAudioCover, true)
            }else{
                player?.resumeMedia()
                btnPlayPause.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_round_pause))

                scaleViewPlayPause(cvAudioCover, false)
            }
        }

        btnNext.setOnClickListener {
            player?.forward10()
        }

        actualIndex.observe(this){
            // Indexes outside the list are ignored. Durations are in seconds: 125 gives a seek bar
            // max of 125000 ms and 125 / 60 = 2 min, 125 % 60 = 5 s, shown as 02:05.
            if (it in audioGuidesList.indices) {
                tvFilename.text = CommonUtils.getPreferredLanguageText(audioGuidesList[it].title,audioGuidesList[it].titleJa)
                tvInfo.text = "${CommonUtils.getPreferredLanguageText(audioGuidePlace.name,audioGuidePlace.nameJa)}, ${CommonUtils.getPreferredLanguageText(audioGuidesCity.countryName,audioGuidesCity.countryNameJa)}, ${CommonUtils.getPreferredLanguageText(audioGuidesCity.name,audioGuidesCity.nameJa)}"
                val durationMs = audioGuidesList[it].duration.toInt()*1000
                seekBar.max = durationMs
                val actualProgressValue = ((durationMs / 1000) / 60).toLong()
                val actualProgressValue2 = (durationMs / 1000) % 60
                val formattedMinutes = if (actualProgressValue < 10) "0$actualProgressValue" else actualProgressValue
                val formattedSeconds = if (actualProgressValue2 < 10) "0$actualProgressValue2" else actualProgressValue2
                tvProgress2.text = "$formattedMinutes:$formattedSeconds"
                // The poll restarts with this guide's duration.
                getSeekBarStatus()
            }
        }

    }

    /**
     * Scales around the view's center over 300 ms: 1 to 0.85 when pausing, 0.85 to 1 when
     * resuming.
     */
    fun scaleViewPlayPause(view: View, play:Boolean) {
        var startScale: Float
        var endScale: Float

        if(play){
            startScale = 1f
            endScale = 0.85f
        }else{
            startScale = 0.85f
            endScale = 1f
        }

        val anim = ScaleAnimation(
            startScale, // Start X scale
            endScale, // End X scale
            startScale, // Start Y scale
            endScale, // End Y scale
            Animation.RELATIVE_TO_SELF, // Pivot point of X scaling
            0.5f, // Pivot point of X scaling
            Animation.RELATIVE_TO_SELF, // Pivot point of Y scaling
            0.5f // Pivot point of Y scaling
        )
        anim.fillAfter = true // Needed to keep the result of the animation
        anim.duration = 300
        view.startAnimation(anim)

    }

    /**
     * Called by the receiver on ACTION_STOP; logs the end of the guide and closes the screen.
     */
    fun setStop() {
        analytics.newPlayGuideEnd(audioGuide.title)
        btnPlayPause.setImageDrawable(ContextCompat.getDrawable(this@AudioPlayerActivity,R.drawable.exo_icon_stop))
        finish()
    }

    fun getAudioDuration(url: String): Int {
        val mmr = MediaMetadataRetriever()
        try {
            return mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt() //duration in millisecond
        } finally {
            mmr.release()
        }
    }

    /**
     * 0 while unbound; null if the bound service reference is missing.
     */
    fun getMediaPlayerCurrentPosition(): Int? {
        var i:Int?
        if(serviceBound){
            i = player?.seekBarGetCurrentPosition()
        }else{
            i=0
        }
        return i

    }

    /**
     * Starts a one-second position poll for the current guide and interrupts the previous one
     * first, so only one runs. With no actualIndex the thread ends at once; otherwise it runs
     * until the reported position reaches the duration or it is interrupted.
     */
    fun getSeekBarStatus() {
        val simThread = Thread{
            val sec = if (actualIndex.value != null) audioGuidesList[actualIndex.value!!].duration.toInt()*1000 else null
            if (sec != null) {
                var mCurrentPosition = 0
                seekBar.max = sec
                val actualProgressValue = ((sec / 1000) / 60).toLong()
                val actualProgressValue2 = (sec / 1000) % 60
                val formattedMinutes = if (actualProgressValue < 10) "0$actualProgressValue" else actualProgressValue
                val formattedSeconds = if (actualProgressValue2 < 10) "0$actualProgressValue2" else actualProgressValue2

                runOnUiThread{
                    tvProgress2.text = "$formattedMinutes:$formattedSeconds"
                }

                while (mCurrentPosition < sec) {
                    try {
                        Thread.sleep(1000)
                        mCurrentPosition = getMediaPlayerCurrentPosition()!!
                        Log.d("AUDIO",mCurrentPosition.toString())
                    } catch (e: InterruptedException) {
                        return@Thread
                    }
                    seekBar.progress = mCurrentPosition
                }
            }


        }
        seekBarThread?.interrupt()
        seekBarThread = simThread
        simThread.start()

        // A user drag seeks the service; every change, from the user or the poll, updates the
        // elapsed time, e.g. 65000 ms shows 01:05.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    player?.setSeekBarPosition(progress)
                }
                val actualProgressValue = ((progress / 1000) / 60).toLong()
                val actualProgressValue2 = (progress / 1000) % 60
                val formattedMinutes = if (actualProgressValue < 10) "0$actualProgressValue" else actualProgressValue
                val formattedSeconds = if (actualProgressValue2 < 10) "0$actualProgressValue2" else actualProgressValue2
                tvProgress.text = "$formattedMinutes:$formattedSeconds"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Only PLAYING and PAUSED change the icon; other states leave it as it is.
     */
    fun changeState(state: PlaybackStatus) {

        when (state) {
            PlaybackStatus.PLAYING -> btnPlayPause.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_round_pause))
            PlaybackStatus.PAUSED -> btnPlayPause.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_round_play_arrow))
            else -> {}
        }
    }

    //Binding this Client to the AudioPlayer Service
    private fun playAudio(audioIndex: Int) {
        //Check is service is active
        if (!serviceBound) {
            // First play: the whole list and the index are stored before the service starts, and
            // startService keeps it running apart from the binding.
            val storage = StorageUtil(this)
            storage.storeAudio(audioGuidesList)
            storage.storeAudioIndex(audioIndex)
            val playerIntent = Intent(this, MediaPlayerService::class.java)
            startService(playerIntent)
            bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        } else {
            // Already bound: only the new index is stored, then the broadcast tells the service to
            // play it.
            val storage = StorageUtil(applicationContext)
            storage.storeAudioIndex(audioIndex)
            //Service is active
            //Send a broadcast to the service -> PLAY_NEW_AUDIO
            val broadcastIntent = Intent("com.belrizo.audioguides.PlayNewAudio")
            sendBroadcast(broadcastIntent)
        }
    }

    /**
     * Volume keys copy the music stream volume onto the slider before the key is passed on.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP,
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                val audioManager = am
                if (audioManager != null) {
                    val newVol: Int = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    Log.d("LDA:", "NewVol: $newVol")
                    sbVolume.progress=newVol
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed(){
        isOnBackPressed=true
        super.onBackPressed()
    }

    /**
     * Forwards notification commands to the activity it was given; setMainClass keeps only the
     * first activity, and onResume creates a new receiver each time.
     */
    class bReciver:BroadcastReceiver(){

        private var  mainClass:AudioPlayerActivity? = null
        fun setMainClass(clzz:AudioPlayerActivity)
        {
            if(mainClass==null) mainClass = clzz
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            val action = intent.getStringExtra("com.belrizo.audioguides.player_action")
            when(action)
            {
                "com.belrizo.audioguides.ACTION_PREVIOUS" -> {
                    val previousAudioId = intent.getIntExtra("com.belrizo.audioguides.ACTION_PREVIOUS", 0)
                    // PREVIOUS and NEXT carry a target index under their own key, defaulting to 0,
                    // and are applied only when it lies inside audioGuidesList.
                    if (mainClass?.audioGuidesList?.indices?.contains(previousAudioId) == true) {
                        mainClass?.actualIndex?.value=previousAudioId
                    }
                }
                "com.belrizo.audioguides.ACTION_PLAY" -> {
                    // ACTION_PLAY shows the play icon and ACTION_PAUSE the pause icon, through the
                    // PAUSED and PLAYING states.
                    mainClass?.changeState(PlaybackStatus.PAUSED)
                }
                "com.belrizo.audioguides.ACTION_NEXT" -> {
                    val nextAudioId = intent.getIntExtra("com.belrizo.audioguides.ACTION_NEXT", 0)
                    if (mainClass?.audioGuidesList?.indices?.contains(nextAudioId) == true) {
                        mainClass?.actualIndex?.value=nextAudioId
                    }
                }
                "com.belrizo.audioguides.ACTION_PAUSE" -> {
                    mainClass?.changeState(PlaybackStatus.PLAYING)
                }
                "com.belrizo.audioguides.ACTION_STOP" -> {
                    intent.getIntExtra("com.belrizo.audioguides.ACTION_STOP", 0)
                    mainClass?.setStop()
                }
            }


        }


    }




}
