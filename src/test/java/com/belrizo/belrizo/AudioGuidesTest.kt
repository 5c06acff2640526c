/*
 * Robolectric tests walk the audio-guide screens on a locally stored guide tree whose media URLs
 * are file: URIs in the cache, so downloads and players read local files. Each test starts on a
 * Wi-Fi network and ends by stopping Koin. openGuides stores the tree and opens the guides screen,
 * tapRow taps a laid-out row and builds the activity that tap started, and openPlace chains three
 * taps from country to place. Player tests register their media with ShadowMediaPlayer, and the
 * audio service is created by the test and bound to the player.
 */
package com.belrizo.belrizo

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.belrizo.audioguides.R
import com.belrizo.audioguides.services.MediaPlayerService
import com.belrizo.audioguides.store.DataHelper
import com.belrizo.audioguides.ui.AudioGuidesActivity
import com.belrizo.audioguides.ui.AudioPlayerActivity
import com.belrizo.audioguides.ui.PlaceAudiosActivity
import com.belrizo.audioguides.ui.VideoPlayerActivity
import com.mapbox.mapboxsdk.maps.MapView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/**
 * The audio guides behind their access check, browsing country, city and place from
 * the list and the map, downloading a place's guides, the audio player with its notification
 * actions and the video player, on guides stored as the trip's prefetch stores them.
 */
