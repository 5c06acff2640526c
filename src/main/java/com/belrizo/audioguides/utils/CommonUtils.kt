/*
 * Groups stateless helpers for locale-based text, colour scaling, image loading, connectivity
 * checks, downloaded-guide bookkeeping, dialogs and file downloads. The three dialog builders
 * share one window setup, and each returns an unshown dialog that the caller must show. dialogCode
 * calls isOnline before passing a code on, and reuses customDialogOneOption to report being
 * offline. totalDownloaded looks for files under FileUtils.DIR_AUDIO_GUIDES, with spaces in the
 * place and title names turned into hyphens.
 */
package com.belrizo.audioguides.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import com.squareup.picasso.Picasso
import com.belrizo.audioguides.R
import com.belrizo.audioguides.model.MultimediaGuideTrip
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.Locale
import kotlin.math.min
import kotlin.math.roundToInt

object CommonUtils {

    /**
     * Only the language part of the default locale is compared, so any Japanese locale, whatever
     * its country, gets nameJa, and every other language gets name.
     */
    fun getPreferredLanguageText(name: String, nameJa: String): String {
        return if (Locale.getDefault().language == Locale.JAPAN.language) nameJa else name
    }

    /**
     * Alpha is kept, and each colour channel is multiplied by factor, rounded, then capped at 255.
     * For example, a red of 200 becomes 100 with factor 0.5 and 255 (from 300) with factor 1.5.
     */
    fun manipulateColor(color: Int, factor: Float): Int {
        val a = Color.alpha(color)
        val r = (Color.red(color) * factor).roundToInt()
        val g = (Color.green(color) * factor).roundToInt()
        val b = (Color.blue(color) * factor).roundToInt()
        return Color.argb(
            a,
            min(r, 255),
            min(g, 255),
            min(b, 255)
        )
    }

