/*
 * Runs the in-call screen for both outgoing and incoming Twilio Voice calls, with AudioSwitch
 * choosing the output device. onCreate sets up lock-screen handling, the buttons, a local
 * broadcast receiver and audio routing, then branches. An intent with call_to places an outgoing
 * call through Voice.connect; any other intent is treated as incoming and dispatched by action
 * through handleIncomingCallIntent. Both paths report to the one shared callListener, which
 * updates the status text, ringtone and chronometer and closes the screen on failure or
 * disconnect. isIncoming, fixed in onCreate, decides how a microphone permission result continues.
 */
package com.belrizo.belrizo.ui.calls.view

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Chronometer
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.belrizo.belrizo.AppCore
import com.belrizo.belrizo.R
import com.belrizo.belrizo.calls.classes.IncomingCallNotificationService
import com.belrizo.belrizo.calls.classes.SoundPoolManager
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.utils.ImageUtils
import com.twilio.audioswitch.AudioDevice
import com.twilio.audioswitch.AudioSwitch
import com.twilio.voice.Call
import com.twilio.voice.CallException
import com.twilio.voice.CallInvite
import com.twilio.voice.ConnectOptions
import com.twilio.voice.Voice
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.util.Locale

/**
 * Extra key whose presence in the launching intent marks an outgoing call; its value is the callee
 * id or a chat_ group id.
 */
public const val CALL_TO = "call_to"

/**
 * Extra key read as a Boolean for outgoing calls; when true, a group call is placed with muted set
 * to 1.
 */
public const val IS_BROADCAST = "is_broadcast"


class VoiceActivity : AppCompatActivity() {

    private val TAG = "VoiceActivity"
    /**
     * Volume stream in effect before this screen switched to STREAM_VOICE_CALL; restored in
     * onDestroy.
     */
    private var savedVolumeControlStream: Int = 0
    /**
     * Guards against double registration, since both onCreate and onResume call registerReceiver,
     * and lets onPause unregister only once.
     */
    private var isReceiverRegistered = false
    private var voiceBroadcastReceiver: VoiceBroadcastReceiver? = null

    /**
     * Incoming invite taken from the intent. answer() accepts it directly, and the service intents
     * carry it for accept and reject.
     */
    private var activeCallInvite: CallInvite? = null
    /**
     * Set by Voice.connect for outgoing calls and by onConnected for any call; mute, hold and
     * disconnect act on it and do nothing while it is null.
     */
    private var activeCall: Call? = null
    private var activeCallNotificationId: Int = 0
    private var callId = ""
    /**
     * Fixed in onCreate: false when the intent has call_to, true otherwise; it chooses the path
     * taken after a permission result.
     */
    private var isIncoming = false
    /**
     * For outgoing calls it comes from the is_broadcast extra; for incoming calls, from a
     * non-empty broadcaster_id.
     */
    private var isBroadcast = false

    /**
     * Holds whichever dialog was shown last, the call dialog or the incoming-call dialog;
     * handleCancel and the dialog listeners dismiss it through this field.
     */
    private var alertDialog: AlertDialog? = null
    private var audioSwitch: AudioSwitch? = null

    private var notificationManager: NotificationManager? = null

    /**
     * Connect parameters sent with Voice.connect; the map is reused, so keys set for one call stay
     * in it for later connects from this instance.
     */
    var params = HashMap<String, String>()

    private val MIC_PERMISSION_REQUEST_CODE = 17893

    /**
     * One listener instance shared by outgoing connects and answer(), so both kinds of call drive
     * the same UI updates.
     */
    var callListener: Call.Listener = callListener()

