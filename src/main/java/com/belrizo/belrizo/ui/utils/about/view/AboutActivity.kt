/*
 * Shows the About screen. It applies the saved theme, sets up a toolbar whose up arrow acts as
 * Back, shows a fixed version string and wires three buttons. Two of them open WebViewActivity
 * with a page address and a title packed in a Bundle; the third opens AboutBelrizoActivity.
 */
package com.belrizo.belrizo.ui.utils.about.view

import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.belrizo.belrizo.R
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors

class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        ThemeColors(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarAbout))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<TextView>(R.id.tvVersion).text = "1.4.10.2"
        // Lets the layout draw beneath a translucent status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        findViewById<TextView>(R.id.btnPrivacyPolicy).setOnClickListener {
            val title = getString(R.string.privacy_policy)
            // Only a Bundle is built here and handed to goIntent; WebViewActivity reads the
            // URL_EXTRA and TITLE_EXTRA keys from its intent extras.
            val intent = Bundle()
            intent.putString(URL_EXTRA, "https://app.travelapp.example/privacy.html")
            intent.putString(TITLE_EXTRA, title)
            it.context.goIntent(WebViewActivity::class.java, intent)
        }

        findViewById<TextView>(R.id.btnTerms).setOnClickListener {
            val title = getString(R.string.terms_conditions)
            val intent = Bundle()
            intent.putString(URL_EXTRA, "https://app.travelapp.example/terms-and-conditions.html")
            intent.putString(TITLE_EXTRA, title)
            it.context.goIntent(WebViewActivity::class.java, intent)
        }

        findViewById<TextView>(R.id.btnAboutTP).setOnClickListener { it.context.goIntent(AboutBelrizoActivity::class.java) }
    }

    /**
     * Treats the toolbar up arrow as Back, and returns true to mark the event handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
