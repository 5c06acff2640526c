/*
 * Holds a splash screen for one second of foreground time and then routes to the next activity.
 * onCreate saves theme colours from the company record or from the app's default primary colour,
 * shows the company logo when one is stored, and tags Crashlytics reports with the user id.
 * onResume posts the routing runnable with a 1000 ms delay and onPause removes it, so leaving
 * early cancels navigation and coming back restarts the full wait.
 */
package com.belrizo.belrizo.ui.splash

import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.belrizo.belrizo.R
import com.belrizo.belrizo.calls.classes.VoiceRegister
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.appIntroduction.view.AppIntroductionActivity
import com.belrizo.belrizo.ui.home.view.HomeActivity
import com.belrizo.belrizo.ui.login.view.LoginActivity
import com.belrizo.belrizo.ui.trip.view.NewTripActivity
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.ImageUtils

class SplashActivity : AppCompatActivity() {

    private val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs it, here
     * the main thread, since the activity is created there.
     */
    private val handle = Handler()
    private val runnable = Runnable {
        goToLoginScreen()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Company colours are used only when both name and primaryColor are non-blank; for example
        // "#FF8800" splits into red 255, green 136 and blue 0 for saveNewTheme.
        if (UserHelper.getCompanyData().name.isNotBlank() && UserHelper.getCompanyData().primaryColor.isNotBlank()) {

            val color = Color.parseColor(UserHelper.getCompanyData().primaryColor!!)
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)

            CommonUtils.saveNewTheme(this, red, green, blue)
        } else {
            val color = ContextCompat.getColor(this, R.color.colorPrimary)
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)

            CommonUtils.saveNewTheme(this, red, green, blue)
        }

        ThemeColors(this)

        setContentView(R.layout.activity_splash)

        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds, so the splash can
        // draw behind the system bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        val activityManager  = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.e("SPLASH", "IsBackgroundRestricted: ${activityManager.isBackgroundRestricted}")
        } else {
            Log.e("SPLASH", "IsBackgroundRestricted: Android minor to P versions")
        }

        val bundle = intent.extras
        // The data extra is only logged and plays no part in routing.
        val data = bundle?.get("data")
        Log.e("SPLASH", "${bundle}, $data")

        if(UserHelper.getCompanyData().logo.isNotBlank()) {
            ImageUtils.loadCompanyLogo(UserHelper.getCompanyData().logo!!, findViewById(R.id.ivImageLogoSplash))
        }

        FirebaseCrashlytics.getInstance().setUserId(UserHelper.getUid())
        FirebaseCrashlytics.getInstance().setCustomKey("UserID", UserHelper.getUid())

    }

    /**
     * Checks run in a fixed order: an unfinished introduction goes to AppIntroductionActivity, no
     * Firebase user goes to LoginActivity, an empty trip id goes to NewTripActivity, and otherwise
     * HomeActivity opens.
     */
    private fun goToLoginScreen() {
        if(UserHelper.getAppIntroductionDone()) {
            if(firebaseAuth.currentUser != null) { //User has been registered in the app
                if(UserHelper.getTripId().isEmpty()) {
                    //Go to screen to join a new trip
                    goIntent(NewTripActivity::class.java, true)

                } else { // User already joined a trip
                    //Go to home screen
                    goIntent(HomeActivity::class.java, true)
                    // The token is fetched only on the path that reaches HomeActivity, after that
                    // navigation has been started.
                    VoiceRegister.retrieveAccessToken(this)

                }
            } else {
                goIntent(LoginActivity::class.java, true)
            }
        } else {
            goIntent(AppIntroductionActivity::class.java, true)
        }
    }

    override fun onResume() {
        super.onResume()
        handle.postDelayed(runnable, 1000)
    }

    override fun onPause() {
        super.onPause()
        handle.removeCallbacks(runnable)
    }
}