@RunWith(RobolectricTestRunner::class)
class AudioGuidesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Holds the media files the tree points at; it is made when the test instance is built, so
     * file() can write straight into it.
     */
    private val media = File(context.cacheDir, "media").apply { mkdirs() }

    @Before
    fun online() {
        createContentProviders()
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Gives the active network a Wi-Fi transport, so code that reads its capabilities finds
        // Wi-Fi in every test.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
    }

    /**
     * Koin's context is global to the JVM; stopping it leaves none running when the next test
     * starts.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Returns the file: URI of the written file; e.g. file("hall.mp3", "hall audio") gives a URI
     * ending in media/hall.mp3 that holds the text the download test reads back.
     */
    private fun file(name: String, text: String) = File(media, name).apply { writeText(text) }.toURI().toString()

    /** The audio-guides tree as ItineraryFragment stores it (Gson of the database node) under json_data. */
    private fun storedGuides() {
        // One country, one city and one place; the place's guides keep list order, so index 0 is
        // the mp3 audio guide and index 1 the mp4 video guide, as the player tests expect.
        val guides = JSONObject().put("jp", JSONObject().put("name", "Japan").put("cities", JSONObject()
            .put("kyoto", JSONObject().put("name", "Kyoto").put("coordinates", JSONObject().put("lat", 35.01).put("long", 135.77))
                .put("places", JSONObject().put("p1", JSONObject().put("name", "Golden Pavilion")
                    .put("coordinates", JSONObject().put("lat", 35.039).put("long", 135.729))
                    .put("images", org.json.JSONArray().put(file("pavilion.jpg", "jpg")))
                    .put("guides", org.json.JSONArray()
                        .put(JSONObject().put("title", "Main Hall").put("duration", 90).put("size", 5)
                            .put("url", file("hall.mp3", "hall audio")))
                        .put(JSONObject().put("title", "Garden walk").put("duration", 60).put("size", 6)
                            .put("url", file("garden.mp4", "garden video")))))))))
        DataHelper.saveData(context, "json_data", guides.toString())
    }

    private fun openGuides(): AudioGuidesActivity {
        storedGuides()
        // json_extra is set here; the access-check test opens the same screen without it and
        // without stored guides, and meets the code dialog.
        val guides = Robolectric.buildActivity(AudioGuidesActivity::class.java,
            Intent(context, AudioGuidesActivity::class.java).putExtra("json_extra", true)).setup().get()
        idle()
        return guides
    }

    private fun rows(recycler: RecyclerView): RecyclerView {
        // Robolectric gives a RecyclerView no view holders until it is measured and laid out;
        // without this, findViewHolderForAdapterPosition returns null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 4000)
        return recycler
    }

    /** Taps row [position] of [recycler] in [from] and opens the screen it starts. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> tapRow(from: Activity, recycler: Int, position: Int): T {
        // If the tap starts no activity, nextStartedActivity is null and the next line throws; the
        // class is taken from the intent and cast to T unchecked.
        rows(from.findViewById(recycler)).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
            .also { idle() }
    }

    private fun openPlace(): PlaceAudiosActivity {
        val guides = openGuides()
        val cities = tapRow<Activity>(guides, R.id.rvList, 0)
        val places = tapRow<Activity>(cities, R.id.rvCities, 0)
        return tapRow(places, R.id.rvLocations, 0)
    }

    /** Taps the map where [symbol] is drawn. */
    private fun tapMap(map: MapView, symbol: com.mapbox.mapboxsdk.plugins.annotation.Symbol) {
        var point: android.graphics.PointF? = null
        // point is set only when the map-ready callback runs during idle; if it never runs, the !!
        // below throws.
        map.getMapAsync { point = it.projection.toScreenLocation(symbol.latLng) }
        idle()
        val now = SystemClock.uptimeMillis()
        // A down and an up at one instant and one spot make a tap at the symbol's pixel; two
        // seconds of looper time then let the map handle it.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point!!.x, point!!.y, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point!!.x, point!!.y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun withoutACodeTheGuidesStayBehindTheAccessCheck() {
        val guides = Robolectric.buildActivity(AudioGuidesActivity::class.java).setup().get()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btn_ok_dialog).performClick()
        assertTrue(dialog.isShowing)
        assertEquals(0, guides.findViewById<RecyclerView>(R.id.rvList).adapter!!.itemCount)
        dialog.findViewById<View>(R.id.btn_cancel_dialog2).performClick()
        assertTrue(guides.isFinishing)
    }

    @Test
    fun countryCityAndPlaceAreBrowsedFromTheListAndTheMap() {
        val guides = openGuides()
        val cities = tapRow<Activity>(guides, R.id.rvList, 0)
        assertEquals("Japan", (cities as androidx.appcompat.app.AppCompatActivity).supportActionBar!!.title)
        val places = tapRow<Activity>(cities, R.id.rvCities, 0)
        assertEquals(1, places.findViewById<RecyclerView>(R.id.rvLocations).adapter!!.itemCount)
        val place = tapRow<Activity>(places, R.id.rvLocations, 0)
        assertEquals("Golden Pavilion", place.findViewById<TextView>(R.id.tvPlaceName).text.toString())
        assertEquals(2, place.findViewById<RecyclerView>(R.id.rvDetail).adapter!!.itemCount)

        val map = guides.findViewById<MapView>(R.id.mapViewAG)
        // A real 1080 by 1920 size lets the map's projection turn symbol coordinates into pixels
        // for tapMap.
        map.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        map.layout(0, 0, 1080, 1920)
        // There is one symbol per city; tapping it adds one symbol for the city's single place,
        // and tapping that shows the place on this same screen.
        assertEquals(1, guides.symbolCitiesList.size)
        tapMap(map, guides.symbolCitiesList.single())
        assertEquals(1, guides.symbolPlacesList.size)
        tapMap(map, guides.symbolPlacesList.single())
        assertEquals("Golden Pavilion", guides.findViewById<TextView>(R.id.tvPlaceName).text.toString())
        guides.findViewById<View>(R.id.btnPlayAG).performClick()
        assertEquals(2, guides.findViewById<RecyclerView>(R.id.rvDetail).adapter!!.itemCount)
    }

    @Test
    fun aPlacesGuidesAreDownloaded() {
        val place = openPlace()
        place.findViewById<View>(R.id.ivDownload).performClick()
        // Names have their spaces turned into hyphens: "Golden Pavilion" gives Golden-Pavilion and
        // "Main Hall" gives Main-Hall.mp3, and both guides are expected with an .mp3 extension.
        val folder = File(context.filesDir, "audioGuides/Golden-Pavilion")
        // The copies are not finished when the click returns, so the test waits until the second
        // file exists and the first has content.
        idleUntil { File(folder, "Garden-walk.mp3").exists() && File(folder, "Main-Hall.mp3").length() > 0 }
        assertEquals("hall audio", File(folder, "Main-Hall.mp3").readText())
        assertEquals("garden video", File(folder, "Garden-walk.mp3").readText())
        idle()
        assertEquals(View.VISIBLE, place.findViewById<ImageView>(R.id.ivDownload).visibility)
        assertTrue(place.audioGuidePlace.guides.all { it.isDownloaded })
    }

    @Test
    fun audioPlayerPlaysAndAnswersItsNotificationActions() {
        val place = openPlace()
        val guide = place.audioGuidePlace.guides[0]
        // ShadowMediaPlayer prepares only sources it has info for: here a 90000 ms track with no
        // preparation delay, keyed by the guide's URL string.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(guide.url), ShadowMediaPlayer.MediaInfo(90000, 0))
        val service = Robolectric.buildService(MediaPlayerService::class.java).create()
        // Registering the created service's binder for its component makes the player's
        // bindService reach that same instance.
        shadowOf(context as Application).setComponentNameAndServiceForBindService(
            ComponentName(context, MediaPlayerService::class.java), service.get().onBind(null))

        rows(place.findViewById(R.id.rvDetail)).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(place).nextStartedActivity
        val controller = Robolectric.buildActivity(AudioPlayerActivity::class.java, intent).setup()
        val player = controller.get()
        assertEquals("Main Hall", player.findViewById<TextView>(R.id.tvFilename).text.toString())
        // Robolectric records startService calls without running them, so the player's start is
        // replayed into the service, with start ids 1, 2 and 3 here and below.
        service.withIntent(shadowOf(context).nextStartedService).startCommand(0, 1)
        idle()
        assertTrue(service.get().isPlaying)

        controller.pause().resume().pause()
        // Resuming again leaves one receiver for the notification's actions.
        assertEquals(1, shadowOf(context as Application).registeredReceivers.count { it.intentFilter.hasAction("com.belrizo.audioguides.player_action") })
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        val shown = notifications.single()
        assertEquals(listOf("Pause", "Stop"), shown.actions.map { it.title.toString() })

        // Each action's PendingIntent keeps the intent it would send; replaying it into the
        // service does what tapping the action would, with Pause at index 0 and Stop at index 1.
        service.withIntent(shadowOf(shown.actions[0].actionIntent).savedIntent).startCommand(0, 2)
        idle()
        assertTrue(!service.get().isPlaying)
        service.withIntent(shadowOf(shown.actions[1].actionIntent).savedIntent).startCommand(0, 3)
        idle()
        assertTrue(player.isFinishing)
    }

    @Test
    fun videoGuidePlaysInTheVideoPlayer() {
        val place = openPlace()
        val guide = place.audioGuidePlace.guides[1]
        // Keyed by the context-and-Uri form of data source, unlike the audio guide's plain URL
        // string.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, android.net.Uri.parse(guide.url)),
            ShadowMediaPlayer.MediaInfo(60000, 0))
        val video = tapRow<VideoPlayerActivity>(place, R.id.rvDetail, 1)
        assertNotNull(video.exoPlayer)
        // Three seconds of looper time pass; a position of 2000 ms or more shows that playback ran
        // through most of them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(video.exoPlayer!!.playWhenReady)
        assertTrue(video.exoPlayer!!.currentPosition >= 2000)
    }
}
