/*
 * Shows one place of a city from the shared store in AudioGuidesActivity.appStore, with a cover
 * image, the city, country and place names, and a list of its audio and video guides. onCreate
 * reads the city and place indexes from the intent, fills the views and hands the guides to a
 * lazily built adapter. Tapping a guide opens the audio or video player, with an offline check
 * first. The download icon fetches every guide as an MP3 on a background thread and sets each
 * guide's fileLocation. manageDownloaded then sets the icon from the count of files already saved.
 */
package com.belrizo.audioguides.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.squareup.picasso.Picasso
import com.belrizo.audioguides.R
import com.belrizo.audioguides.adapters.MediaListAdpater
import com.belrizo.audioguides.model.AudioGuidesCitiesTrip
import com.belrizo.audioguides.model.AudioGuidesPlacesTrip
import com.belrizo.audioguides.model.MultimediaGuideTrip
import com.belrizo.audioguides.utils.Analytics
import com.belrizo.audioguides.utils.CommonUtils
import com.belrizo.audioguides.utils.ThemeColors
import java.io.File
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PlaceAudiosActivity : AppCompatActivity() {

    /**
     * Read from the intent in onCreate and passed unchanged to AudioPlayerActivity, so the player
     * can find the same place in the shared store.
     */
    internal var cityIndex = 0
    internal var placeIndex = 0
    /**
     * Assigned in onCreate. onResume and manageDownloaded read it, so they depend on running after
     * onCreate, because reading a lateinit property before assignment throws.
     */
    internal lateinit var audioGuidePlace: AudioGuidesPlacesTrip
    private lateinit var audioGuidesCity: AudioGuidesCitiesTrip
    val analytics = Analytics(this)
    private var audioGuidesList: ArrayList<MultimediaGuideTrip> = ArrayList()

    /**
     * Built on first access in onCreate, once the activity can act as a Context. The first
     * callback gets the tapped guide and its position p. The second gets a success flag and a
     * string, and only the flag is used.
     */
    private val adapter by lazy {
        MediaListAdpater({ multi, p ->
            if (!multi.isVideo){
                // Audio can play offline once its file is saved. Without the file it needs a
                // network connection.
                if (multi.isDownloaded || CommonUtils.isOnline(this)){
                    val intent = Intent(this, AudioPlayerActivity::class.java)
                    intent.putExtra("place_index",placeIndex)
                    intent.putExtra("city_index",cityIndex)
                    // The player gets the list position, not the guide object, and looks the guide
                    // up through the two indexes.
                    intent.putExtra("guide_extra", p)
                    startActivity(intent)
                }else{
                    val dialog = CommonUtils.customDialogOneOption(this, getString(R.string.error_no_internet), getString(R.string.message_error_no_internet), {

                    })
                    dialog.show()
                }

            }else{
                // Video is always opened by its URL, so it needs a connection even if other guides
                // are saved.
                if (CommonUtils.isOnline(this)){
                    val intent = Intent(this, VideoPlayerActivity::class.java)
                    intent.putExtra("video_uri", multi.url)
                    startActivity(intent)
                }else{
                    val dialog = CommonUtils.customDialogOneOption(this, getString(R.string.error_no_internet), getString(R.string.message_error_no_internet), {
                        // Here the dialog closes the activity when its callback reports true. The
                        // audio branch's dialog ignores the result.
                        if (it) {
                            finish()
                        }
                    })
                    dialog.show()
                }

            }

        }, { ok, string ->
            if (ok){
                // A successful report from the adapter re-counts the saved files so the header
                // icon matches.
                manageDownloaded()
            }
        })
    }


    override fun onResume() {

        // Resets the adapter list when returning to the screen, so changes made to the guides
        // while away, such as a new fileLocation, are shown again. A place with no guides leaves
        // the adapter unchanged.
        if (audioGuidePlace.guides.isNotEmpty()){
            adapter.setList(audioGuidePlace.guides)
        }
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ThemeColors(this)

        setContentView(R.layout.activity_place_audios)
        window.statusBarColor = ContextCompat.getColor(this, R.color.blackHalfTransparent)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarLocationDetail)) // Action Bar
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true) // Enable to Back

        // Missing extras fall back to index 0. An index outside the store's lists makes the next
        // two lines throw.
        cityIndex = intent?.extras?.getInt("city_index") ?: 0
        placeIndex = intent?.extras?.getInt("place_index") ?: 0

        audioGuidesCity = AudioGuidesActivity.appStore.state.audioGuidesList[cityIndex]
        audioGuidePlace = audioGuidesCity.places[placeIndex]

        //Update recycler
        findViewById<RecyclerView>(R.id.rvDetail).adapter = adapter

        // A locally stored image is preferred. Otherwise the first remote image is loaded. Either
        // way, a failed load shows the fallback drawable.
        if (audioGuidePlace.placeImageLocations.isNotEmpty()){
            val file = File(audioGuidePlace.placeImageLocations.first())
            Picasso.get()
                .load(file)
                .error(R.drawable.other)
                .into(findViewById<ImageView>(R.id.coverImage))
        }else{
            Picasso.get()
                .load(audioGuidePlace.images.first())
                .error(R.drawable.other)
                .into(findViewById<ImageView>(R.id.coverImage))
        }

        // Builds "City, Country", picking the normal or Ja text for each part through
        // getPreferredLanguageText.
        findViewById<TextView>(R.id.tvLocationCity).text = CommonUtils.getPreferredLanguageText(audioGuidesCity.name, audioGuidesCity.nameJa) +
                ", " + CommonUtils.getPreferredLanguageText(audioGuidesCity.countryName, audioGuidesCity.countryNameJa)
        supportActionBar?.title = CommonUtils.getPreferredLanguageText(audioGuidesCity.name, audioGuidesCity.nameJa)
        findViewById<TextView>(R.id.tvPlaceName).text = CommonUtils.getPreferredLanguageText(audioGuidePlace.name, audioGuidePlace.nameJa)

        audioGuidesList.addAll(audioGuidePlace.guides)

        adapter.setList(audioGuidePlace.guides)

        // Sets the download icon's starting state before the user can tap it.
        manageDownloaded()

        findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            // The loop runs off the main thread. Every view change goes through uiThread, because
            // views may only be touched on the main thread.
            doAsync {
                for (guide in audioGuidePlace.guides){
                    // Spaces become dashes. For example, place "Old Town" with guide "Main Square"
                    // saves to filesDir/audioGuides/Old-Town/Main-Square.mp3.
                    val location = "audioGuides/" + audioGuidePlace.name.replace(" ","-")
                    val path = File(filesDir, location)
                    if (!path.exists()) path.mkdirs()
                    val mp3 = File(path, "/" + guide.title.replace(" ", "-") + ".mp3")
                    // Guides whose file already exists are not downloaded again. Only the icon is
                    // switched to the checked state.
                    if (!mp3.exists()){
                        CommonUtils.download(guide.url,mp3.path, { progress, total ->
                            val x = (progress*100/total).toInt()
                            uiThread {
                                findViewById<ImageView>(R.id.ivDownload).visibility = View.INVISIBLE
                                findViewById<CircularProgressIndicator>(R.id.pBar2).visibility = View.VISIBLE
                                findViewById<CircularProgressIndicator>(R.id.pBar2).isIndeterminate = false
                                findViewById<CircularProgressIndicator>(R.id.pBar2).progress = x
                                // At 100 percent the guide is treated as saved. Its path is stored
                                // on the guide object, and a download event with the guide title
                                // is sent to analytics.
                                if (x == 100){
                                    findViewById<CircularProgressIndicator>(R.id.pBar2).visibility = View.INVISIBLE
                                    findViewById<ImageView>(R.id.ivDownload).setImageDrawable(ContextCompat.getDrawable(this@PlaceAudiosActivity, R.drawable.ic_checked_round))
                                    findViewById<ImageView>(R.id.ivDownload).visibility = View.VISIBLE
                                    guide.fileLocation = mp3.path
                                    analytics.newCustomEvent("audio_guides_download", "list_guide", guide.title)

                                }

                            }
                            Log.d("AUDIO_GUIDES","Download progress: $x")
                        })
                    }else{
                        uiThread {
                            findViewById<CircularProgressIndicator>(R.id.pBar2).visibility = View.INVISIBLE
                            findViewById<ImageView>(R.id.ivDownload).setImageDrawable(ContextCompat.getDrawable(this@PlaceAudiosActivity, R.drawable.ic_checked_round))
                            findViewById<ImageView>(R.id.ivDownload).visibility = View.VISIBLE
                        }
                    }

                }
            }

        }

    }

    /**
     * Compares the number of saved files for this place with its guide count. Only a full match
     * shows the checked icon. Partial or zero counts show the download icon.
     */
    internal fun manageDownloaded(){
        val downloadedCount = CommonUtils.totalDownloaded(this, audioGuidePlace.guides, audioGuidePlace.name)
        if (downloadedCount == audioGuidePlace.guides.size){
            findViewById<ImageView>(R.id.ivDownload).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_checked_round))
        }else if (downloadedCount > 0){
            findViewById<ImageView>(R.id.ivDownload).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cloud_download))
        } else if (downloadedCount == 0){
            findViewById<ImageView>(R.id.ivDownload).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cloud_download))
        }
    }

    // region Manejo de Acciones en el Toolbar

    // Aqui definimos las funciones de que sucede cuando presionamos el boton de regreso en la Toolbar de la App
    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow behaves like the back button. Returning true reports the
        // navigation as handled.
        onBackPressed()
        return true
    }
    // endregion

}
