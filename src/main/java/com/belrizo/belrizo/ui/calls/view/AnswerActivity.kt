/*
 * Shows a full-screen incoming-call screen for a Twilio Voice call invite, turning the screen on
 * and showing over the lock screen when the keyguard is up. It fills in the caller's name and
 * pictures from a shared-preferences cache keyed by the call id. onCreate reads the launching
 * intent into activeCallInvite, activeCallNotificationId, callId and isBroadcast, then dispatches
 * on the intent's action. configCallUI wires the answer and reject buttons, which hand the invite
 * to IncomingCallNotificationService as an ACTION_ACCEPT or ACTION_REJECT intent and then finish.
 * Answering first checks RECORD_AUDIO, and a denied request becomes a reject; onDestroy releases
 * any wake lock taken on older devices.
 */
package com.belrizo.belrizo.ui.calls.view

import android.Manifest
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.bumptech.glide.Glide
import com.belrizo.belrizo.AppCore
import com.belrizo.belrizo.R
import com.belrizo.belrizo.calls.classes.IncomingCallNotificationService
import com.belrizo.belrizo.calls.classes.SoundPoolManager
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.utils.ImageUtils
import com.twilio.voice.Call
import com.twilio.voice.CallInvite
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

class AnswerActivity : AppCompatActivity() {

    private val TAG = AnswerActivity::class.java.simpleName

    /**
     * Invite parcelled into the launching intent; while it is null, configCallUI attaches no
     * listeners to the answer and reject buttons.
     */
    private var activeCallInvite: CallInvite? = null
    /**
     * Notification id passed on to the service when answering; 0 when the intent carries none.
     */
    private var activeCallNotificationId: Int = 0
    /**
     * Taken only on devices below API 27 whose keyguard is locked; released in onDestroy if still
     * held.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Either a user id or a group id prefixed with chat_; it decides which cache keys are read for
     * the name and picture.
     */
    private var callId: String = ""

    private var activeCall: Call? = null

    /**
     * Request code sent with the microphone permission request and matched again in
     * onRequestPermissionsResult.
     */
    private val MIC_PERMISSION_REQUEST_CODE = 17893

