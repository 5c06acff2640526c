/*
 * Contact screen with a toolbar, translucent status and navigation bars, and three buttons. Each
 * social button first tries an app-specific target and falls back to a plain web address when no
 * app can take it. The email button opens a chooser of apps that accept a mailto address, with the
 * subject filled in.
 */
package com.belrizo.belrizo.ui.utils.about.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.belrizo.belrizo.R

class AboutBelrizoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_belrizo)

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarAboutTP))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<ConstraintLayout>(R.id.btnFacebook).setOnClickListener {
            try {
                this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")))
            } catch (ignored: Exception) {
                this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/travelapppage")))
            }
        }

        findViewById<ConstraintLayout>(R.id.btnInstagram).setOnClickListener {
            val uri = Uri.parse("http://instagram.com/_u/travel.app")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Binding the intent to the Instagram package makes startActivity throw
            // ActivityNotFoundException when that app is absent, which triggers the browser
            // fallback below.
            intent.setPackage("com.instagram.android")
            try {
                startActivity(intent)
            } catch (ignored: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/travel.app")))
            }
        }

        findViewById<ConstraintLayout>(R.id.btnEmail).setOnClickListener {
            // ACTION_SENDTO with a mailto address limits the choices to apps that handle mailto.
            // The chooser is titled from label_email.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@travelapp.example", null))
            intent.putExtra(Intent.EXTRA_SUBJECT, "HELP - ")
            startActivity(Intent.createChooser(intent, getString(R.string.label_email)))
        }
    }

    /**
     * The up arrow behaves like Back, and true marks it handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}
