package com.belrizo.belrizo

import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import com.belrizo.domain.entities.ActivityCoordinates
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.EventTrip
import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.TimeZone

/**
 * Jobs C1-C12: the trip's itinerary from Home's itinerary tab, its activities' details, joining,
 * check-in, attendees, rating, surveys, and the admin's events, hotels, travel legs and flights.
 */
@RunWith(RobolectricTestRunner::class)
class ItineraryTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val firestore = FirebaseFirestore.getInstance()

    @Suppress("UNCHECKED_CAST")
    @Before
    fun createProviders() {
        val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
        context.packageManager.getPackageInfo(context.packageName, flags).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun docs(trip: String, collection: String): Map<String, Map<String, Any?>> {
        val task = firestore.collection("groups").document(trip).collection(collection).get()
        idle()
        return task.result!!.documents.associate { it.id to it.data!! }
    }

    /** An event saved through the app's repository is stored as Firestore's mapper stores it and reads back whole. */
    @Test
    fun savedEventIsStoredAsFirestoreMapsItsLocation() {
        val repository = KoinContextHandler.get().get<ActivityRepository>(named("activityRepository"))
        val event = EventTrip().apply {
            name = "Museum"
            location.name = "Prado"
            location.wikiCode = "Q160112"
            location.timeZone = TimeZone.getTimeZone("Europe/Madrid")
            location.coordinates = ActivityCoordinates(40.41, -3.69)
            location.date = Date(1_900_000_000_000)
        }
        repository.createEventTrip("trip-map", event)
        idle()

        val (id, stored) = docs("trip-map", "events").entries.single().toPair()
        val location = stored["location"] as Map<*, *>
        assertEquals("Europe/Madrid", location["time_zone"])
        assertEquals("Q160112", location["wiki_code"])
        assertFalse(location.containsKey("timeZone") || location.containsKey("wikiCode"))
        assertEquals(Timestamp(Date(1_900_000_000_000)), location["date"])
        assertEquals(40.41, (location["coordinates"] as Map<*, *>)["latitude"])

        val read = MutableLiveData<Either<Failure, ActivityTrip>>()
        val seen = mutableListOf<ActivityTrip>()
        read.observeForever { (it as? Either.Success)?.let { s -> seen.add(s.value) } }
        repository.observeActivityTrip(context, read, MutableLiveData<State>(), "trip-map")
        idle()
        val back = seen.single() as EventTrip
        assertEquals(id, back.id)
        assertEquals("Prado", back.location.name)
        assertEquals("Q160112", back.location.wikiCode)
        assertEquals("Europe/Madrid", back.location.timeZone.id)
        assertEquals(-3.69, back.location.coordinates.longitude, 0.0)
        assertTrue(back.startDate.time > 0)
    }
}