    /**
     * True when the intent names a non-empty broadcaster_id, which adds a broadcaster line under a
     * group call.
     */
    private var isBroadcast = false

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer)

        Log.d(TAG, "AnswerActivity onCreate")

        // A locked keyguard would hide this screen, so the branches below bring it to the front by
        // whichever means the device's API level supports.
        val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager?

        val isKeyguardUp = keyguardManager!!.isKeyguardLocked
        Log.d(TAG, "isKeyguardUp $isKeyguardUp")
        if (isKeyguardUp)
        {
            // setTurnScreenOn, setShowWhenLocked and requestDismissKeyguard exist from API 27
            // onward; older devices get the equivalent window flags plus a wake lock instead.
            if (Build.VERSION.SDK_INT >= 27)
            {
                Log.d(TAG, "ohh shiny phone!")
                // Show this activity over the lock screen and turn the screen on
                setTurnScreenOn(true)
                setShowWhenLocked(true)
                keyguardManager.requestDismissKeyguard(this, null)
            } else
            {
                Log.d(TAG, "alex's old phone!")
                val pm = getSystemService(POWER_SERVICE) as PowerManager?
                wakeLock = pm!!.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                    TAG)
                // Timed acquire: the lock lapses after 60 * 1000 ms = 60 seconds even if onDestroy
                // never runs.
                wakeLock?.acquire(60 * 1000L)

                window.addFlags(
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
        }

        // Runs after setContentView because it writes directly into the layout's views.
        handleIncomingCallIntent(intent)
    }

    private fun handleIncomingCallIntent(intent: Intent?)
    {
        // An intent without an action is ignored entirely, so no fields are read and no button
        // gets a listener.
        if (intent != null && intent.action != null)
        {
            val action = intent.action
            activeCallInvite = intent.getParcelableExtra("INCOMING_CALL_INVITE")
            activeCallNotificationId = intent.getIntExtra("INCOMING_CALL_NOTIFICATION_ID", 0)
            // A missing CALL_ID becomes an empty string, which skips every caller-info lookup
            // below.
            callId = intent.getStringExtra("CALL_ID") ?: ""
            val broadcaster = intent.getStringExtra("broadcaster_id") ?: ""
            isBroadcast = broadcaster.isNotEmpty()

            if (callId.isNotEmpty())
            {
                // The status label changes only when the caller id differs from the signed-in
                // user's uid.
                if (callId != UserHelper.uid)
                {
                    findViewById<TextView>(R.id.tvCallStatus).text = getString(R.string.label_incoming_call)
                }

                // Cache of display data keyed by id: the bare id maps to a display name and
                // image_<id> maps to a picture file name.
                val sharedPref = AppCore.instance.getSharedPreferences("com.belrizo.belrizo.calls", Context.MODE_PRIVATE)

                // Group call: for callId chat_42 the lookups use 42, so the name comes from key 42
                // and the picture name from image_42.
                if (callId.contains("chat_"))
                {
                    val uid = callId.replace("chat_", "")

                    val groupPicName = sharedPref.getString("image_" + uid, "") ?: ""
                    val groupName = sharedPref.getString(uid, "Unknown group")
                    findViewById<TextView>(R.id.tvUserName).text = groupName

                    val directory = File(filesDir, "chatPics")
                    // Picture choice has three cases. With no cached file name, it shows the
                    // company logo or the bundled drawable. If the named file exists in
                    // filesDir/chatPics, that file is loaded. Otherwise it falls back to the
                    // bundled drawable.
                    if (groupPicName.isEmpty())
                    {
                        // load company logo
                        if (UserHelper.getCompanyData().logo.isNotEmpty())
                        {
                            ImageUtils.loadCompanyLogo(UserHelper.getCompanyData().logo, findViewById<CircleImageView>(R.id.ivCallImage))
                        } else
                        {
                            Glide.with(findViewById<CircleImageView>(R.id.ivCallImage)).load(R.drawable.trip_loop_logo).into(findViewById<CircleImageView>(R.id.ivCallImage))
                        }
                    } else if (ImageUtils.getImageExistence(groupPicName, directory))
                    {
                        ImageUtils.loadImageByDirLocal("chatPics", groupPicName, findViewById<CircleImageView>(R.id.ivCallImage))
                    } else
                    {
                        Glide.with(findViewById<CircleImageView>(R.id.ivCallImage)).load(R.drawable.trip_loop_logo).into(findViewById<CircleImageView>(R.id.ivCallImage))
                    }

                    // The second image slot appears only for group calls and always shows the
                    // company logo or the bundled drawable.
                    findViewById<CircleImageView>(R.id.ivTripImage).visibility = View.VISIBLE

                    // load company logo
                    if (UserHelper.getCompanyData().logo.isNotEmpty())
                    {
                        ImageUtils.loadCompanyLogo(UserHelper.getCompanyData().logo, findViewById<CircleImageView>(R.id.ivTripImage))
                    } else
                    {
                        Glide.with(findViewById<CircleImageView>(R.id.ivTripImage)).load(R.drawable.trip_loop_logo).into(findViewById<CircleImageView>(R.id.ivTripImage))
                    }

                    // For a broadcast, the broadcaster's id is looked up in the same cache, with
                    // Unknown as the fallback, and formatted into label_broadcaster.
                    if (isBroadcast)
                    {
                        findViewById<TextView>(R.id.tvCallInfo).visibility = View.VISIBLE

                        val callingName = sharedPref.getString(broadcaster, "Unknown")
                        findViewById<TextView>(R.id.tvCallInfo).text = String.format(getString(R.string.label_broadcaster), callingName)
                    }

                } else
                {
                    // One-to-one call: the id itself keys the name; the picture name may be null
                    // here and is passed on as is.
                    val userName = sharedPref.getString(callId, "Unknown")
                    val profilePicName = sharedPref.getString("image_" + callId, "")
                    findViewById<TextView>(R.id.tvUserName).text = userName

                    ImageUtils.loadImageLocalFromOutside(callId, profilePicName, findViewById<CircleImageView>(R.id.ivCallImage))
                }
            }

            Log.d(TAG, "action $action")
            if (action != null)
            {
                // Only these three actions are acted on; any other action leaves the caller info
                // on screen with no button listeners attached.
                when (action)
                {
                    "ACTION_INCOMING_CALL"         ->
                    {

                        /*
                         * Handle the incoming call invite
                         */
                        handleIncomingCall()
                    }
                    "ACTION_INCOMING_CALL_NOTIFICATION" ->
                    {

                        /*
                         * Handle the incoming call invite by calling configCallUI method
                         */
                        configCallUI()
                    }

                    "ACTION_CANCEL_CALL"          ->
                    {

                        /*
                         * Handle the incoming or pending call cancellation
                         */
                        newCancelCallClickListener()
                    }
                }

            }
        }
    }

    /**
     * For an intent delivered to the running instance only a cancellation is handled; the new
     * intent's extras are not read, so the caller shown stays as set in onCreate.
     */
    override fun onNewIntent(intent: Intent?)
    {
        super.onNewIntent(intent)
        Log.d(TAG, "OnNewIntent")
        if (intent != null && intent.action != null)
        {
            val action = intent.action
            if (action == "ACTION_CANCEL_CALL")
            {
                newCancelCallClickListener()
            }
        }
    }

    private fun handleIncomingCall()
    {
        configCallUI()
    }

    /**
     * The ringtone starts before the invite check, so ringing begins even when no invite came with
     * the intent.
     */
    private fun configCallUI()
    {
        Log.d(TAG, "configCallUI")
        SoundPoolManager.getInstance(this).playRinging()
        if (activeCallInvite != null)
        {
            // set up the answer and reject buttons
            findViewById<ImageView>(R.id.btnAnswer).setOnClickListener {
                // check for permission before proceeding
                if (!checkPermissionForMicrophone())
                {
                    requestAudioPermissions()
                } else
                {
                    newAnswerCallClickListener()
                }
            }

            // Reject stops ringing, sends ACTION_REJECT to the service, plays the disconnect tone
            // and closes this screen.
            findViewById<ImageView>(R.id.btnReject).setOnClickListener {
                rejectCallClickListener()
                SoundPoolManager.getInstance(this).playDisconnect()
                disconnect()

                findViewById<LinearLayout>(R.id.layoutAnswer).visibility = View.VISIBLE
                finish()
            }
        }
    }

    /**
     * Disconnects and clears activeCall when one is set; with null it does nothing.
     */
    private fun disconnect()
    {
        if (activeCall != null)
        {
            activeCall!!.disconnect()
            activeCall = null
        }
    }

    /**
     * Hands the invite and notification id to IncomingCallNotificationService with ACTION_ACCEPT,
     * then closes; this activity never calls accept on the invite itself.
     */
    private fun newAnswerCallClickListener()
    {
        // Accept the call and handle incoming call from accept in service
        Log.d(TAG, "Clicked accept")
        val answer = Intent(applicationContext,
            IncomingCallNotificationService::class.java)
        answer.action = "ACTION_ACCEPT"
        answer.putExtra("INCOMING_CALL_INVITE", activeCallInvite)
        answer.putExtra("INCOMING_CALL_NOTIFICATION_ID", activeCallNotificationId)
        Log.d(TAG, "Clicked accept startService")
        startService(answer)
        finish()
    }

    /**
     * Path for ACTION_CANCEL_CALL: stops the ringtone and closes without sending anything to the
     * service.
     */
    private fun newCancelCallClickListener()
    {
        SoundPoolManager.getInstance(this).stopRinging()
        finish()
    }

    /**
     * The service gets ACTION_REJECT only while an invite is held; the screen closes either way.
     */
    private fun rejectCallClickListener()
    {
        SoundPoolManager.getInstance(this).stopRinging()
        if (activeCallInvite != null)
        {
            val intent = Intent(this, IncomingCallNotificationService::class.java)
            intent.action = "ACTION_REJECT"
            intent.putExtra("INCOMING_CALL_INVITE", activeCallInvite)
            startService(intent)
        }

        finish()
    }

    private fun checkPermissionForMicrophone(): Boolean
    {
        val resultMic = ContextCompat.checkSelfPermission(this,
            Manifest.permission.RECORD_AUDIO)
        return resultMic == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Both rationale branches issue the same request; if the permission is already granted, the
     * call is answered at once.
     */
    private fun requestAudioPermissions()
    {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.RECORD_AUDIO))
            {
                ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    MIC_PERMISSION_REQUEST_CODE)

            } else
            {

                // Otherwise, ask for permission
                ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    MIC_PERMISSION_REQUEST_CODE)
            }
        } else if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
        {
            newAnswerCallClickListener()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray)
    {
        if (requestCode == MIC_PERMISSION_REQUEST_CODE)
        {
            // An empty grantResults, as delivered when the request is interrupted, counts as a
            // denial and rejects the call.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                newAnswerCallClickListener()
            } else
            {
                Toast.makeText(this,
                    "Microphone permissions needed. Please allow in your application settings.",
                    Toast.LENGTH_LONG).show()

                rejectCallClickListener()
            }
        }
    }

    private fun isAppVisible(): Boolean
    {
        return ProcessLifecycleOwner.get()
            .lifecycle
            .currentState
            .isAtLeast(Lifecycle.State.STARTED)
    }

    /**
     * Releases the wake lock only if it is still held, since its 60-second timeout may already
     * have released it.
     */
    override fun onDestroy()
    {
        super.onDestroy()
        Log.d(TAG, "OnDestroy")
        if (wakeLock != null && wakeLock!!.isHeld)
        {
            wakeLock!!.release()
        }
    }
}
