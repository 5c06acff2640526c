/*
 * Hosts a WebView in one of two modes, fixed in onCreate by a boolean intent extra: a page viewer
 * or a local editor that returns its result with setResult. The mode is kept in isTextFormatter
 * because onCreateOptionsMenu runs after onCreate and adds Save only in editor mode. Editor
 * content is injected once the asset page has loaded. Save reads the text back asynchronously and
 * only then finishes.
 */
package com.belrizo.belrizo.ui.utils.about.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.belrizo.belrizo.R
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import org.json.JSONArray
import org.json.JSONObject

const val URL_EXTRA = "extra_url"
const val TITLE_EXTRA = "extra_title"
const val TEXT_CONTENTS_EXTRA = "extra_contents"
const val TEXT_DESCRIPTION_EXTRA = "extra_description"
const val TEXT_FORMATTER_EXTRA = "text_extra"
const val QUILL_CONTENTS_RESULT = "quill_content"
const val QUILL_PLAIN_RESULT = "quill_plain"
const val TEXT_FORMATTER_RESULT = 7001

/**
 * Shows the page at URL_EXTRA under the title TITLE_EXTRA. With TEXT_FORMATTER_EXTRA it is the
 * rich-text editor instead: visor.html shows TEXT_CONTENTS_EXTRA (Quill Delta JSON) or else
 * TEXT_DESCRIPTION_EXTRA, editable; Save returns the text as QUILL_PLAIN_RESULT and as Delta JSON
 * in QUILL_CONTENTS_RESULT.
 */
class WebViewActivity : AppCompatActivity() {

    private lateinit var webView: WebView
    /**
     * Written once in onCreate and read later by onCreateOptionsMenu to decide whether the Save
     * item appears.
     */
    private var isTextFormatter = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        setContentView(R.layout.activity_web_view)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarWebView))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = intent.getStringExtra(TITLE_EXTRA) ?: ""

        isTextFormatter = intent.getBooleanExtra(TEXT_FORMATTER_EXTRA, false)
        webView = findViewById(R.id.webViewPage)
        // Both modes need scripts; the editor is driven entirely through evaluateJavascript.
        webView.settings.javaScriptEnabled = true
        if (isTextFormatter) {
            webView.webViewClient = object : WebViewClient() {
                // The script refers to quill and the editor element from visor.html, so it runs
                // only after that page finishes loading. An empty or missing TEXT_CONTENTS_EXTRA
                // falls back to the description, wrapped by toDelta.
                override fun onPageFinished(view: WebView, url: String) {
                    val contents = intent.getStringExtra(TEXT_CONTENTS_EXTRA).orEmpty()
                        .ifEmpty { toDelta(intent.getStringExtra(TEXT_DESCRIPTION_EXTRA).orEmpty()) }
                    // JSONObject.quote embeds the contents as a quoted string literal with quotes
                    // and backslashes escaped. JSON.parse then rebuilds the Delta, and its ops
                    // array is loaded into the editor.
                    webView.evaluateJavascript("quill.setContents(JSON.parse(${JSONObject.quote(contents)}).ops);" +
                            "document.getElementById('editor').contentEditable = true", null)
                }
            }
            webView.loadUrl("file:///android_asset/visor.html")
        } else {
            webView.webViewClient = WebViewClient()
            // A missing URL extra loads an empty string.
            webView.loadUrl(intent.getStringExtra(URL_EXTRA).orEmpty())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (isTextFormatter) menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The callback runs later, so setResult and finish happen only after the text arrives.
            // Returning true below only marks the click as handled.
            R.id.action_save -> webView.evaluateJavascript("document.getElementById('editor').innerText") { value ->
                // The script's result arrives JSON-encoded, e.g. "\"text\"" or null.
                val plain = JSONArray("[$value]").let { if (it.isNull(0)) "" else it.getString(0) }
                // QUILL_CONTENTS_RESULT is built from the plain text by toDelta, so it is a single
                // insert op with no formatting attributes.
                setResult(Activity.RESULT_OK, Intent()
                    .putExtra(QUILL_PLAIN_RESULT, plain)
                    .putExtra(QUILL_CONTENTS_RESULT, toDelta(plain)))
                finish()
            }
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Wraps text as a one-op Quill Delta, with JSONObject escaping it. For example, Hi becomes
     * {"ops":[{"insert":"Hi"}]}.
     */
    private fun toDelta(text: String): String =
        JSONObject().put("ops", JSONArray().put(JSONObject().put("insert", text))).toString()
}
