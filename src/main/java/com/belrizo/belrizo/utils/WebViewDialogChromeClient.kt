/*
 * Mirrors a WebView's load progress in a dialog's progress bar, and hides the dialog's loading
 * layout once progress reaches 100.
 */
package com.belrizo.belrizo.utils

import android.app.Activity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.belrizo.belrizo.R

private class WebViewDialogChromeClient(private val dialogView: View, private val activity: Activity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // The bar is reset to 0 and then raised by newProgress, so it ends at newProgress, for
        // example 40 at 40 percent.
        dialogView.findViewById<ProgressBar>(R.id.pBar).progress = 0
        dialogView.findViewById<ProgressBar>(R.id.pBar).visibility = View.VISIBLE
        activity.setProgress(newProgress * 1000)
        dialogView.findViewById<ProgressBar>(R.id.pBar).incrementProgressBy(newProgress)
        if(newProgress == 100) dialogView.findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
    }
}