    fun checkIfDarkModeIsEnabled(context: Context): Int {
        // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits, so the other UI mode
        // flags never affect which branch is taken.
        return when (context.resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)) {
            Configuration.UI_MODE_NIGHT_UNDEFINED -> AppCompatDelegate.MODE_NIGHT_YES
            Configuration.UI_MODE_NIGHT_NO -> AppCompatDelegate.MODE_NIGHT_NO
            Configuration.UI_MODE_NIGHT_YES -> 0
            else -> -1
        }
    }

    /**
     * A local file path in imageList wins over a URL in urlImageList, and only the first entry of
     * either list is used. With both lists empty the bundled placeholder drawable is loaded, and
     * every branch falls back to that same drawable if loading fails.
     */
    fun loadImage(
        urlImageList: MutableList<String>,
        imageList: MutableList<String>,
        imageView: ImageView
    ) {
        var fileURI: File? = null
        if (imageList.size > 0) {
            fileURI = File(imageList.first())
            Picasso.get().load(fileURI).error(R.drawable.other).into(imageView)
        } else if (urlImageList.size > 0) {
            Picasso.get().load(urlImageList.first()).error(R.drawable.other)
                .into(imageView)
        } else {
            Picasso.get().load(R.drawable.other).error(R.drawable.other).into(imageView)
        }
    }

    fun isOnline(context: Context): Boolean {
        val cm =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From Android Q the active network counts as online only if it has an Ethernet, Wi-Fi or
        // cellular transport, and no active network gives null capabilities and false. Older
        // versions rely on the deprecated NetworkInfo connected flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return true
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true
                }
            }
        } else {
            val activeNetwork = cm.activeNetworkInfo
            if (activeNetwork != null && activeNetwork.isConnected) {
                return true
            }
        }
        return false
    }

    /**
     * Counts the guides whose audio file exists at filesDir/audioGuides/<place>/<title>.mp3, with
     * spaces in both place and title turned into hyphens. For example, place "Old Town" and title
     * "Main Square" check audioGuides/Old-Town/Main-Square.mp3. An empty list gives 0.
     */
    fun totalDownloaded(
        context: Context,
        guidesList: List<MultimediaGuideTrip>,
        placeForStorage: String
    ): Int {
        var i = 0
        var exists: Boolean
        for (items in guidesList) {
            val file = File(
                context.filesDir,
                "${FileUtils.DIR_AUDIO_GUIDES}/${placeForStorage.replace(" ", "-")}"
            )
            // The leading slash in the child name still resolves inside the place folder, because
            // java.io.File joins a child path onto its parent.
            val audioFile = File(file, "/${items.title.replace(" ", "-")}.mp3")
            exists = audioFile.exists()
            if (exists) {
                i++
            }
        }
        return i
    }

    fun getMapsLanguage(): String {
        // The braces are part of the returned text; for example, an English default locale yields
        // {name_en}.
        return "{name_${Locale.getDefault().language}}"
    }

    /**
     * Adds up each guide's size field with no unit conversion, and an empty list yields 0.
     */
    fun totalWeight(guidesList: MutableList<MultimediaGuideTrip>): Long {
        var size: Long = 0
        for (guide in guidesList) {
            size += guide.size
        }
        return size
    }

    fun customDialogOneOption(
        activity: Activity,
        title: String,
        message: String,
        listener: (Boolean) -> Unit
    ): androidx.appcompat.app.AlertDialog {
        val builder = androidx.appcompat.app.AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        val dialogLayout: View
        // The layout is inflated with no parent because the dialog supplies its own container once
        // shown.
        dialogLayout = inflater.inflate(R.layout.dialog_one_option, null)
        builder.setView(dialogLayout)
        val alertDialog = builder.create()
        // Animation, no-title feature, transparent background and bottom gravity are set after
        // create but before show, which requestWindowFeature requires.
        alertDialog?.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        alertDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog?.window?.attributes?.gravity = Gravity.BOTTOM
        // An empty title keeps the text already in the layout, and the subtitle view is made
        // visible only when there is a message to put in it.
        if (title.isNotEmpty()) dialogLayout.findViewById<TextView>(R.id.tvTitle).text = title
        if (message.isNotEmpty()) {
            dialogLayout.findViewById<TextView>(R.id.tvSubtitle).visibility = View.VISIBLE
            dialogLayout.findViewById<TextView>(R.id.tvSubtitle).text = message
        }
        dialogLayout.findViewById<Button>(R.id.btn_ok_dialog)
            .setText(activity.baseContext.getString(R.string.btn_ok))
        dialogLayout.findViewById<Button>(R.id.btn_ok_dialog)
            .setOnClickListener {
                listener(true)
                alertDialog.dismiss()
            }
        // The dialog is returned unshown, so callers must call show(), as dialogCode does.
        return alertDialog
    }


    /**
     * Cancel reports false and only dismisses. OK reports true, dismisses and then finishes the
     * activity, so the listener runs before the activity is finished.
     */
    fun exitDialog(activity: Activity, listener: (Boolean) -> Unit): androidx.appcompat.app.AlertDialog {
        val builder = androidx.appcompat.app.AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        val dialogLayout: View = inflater.inflate(R.layout.dialog_confirm_exit, null)
        builder.setView(dialogLayout)
        val alertDialog = builder.create()
        alertDialog?.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        alertDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog?.window?.attributes?.gravity = Gravity.BOTTOM
        dialogLayout.findViewById<TextView>(R.id.btn_cancel_dialog).setOnClickListener {
            listener(false)
            alertDialog.dismiss()
        }
        dialogLayout.findViewById<Button>(R.id.btn_ok_dialog).setOnClickListener {
            listener(true)
            alertDialog.dismiss()
            activity.finish()
        }
        return alertDialog
    }

    fun dialogCode(
        activity: Activity,
        listener: (String) -> Unit
    ): androidx.appcompat.app.AlertDialog {
        val builder = androidx.appcompat.app.AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        val dialogLayout: View
        dialogLayout = inflater.inflate(R.layout.dialog_code, null)
        builder.setView(dialogLayout)
        val alertDialog = builder.create()
        alertDialog?.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        alertDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Because the dialog is not cancelable, back presses and outside taps leave it open. It
        // closes only through an accepted OK or the cancel button, and cancel also finishes the
        // activity.
        alertDialog.setCancelable(false)
        alertDialog?.window?.attributes?.gravity = Gravity.CENTER
        dialogLayout.findViewById<Button>(R.id.btn_ok_dialog)
            .setOnClickListener {
                // Connectivity is checked first: offline shows a separate one-option error dialog
                // and leaves this one open. Online with an empty field shows a toast. Otherwise
                // the raw, untrimmed field text goes to the listener before the dialog is
                // dismissed.
                if (isOnline(activity)) {
                    if (dialogLayout.findViewById<EditText>(R.id.etCode).text.isNotEmpty()) {
                        listener(dialogLayout.findViewById<EditText>(R.id.etCode).text.toString())
                        alertDialog.dismiss()
                    } else {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.error_code_invalid),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    customDialogOneOption(
                        activity,
                        activity.getString(R.string.error_no_internet),
                        activity.getString(R.string.message_error_no_internet)
                    ) {}.show()
                }

            }
        dialogLayout.findViewById<TextView>(R.id.btn_cancel_dialog2).setOnClickListener {
            alertDialog.dismiss()
            activity.finish()
        }
        return alertDialog
    }

    /**
     * Streams the resource at link into the file at path, reports progress after each chunk and
     * returns the number of bytes written. Errors from parsing the URL or connecting happen before
     * the file is opened and leave the path untouched.
     */
    fun download(
        link: String,
        path: String,
        progress: ((bytesDone: Long, fileSize: Long) -> Unit)? = null
    ): Long {
        var actualDownloadFileSize = 0L
        val url = URL(link)
        val connection = url.openConnection()
        connection.connect()
        // The reported length is -1 when the server sends none, and it is passed to progress as
        // is.
        val downloadFileSize =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                connection.contentLengthLong
            else
                connection.contentLength.toLong()

        // The data is read from the same connection that reported the length.
        try {
            connection.getInputStream().use { inputStream ->
                FileOutputStream(File(path)).use { outputStream ->
                    val data = ByteArray(8192)
                    var count = 0
                    // read returns -1 at end of stream, which ends the loop. For example, a
                    // 20000-byte body read in full buffers calls progress with 8192, 16384 and
                    // 20000.
                    count = inputStream.read(data)
                    while (count >= 0) {
                        outputStream.write(data, 0, count)
                        actualDownloadFileSize += count
                        progress?.invoke(actualDownloadFileSize, downloadFileSize)
                        count = inputStream.read(data)
                    }
                }
            }
        } catch (e: Exception) {
            // A partial file must not be left where a completed download is expected.
            File(path).delete()
            // The same exception is rethrown after the partial file is removed, so callers still
            // see the failure.
            throw e
        }
        return actualDownloadFileSize
    }


}