    /**
     * Taken only on pre-API-27 devices whose keyguard is locked, for at most 10 minutes; released
     * in onDestroy if still held.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice)
        // FLAG_LAYOUT_NO_LIMITS lets the layout extend under the system bars.
        val windowFlags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        window.setFlags(windowFlags, windowFlags)
        val isKeyguardUp =
            (getSystemService(KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked()
        Log.d(TAG, "isKeyguardUp $isKeyguardUp")
        if (isKeyguardUp) {
            // API 27 added activity methods for turning the screen on and showing over the lock
            // screen; older devices get the matching window flags plus a wake lock.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                Log.d(TAG, "ohh shiny phone!")
                setTurnScreenOn(true)
                setShowWhenLocked(true)
                (getSystemService(KEYGUARD_SERVICE) as KeyguardManager).requestDismissKeyguard(
                    this,
                    null
                )
            } else {
                Log.d(TAG, "diego's old phone!")
                wakeLock =
                    (getSystemService(POWER_SERVICE) as PowerManager).newWakeLock(PowerManager.FULL_WAKE_LOCK, TAG)
                wakeLock?.acquire(10*60*1000L /*10 minutes*/)
                window.addFlags(
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                )
            }
        }

        /*
         * Setup the UI
         */
        val btnHangup = findViewById<ImageView>(R.id.btnHangUp)
        // The hang-up listener also serves incoming invites: it rejects any held invite before
        // disconnecting.
        btnHangup.setOnClickListener(hangupActionFabClickListener())
        val btnMute = findViewById<ImageView>(R.id.btnMute)
        btnMute.setOnClickListener(muteActionFabClickListener())
        val btnOutput = findViewById<ImageView>(R.id.btnOutput)
        btnOutput.setOnClickListener { showAudioDevices() }

        notificationManager =
            this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The receiver keeps a reference to this activity so that broadcast intents reach
        // handleIncomingCallIntent.
        voiceBroadcastReceiver = VoiceBroadcastReceiver(this)
        registerReceiver()

        /*
         * Setup the audio device
         */
        audioSwitch = AudioSwitch(applicationContext)
        // start only reports device changes, which update the output icon here; routing is
        // switched on later by activate() in onConnected.
        audioSwitch?.start { availableAudioDevices, selectedAudioDevice ->
            selectedAudioDevice?.let { updateAudioDeviceIcon(it) }
        }

        /*
         * Enable changing the volume using the up/down keys during a conversation
         */
        savedVolumeControlStream = volumeControlStream
        // Makes the hardware volume keys adjust the call stream while this screen is in front.
        volumeControlStream = AudioManager.STREAM_VOICE_CALL

        // The presence of the call_to extra alone decides the direction; its value is checked for
        // emptiness later, in handleOutGoingCall.
        if(intent.hasExtra("call_to")){
            isIncoming = false
            handleOutGoingCall(intent)
        }else{
            isIncoming = true
            handleIncomingCallIntent(intent)
        }

    }

    /**
     * Fills in the callee's name and picture, then connects once RECORD_AUDIO is granted;
     * otherwise the permission request resumes this method from onRequestPermissionsResult. An
     * empty call_to does nothing.
     */
    private fun handleOutGoingCall(intent: Intent?) {
        val callTo = intent?.extras?.getString("call_to")?:""
        callId = callTo
        isBroadcast = intent?.extras?.getBoolean("is_broadcast")?:false

        if(callTo.isNotEmpty()) {

            // The calling label is set only when the target is not the signed-in user.
            if(callTo != UserHelper.getUid()){
                findViewById<TextView>(R.id.tvCallStatus).text = getString(R.string.voice_calling)
            }
            when {
                // Any id containing chat takes the group path, and the chat_ prefix is then
                // stripped, so chat_7 reads name key 7 and picture key image_7.
                callTo.contains("chat") -> {
                    val chatId = callTo.replace("chat_", "")
                    val sharedPref = AppCore.getInstance().getSharedPreferences(
                        "com.belrizo.belrizo.calls",
                        Context.MODE_PRIVATE
                    )
                    val chatName = sharedPref.getString(chatId, "Unknown group")
                    findViewById<TextView>(R.id.tvUserName).text = chatName

                    val value = sharedPref.getString("image_$chatId", "")
                    var imageLocalUriPath = value ?: ""
                    val chatPicsFolder = File(filesDir, "chatPics")
                    // Same three-way picture choice as for incoming group calls. No cached file
                    // name gives the company logo or bundled drawable. An existing file in
                    // filesDir/chatPics is loaded. A missing file falls back to the bundled
                    // drawable.
                    if (imageLocalUriPath.isEmpty()) {
                        if (UserHelper.getCompanyData().logo.isNotEmpty()) {
                            ImageUtils.loadCompanyLogo(
                                UserHelper.getCompanyData().logo,
                                findViewById(R.id.ivCallImage)
                            )
                        } else {
                            Glide.with(findViewById<CircleImageView>(R.id.ivCallImage))
                                .load(R.drawable.trip_loop_logo)
                                .into(findViewById<CircleImageView>(R.id.ivCallImage))
                        }
                    } else {
                        val localUri = ImageUtils.getImageExistence(
                            imageLocalUriPath,
                            chatPicsFolder
                        )
                        if (localUri) {
                            ImageUtils.loadImageByDirLocal(
                                "chatPics",
                                imageLocalUriPath,
                                findViewById(R.id.ivCallImage)
                            )
                        } else {
                            Glide.with(findViewById<CircleImageView>(R.id.ivCallImage))
                                .load(R.drawable.trip_loop_logo)
                                .into(findViewById<CircleImageView>(R.id.ivCallImage))
                        }
                    }
                    // The trip image slot appears only for group calls and shows the company logo
                    // or the bundled drawable.
                    findViewById<CircleImageView>(R.id.ivTripImage).visibility = View.VISIBLE
                    if (UserHelper.getCompanyData().logo.isNotEmpty()) {
                        ImageUtils.loadCompanyLogo(
                            UserHelper.getCompanyData().logo,
                            findViewById(R.id.ivTripImage)
                        )
                    } else {
                        Glide.with(findViewById<CircleImageView>(R.id.ivTripImage))
                            .load(R.drawable.trip_loop_logo)
                            .into(findViewById<CircleImageView>(R.id.ivTripImage))
                    }
                }
                else -> {
                    // One-to-one targets are resolved through UserHelper rather than the
                    // shared-preferences name cache used for incoming calls.
                    val user = UserHelper.tripUserByKey(callTo)
                    findViewById<TextView>(R.id.tvUserName).text = user.name
                    ImageUtils.loadProfileImageLocal(callTo, findViewById(R.id.ivCallImage))
                }
            }
            // The microphone must be granted before connecting; otherwise the request is made and
            // the connect waits for the permission result.
            if(!checkPermissionForMicrophone()){
                requestAudioPermissions()
            }else{

                callListener(callTo)
            }
        }
    }

    /**
     * Swaps the answer buttons for the in-call controls; it is called right after connect or
     * accept, before the call has actually connected.
     */
    private fun setCallUI() {
        findViewById<LinearLayout>(R.id.layoutAnswer).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutHangUp).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layoutOtherButtons).visibility = View.VISIBLE
    }

    /**
     * Both the failure callback and the disconnect callback close the screen, so the activity ends
     * however the call stops.
     */
    private fun callListener(): Call.Listener {
        return object : Call.Listener {
            /**
             * Fires for outgoing calls while the far end rings; the local ringback sound comes
             * from SoundPoolManager.
             */
            override fun onRinging(call: Call) {
                Log.d(TAG, "Ringing")
                findViewById<TextView>(R.id.tvCallStatus).text = getString(R.string.voice_calling)
                SoundPoolManager.getInstance(this@VoiceActivity).playRinging()
            }

            /**
             * Audio routing is released and the ringtone stopped before closing; the error code
             * and message go only to the log.
             */
            override fun onConnectFailure(call: Call, error: CallException) {
                audioSwitch!!.deactivate()
                findViewById<TextView>(R.id.tvCallStatus).text = call.state.toString()
                SoundPoolManager.getInstance(this@VoiceActivity).stopRinging()
                Log.d(TAG, "Connect failure")
                val message = String.format(
                    Locale.US,
                    "Call Error: %d, %s",
                    error.errorCode,
                    error.message
                )
                Log.e(TAG, message)
                finish()
            }

            /**
             * Routes audio to the selected device and stores the call for mute, hold and hang-up.
             * The chronometer starts here only for outgoing calls; incoming calls start it when
             * ACTION_ACCEPT arrives.
             */
            override fun onConnected(call: Call) {
                audioSwitch!!.activate()
                findViewById<TextView>(R.id.tvCallStatus).text = ""
                SoundPoolManager.getInstance(this@VoiceActivity).stopRinging()
                Log.d(TAG, "Connected")
                activeCall = call
                if (!isIncoming) {
                    findViewById<Chronometer>(R.id.chronometer).visibility = View.VISIBLE
                    findViewById<Chronometer>(R.id.chronometer).base = SystemClock.elapsedRealtime()
                    findViewById<Chronometer>(R.id.chronometer).start()
                }
            }

            override fun onReconnecting(call: Call, callException: CallException) {
                Log.d(TAG, "onReconnecting")
                findViewById<TextView>(R.id.tvCallStatus).text = getString(R.string.voice_reconnecting)
            }

            override fun onReconnected(call: Call) {
                Log.d(TAG, "onReconnected")
                findViewById<TextView>(R.id.tvCallStatus).text = ""
            }

            /**
             * The status briefly shows the call state name before finish; an error is only logged
             * and does not change the flow.
             */
            override fun onDisconnected(call: Call, error: CallException?) {
                audioSwitch!!.deactivate()
                findViewById<TextView>(R.id.tvCallStatus).text = call.state.toString()
                SoundPoolManager.getInstance(this@VoiceActivity).stopRinging()
                Log.d(TAG, "Disconnected")
                if (error != null) {
                    val message = String.format(
                        Locale.US,
                        "Call Error: %d, %s",
                        error.errorCode,
                        error.message
                    )
                    Log.e(TAG, message)
                }
                finish()
            }

            /**
             * With more than one earlier warning, both sets are reduced in place: currentWarnings
             * keeps only new warnings and previousWarnings keeps only cleared ones. Example:
             * previous {A,B} and current {B,C} give new {C} and cleared {A}. With zero or one
             * earlier warning, both sets are logged unchanged.
             */
            override fun onCallQualityWarningsChanged(call: Call, currentWarnings: MutableSet<Call.CallQualityWarning>, previousWarnings: MutableSet<Call.CallQualityWarning>) {
                if (previousWarnings.size > 1) {
                    val intersection: MutableSet<Call.CallQualityWarning> = HashSet(currentWarnings)
                    currentWarnings.removeAll(previousWarnings)
                    intersection.retainAll(previousWarnings)
                    previousWarnings.removeAll(intersection)
                }
                val message = String.format(Locale.US,
                    "Newly raised warnings: $currentWarnings" + " Clear warnings $previousWarnings")
                Log.e(TAG, message)
            }
        }
    }

    /**
     * Intents delivered to a running instance: ACTION_ACCEPT starts the call timer, while reject
     * and cancel run the hang-up sequence, which rejects any invite, disconnects and closes.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if(intent == null || intent.action == null )  {
            return
        }
        when (intent.action) {
            "ACTION_ACCEPT" -> {
                findViewById<Chronometer>(R.id.chronometer).visibility = View.VISIBLE
                findViewById<Chronometer>(R.id.chronometer).base = SystemClock.elapsedRealtime()
                findViewById<Chronometer>(R.id.chronometer).start()
            }
            "ACTION_REJECT" -> hangupActionFabClickListener().onClick(findViewById(R.id.btnHangUp))
            "ACTION_CANCEL_CALL" -> hangupActionFabClickListener().onClick(findViewById(R.id.btnHangUp))
        }
    }

    override fun onResume() {
        super.onResume()
        // onCreate has already registered the receiver, so the flag stops a second registration
        // when onResume follows.
        registerReceiver()
    }

    override fun onPause() {
        super.onPause()
        // While the screen is paused the receiver is unregistered, so cancel broadcasts sent
        // during that time are not received.
        unregisterReceiver()
    }

    override fun onDestroy() {
        // audioSwitch is created in onCreate, so it is set by the time the activity is destroyed;
        // stopping it ends device monitoring before the sound pool is released.
        audioSwitch!!.stop()
        /*
         * Tear down audio management and restore previous volume stream
         */
        setVolumeControlStream(savedVolumeControlStream)

        /*
         * Release the sound pool resources
         */
        SoundPoolManager.getInstance(this).release()

        // Releases the wake lock only if its 10-minute timeout has not already done so.
        wakeLock?.takeIf { it.isHeld }?.release()

        super.onDestroy()
    }

    /*
     * Handle incoming calls and incoming call messages from the IncomingCallNotificationService
     */
    private fun handleIncomingCallIntent(intent: Intent?) {
        // The chronometer starts only when an accept intent arrives. The broadcast receiver
        // calls this method too, but its intents leave the chronometer as it is.
        if (intent?.action == "ACTION_ACCEPT") {
            findViewById<Chronometer>(R.id.chronometer).visibility = View.VISIBLE
            findViewById<Chronometer>(R.id.chronometer).base = SystemClock.elapsedRealtime()
            findViewById<Chronometer>(R.id.chronometer).start()
        }
        if(intent == null || intent.action == null )  {
            return
        }
        val action = intent.action
        // Each call overwrites the invite, id and broadcast flag from the intent, so a broadcast
        // without these extras leaves activeCallInvite null and callId empty.
        activeCallInvite = intent.getParcelableExtra("INCOMING_CALL_INVITE")
        activeCallNotificationId = intent.getIntExtra("INCOMING_CALL_NOTIFICATION_ID", 0)
        callId = intent.getStringExtra("CALL_ID")?:""
        // Any non-empty broadcaster_id marks the call as a broadcast.
        isBroadcast = intent.getStringExtra("broadcaster_id").isNullOrEmpty().not()
        if(callId.isNotEmpty()){
            val sharedPref = AppCore.getInstance().getSharedPreferences(
                "com.belrizo.belrizo.calls",
                Context.MODE_PRIVATE
            )
            // Here group ids are recognised by the chat_ prefix, a narrower test than the
            // contains("chat") check used for outgoing calls.
            if(callId.contains("chat_")){
                val chatId = callId.replace("chat_", "")
                var value = sharedPref.getString("image_$chatId", "")
                var imageLocalUriPath = value ?: ""
                val chatName = sharedPref.getString(chatId, "Unknown group")
                findViewById<TextView>(R.id.tvUserName).text = chatName
                val chatPicsFolder = File(filesDir, "chatPics")
                if (imageLocalUriPath.isEmpty()) {
                    if (UserHelper.getCompanyData().logo.isNotEmpty()) {
                        ImageUtils.loadCompanyLogo(
                            UserHelper.getCompanyData().logo,
                            findViewById(R.id.ivCallImage)
                        )
                    } else {
                        Glide.with(findViewById<CircleImageView>(R.id.ivCallImage))
                            .load(R.drawable.trip_loop_logo)
                            .into(findViewById<CircleImageView>(R.id.ivCallImage))
                    }
                } else {
                    val localUri = ImageUtils.getImageExistence(
                        imageLocalUriPath,
                        chatPicsFolder
                    )
                    if (localUri) {
                        ImageUtils.loadImageByDirLocal(
                            "chatPics",
                            imageLocalUriPath,
                            findViewById(R.id.ivCallImage)
                        )
                    } else {
                        Glide.with(findViewById<CircleImageView>(R.id.ivCallImage))
                            .load(R.drawable.trip_loop_logo)
                            .into(findViewById<CircleImageView>(R.id.ivCallImage))
                    }
                }
                findViewById<CircleImageView>(R.id.ivTripImage).visibility = View.VISIBLE
                if (UserHelper.getCompanyData().logo.isNotEmpty()) {
                    ImageUtils.loadCompanyLogo(
                        UserHelper.getCompanyData().logo,
                        findViewById(R.id.ivTripImage)
                    )
                } else {
                    Glide.with(findViewById<CircleImageView>(R.id.ivTripImage))
                        .load(R.drawable.trip_loop_logo)
                        .into(findViewById<CircleImageView>(R.id.ivTripImage))
                }
                if(isBroadcast){
                    findViewById<TextView>(R.id.tvCallInfo).visibility = View.VISIBLE
                    // The broadcaster's id keys the name cache, with Unknown as the fallback, and
                    // the name is formatted into label_broadcaster.
                    val broadcasterName = sharedPref.getString(intent.getStringExtra("broadcaster_id"), "Unknown")
                    findViewById<TextView>(R.id.tvCallInfo).text = String.format(getString(R.string.label_broadcaster), broadcasterName)
                }
            } else {
                // Direct calls read both the name and the picture file name from the cache; a
                // missing picture name is passed on as null.
                val name = sharedPref.getString(callId, "Unknown")
                val value = sharedPref.getString("image_$callId", "")
                findViewById<TextView>(R.id.tvUserName).text = name
                val imageLocalUriPath = value
                ImageUtils.loadImageLocalFromOutside(
                    callId,
                    imageLocalUriPath,
                    findViewById(R.id.ivCallImage)
                )
            }
        }

        /*
         * Handle the incoming intent
         */
        when (action) {
            "ACTION_ACCEPT" -> {
                // ACTION_ACCEPT accepts the invite in this activity, unlike the answer button,
                // which sends ACTION_ACCEPT to the service.
                answer()
            }
            "ACTION_INCOMING_CALL" -> handleIncomingCall()
            "ACTION_REJECT" -> hangupActionFabClickListener().onClick(findViewById(R.id.btnHangUp))
            "ACTION_CANCEL_CALL" -> hangupActionFabClickListener()
        }
    }

    /*
     * Handle incoming calls and incoming call messages from the IncomingCallNotificationService
     */
    private fun handleIncomingCall() {
        // Below API 26 the answer controls are always shown; from API 26 on, only while the app
        // process is at least STARTED.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            configCallUI()
        } else {
            if (isAppVisible()) {
                configCallUI()
            }
        }
    }

    private fun handleCancel() {
        if (alertDialog != null && alertDialog?.isShowing == true) {
            SoundPoolManager.getInstance(this).stopRinging()
            alertDialog?.cancel()
        }
    }

    /*
     * Register a BroadcastReceiver to listen for Intents from the IncomingCallNotificationService
     */
    private fun registerReceiver() {
        // Listens for incoming-call, cancel and token actions through LocalBroadcastManager; the
        // receiver acts only on the first two.
        if (!isReceiverRegistered) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("ACTION_INCOMING_CALL")
            intentFilter.addAction("ACTION_CANCEL_CALL")
            intentFilter.addAction(
                "ACTION_FCM_TOKEN"
            )
            LocalBroadcastManager.getInstance(this).registerReceiver(
                voiceBroadcastReceiver!!, intentFilter
            )
            isReceiverRegistered = true
        }
    }

    private fun unregisterReceiver() {
        if (isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(voiceBroadcastReceiver!!)
            isReceiverRegistered = false
        }
    }

    /*
     * Accept an incoming Call
     */
    private fun answerCallClickListener(): DialogInterface.OnClickListener {
        // Dialog variant of the answer path: hands the invite to the service with ACTION_ACCEPT
        // and swaps the call options for the hang-up row.
        return DialogInterface.OnClickListener { dialog, which ->
            Log.d(TAG,"Clicked accept")
            val acceptIntent =
                Intent(applicationContext, IncomingCallNotificationService::class.java)
            acceptIntent.action = "ACTION_ACCEPT"
            acceptIntent.putExtra("INCOMING_CALL_INVITE", activeCallInvite)
            acceptIntent.putExtra("INCOMING_CALL_NOTIFICATION_ID", activeCallNotificationId)
            Log.d(TAG,"Clicked accept startService")
            startService(acceptIntent)
            findViewById<LinearLayout>(R.id.layoutCallOptions).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layoutHangUp).visibility = View.VISIBLE
        }
    }

    /**
     * Same accept hand-off without a dialog, used by the answer button and by a granted permission
     * result on an incoming call.
     */
    private fun newAnswerCallClickListener() {
        Log.d(TAG,"Clicked accept")
        val acceptIntent =
            Intent(applicationContext, IncomingCallNotificationService::class.java)
        acceptIntent.action = "ACTION_ACCEPT"
        acceptIntent.putExtra("INCOMING_CALL_INVITE", activeCallInvite)
        acceptIntent.putExtra("INCOMING_CALL_NOTIFICATION_ID", activeCallNotificationId)
        Log.d(TAG,"Clicked accept startService")
        startService(acceptIntent)
        findViewById<LinearLayout>(R.id.layoutCallOptions).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutHangUp).visibility = View.VISIBLE
    }

    /*
     * Place a call to the specified identity
     */
    private fun callClickListener(): DialogInterface.OnClickListener {
        // Takes the identity typed into the dialog's contact field as the to parameter and
        // connects with the calls access token.
        return DialogInterface.OnClickListener { dialog, which -> /*
             * Place a call to the client
             */
            val contact = (dialog as AlertDialog).findViewById<EditText>(R.id.contact)
            params["to"] = contact.text.toString()
            val connectOptions = ConnectOptions.Builder(UserHelper.getCallsAccessToken())
                .params(params)
                .build()
            activeCall = Voice.connect(this, connectOptions, callListener)
            setCallUI()
            alertDialog?.dismiss()
        }
    }

    /**
     * Builds the connect parameters: to is always set, and for targets containing chat the trip id
     * and muted flag are added, muted being 1 for a broadcast and 0 otherwise.
     */
    private fun callListener(to: String) {
        params["to"] = to
        if(to.contains("chat")) {
            params["tripId"] = UserHelper.getTripId()
            params["muted"] = if (isBroadcast) "1" else "0"
        }
        val connectOptions = ConnectOptions.Builder(UserHelper.getCallsAccessToken())
            .params(params)
            .build()
        activeCall = Voice.connect(this, connectOptions, callListener)
        setCallUI()
    }

    /**
     * Dialog cancel: stops ringing, rejects any held invite through the service and dismisses the
     * dialog if it is still showing.
     */
    private fun cancelCallClickListener(): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { dialog, which ->
            SoundPoolManager.getInstance(this).stopRinging()
            /*
             * Reject the pending call invite
             */
            activeCallInvite?.run {
                val cancelIntent = Intent(this@VoiceActivity, IncomingCallNotificationService::class.java).apply {
                    action = "ACTION_REJECT"
                    putExtra("INCOMING_CALL_INVITE", activeCallInvite)
                    startService(this)
                }
            }
            if (alertDialog != null && alertDialog?.isShowing() == true) {
                alertDialog?.dismiss()
            }
        }
    }
    /**
     * Sends ACTION_REJECT for a held invite; with no invite, only the ringtone stops. Every
     * hang-up runs this first.
     */
    private fun newCancelCallClickListener() {
        SoundPoolManager.getInstance(this).stopRinging()
        /*
         * Reject the pending call invite
         */
        activeCallInvite?.run {
            val cancelIntent = Intent(this@VoiceActivity, IncomingCallNotificationService::class.java).apply {
                action = "ACTION_REJECT"
                putExtra("INCOMING_CALL_INVITE", activeCallInvite)
                startService(this)
            }
        }
    }
    /**
     * Like the reject path, but asks the service for ACTION_CANCEL_CALL.
     */
    private fun completeCancelCallClickListener() {
        SoundPoolManager.getInstance(this).stopRinging()
        /*
         * Cancel the pending call invite
         */
        activeCallInvite?.run {
            val cancelIntent = Intent(this@VoiceActivity, IncomingCallNotificationService::class.java).apply {
                action = "ACTION_CANCEL_CALL"
                putExtra("INCOMING_CALL_INVITE", activeCallInvite)
                startService(this)
            }
        }
    }

    fun createIncomingCallDialog(
            context: Context?,
            callInvite: CallInvite,
            answerCallClickListener: DialogInterface.OnClickListener?,
            cancelClickListener: DialogInterface.OnClickListener?
    ): AlertDialog {
        // The caller id has client: removed before the name lookup, so client:abc reads key abc; a
        // missing or empty cached name shows Unknown.
        val caller = callInvite.from?.replace("client:", "")
        val sharedPref = AppCore.getInstance().getSharedPreferences(
            "com.belrizo.belrizo.calls",
            Context.MODE_PRIVATE
        )
        val name = sharedPref.getString(caller, "")
        val callerName = if (!name.isNullOrEmpty()) {
            name
        } else {
            "Unknown"
        }
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setIcon(R.drawable.ic_call_black_24dp)
        alertDialog.setTitle("Incoming Call")
        alertDialog.setPositiveButton("Accept", answerCallClickListener)
        alertDialog.setNegativeButton("Reject", cancelClickListener)
        alertDialog.setMessage(callerName + " is calling...")
        return alertDialog.create()
    }

    /**
     * Builds and shows the non-cancelable dialog for placing a call to a typed identity.
     */
    private fun callActionFabClickListener(): View.OnClickListener {
        return View.OnClickListener {
            alertDialog = createCallDialog(
                callClickListener(),
                cancelCallClickListener(),
                this
            )
            alertDialog?.show()
        }
    }

    /**
     * Each click rejects any invite, plays the disconnect tone, disconnects any active call and
     * closes. Rejecting first stops the ringing before the tone plays.
     */
    private fun hangupActionFabClickListener(): View.OnClickListener {
        return View.OnClickListener {
            newCancelCallClickListener()
            SoundPoolManager.getInstance(this).playDisconnect()
            disconnect()
            findViewById<LinearLayout>(R.id.layoutAnswer).visibility = View.VISIBLE
            finish()
        }
    }

    private fun holdActionFabClickListener(): View.OnClickListener {
        return View.OnClickListener { hold() }
    }

    private fun muteActionFabClickListener(): View.OnClickListener {
        return View.OnClickListener { mute() }
    }

    /*
     * Accept an incoming Call
     */
    private fun answer() {
        SoundPoolManager.getInstance(this).stopRinging()
        activeCallInvite?.accept(this, callListener)
        notificationManager?.cancel(activeCallNotificationId)
        setCallUI()
    }

    private fun disconnect() {
        if (activeCall != null) {
            activeCall?.disconnect()
            activeCall = null
        }
    }

    private fun hold() {
        if (activeCall != null) {
            // Toggles hold from the call's current state, so repeated clicks alternate; with no
            // call nothing changes.
            val hold = !activeCall!!.isOnHold
            activeCall!!.hold(hold)
        }
    }

    private fun mute() {
        if (activeCall != null) {
            // Toggles mute the same way; the half-transparent black tint marks muted and the
            // translucent white tint marks unmuted.
            val isMuted = !activeCall!!.isMuted
            activeCall!!.mute(isMuted)
            val btnMute = findViewById<ImageView>(R.id.btnMute)
            applyFabState(btnMute, isMuted)
        }
    }

    private fun applyFabState(button: ImageView, isEnabled: Boolean) {
        val color = if (isEnabled) {
            ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.blackHalfTransparent)
            )
        } else {
            ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.white_50_transp)
            )
        }
        button.backgroundTintList = color
    }

    private fun checkPermissionForMicrophone(): Boolean {
        val resultMic = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.RECORD_AUDIO
        )
        return resultMic == PackageManager.PERMISSION_GRANTED
    }

    private fun requestAudioPermissions() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    MIC_PERMISSION_REQUEST_CODE
                )
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    MIC_PERMISSION_REQUEST_CODE
                )
            }
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // When the permission is already granted, only an outgoing call continues here, by
                // reading the launching intent again in handleOutGoingCall.
                if(!isIncoming) {
                    handleOutGoingCall(intent)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // A grant answers an incoming call or reruns the outgoing setup, which then connects. A
        // denial shows a toast; for an incoming call it also rejects the invite and disconnects
        // before the screen closes.
        if (requestCode == MIC_PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if(isIncoming){
                    newAnswerCallClickListener()
                }else {
                    handleOutGoingCall(intent)
                }
            } else {
                Toast.makeText(
                    this,
                    "Microphone permissions needed. Please allow in your application settings.",
                    Toast.LENGTH_LONG
                ).show()
                if(isIncoming){
                    newCancelCallClickListener()
                    SoundPoolManager.getInstance(this).playDisconnect()
                    disconnect()
                    findViewById<LinearLayout>(R.id.layoutAnswer).visibility = View.VISIBLE
                    finish()
                }
                finish()
            }
        }
    }

    private fun showAudioDevices() {
        val selectedDevice = audioSwitch!!.selectedAudioDevice
        val availableAudioDevices = audioSwitch!!.availableAudioDevices
        // Nothing is shown until AudioSwitch has a selected device; the tapped index maps straight
        // back into availableAudioDevices to update the icon and switch routing.
        if (selectedDevice != null) {
            val selectedDeviceIndex = availableAudioDevices.indexOf(selectedDevice)
            val audioDeviceNames = ArrayList<CharSequence>()
            for (a in availableAudioDevices) {
                audioDeviceNames.add(a.name)
            }
            val builder = AlertDialog.Builder(this)
                .setTitle(R.string.select_device)
            builder.setSingleChoiceItems(
                audioDeviceNames.toTypedArray<CharSequence>(), selectedDeviceIndex
            ) { dialog, index ->
                dialog.dismiss()
                val selectedAudioDevice = availableAudioDevices[index]
                updateAudioDeviceIcon(selectedAudioDevice)
                audioSwitch!!.selectDevice(selectedAudioDevice)
            }.create().show()
        }
    }

    private fun updateAudioDeviceIcon(selectedAudioDevice: AudioDevice) {
        var audioDeviceMenuIcon: Int
        // Maps the device type to an icon; any other type shares the earpiece icon.
        when (selectedAudioDevice) {
            is AudioDevice.BluetoothHeadset -> audioDeviceMenuIcon =
                R.drawable.ic_bluetooth_white_24dp
            is AudioDevice.WiredHeadset -> audioDeviceMenuIcon = R.drawable.ic_headset_mic_white_24dp
            is AudioDevice.Earpiece -> audioDeviceMenuIcon =
                R.drawable.ic_phonelink_ring_white_24dp
            is AudioDevice.Speakerphone -> audioDeviceMenuIcon = R.drawable.ic_round_volume_up
            else -> audioDeviceMenuIcon = R.drawable.ic_phonelink_ring_white_24dp
        }
        val btnOutput = findViewById<ImageView>(R.id.btnOutput)
        btnOutput.setImageDrawable(resources.getDrawable(audioDeviceMenuIcon))
    }

    /*
     * Creates an outgoing call
     */
    private fun createCallDialog(
            callClickListener: DialogInterface.OnClickListener,
            cancelClickListener: DialogInterface.OnClickListener,
            activity: Activity
    ): AlertDialog {
        val alertDialogBuilder = AlertDialog.Builder(activity)
        alertDialogBuilder.setIcon(R.drawable.ic_call_black_24dp)
        alertDialogBuilder.setTitle("Call")
        alertDialogBuilder.setPositiveButton("Call", callClickListener)
        alertDialogBuilder.setNegativeButton("Cancel", cancelClickListener)
        // Not cancelable, so the dialog closes only through its Call or Cancel buttons.
        alertDialogBuilder.setCancelable(false)

        // Inflated against the content view for layout parameters but not attached; the dialog
        // takes ownership of the view.
        val dialogView =
                LayoutInflater.from(activity).inflate(
                        R.layout.dialog_call,
                        activity.findViewById<ViewGroup>(android.R.id.content), false
                )
        val contact = dialogView.findViewById<EditText>(R.id.contact)
        contact.setHint(R.string.call)
        alertDialogBuilder.setView(dialogView)
        return alertDialogBuilder.create()
    }

    /*
     * Display the dialog used to accept the incoming call invite
     */
    private fun showIncomingCallDialog() {
        // Ringing starts even when no invite is held; the dialog appears only when there is one.
        SoundPoolManager.getInstance(this).playRinging()
        if (activeCallInvite != null) {

            alertDialog = createIncomingCallDialog(
                this,
                activeCallInvite!!,
                answerCallClickListener(),
                cancelCallClickListener()
            )
            alertDialog?.show()
        }
    }

    private fun configCallUI() {
        SoundPoolManager.getInstance(this).playRinging()
        // The answer and reject row appears only while an invite is held; answering needs
        // RECORD_AUDIO first, and rejecting repeats the hang-up sequence.
        if (activeCallInvite != null) {
            findViewById<LinearLayout>(R.id.layoutCallOptions).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.btnAnswer).setOnClickListener {
                if(!checkPermissionForMicrophone()){
                    requestAudioPermissions()
                }else{
                    newAnswerCallClickListener()
                }
            }
            findViewById<ImageView>(R.id.btnReject).setOnClickListener {
                newCancelCallClickListener()
                SoundPoolManager.getInstance(this).playDisconnect()
                disconnect()
                findViewById<LinearLayout>(R.id.layoutAnswer).visibility = View.VISIBLE
                finish()
            }
        }
    }

    private fun isAppVisible(): Boolean {
        // Process-wide check: true while any activity of the app is at least STARTED.
        return ProcessLifecycleOwner
            .get()
            .lifecycle
            .getCurrentState()
            .isAtLeast(Lifecycle.State.STARTED);
    }

    private fun outputActionClickListener(): View.OnClickListener {
        return View.OnClickListener { }
    }

    /**
     * Forwards incoming-call and cancel broadcasts to handleIncomingCallIntent, which reloads the
     * caller fields from each broadcast's extras before dispatching its action.
     */
    private class VoiceBroadcastReceiver(val voiceActivity: VoiceActivity) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            /*
             * Handle the incoming intent
             */
            when (intent.action) {
                "ACTION_INCOMING_CALL", "ACTION_CANCEL_CALL" -> voiceActivity.handleIncomingCallIntent(intent)
            }
        }
    }
}
