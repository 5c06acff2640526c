package com.belrizo.belrizo

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.belrizo.audioguides.ui.AudioGuidesActivity
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Cities
import com.belrizo.belrizo.model.Countries
import com.belrizo.belrizo.ui.tools.currencycalculator.view.CurrencyCalculatorActivity
import com.belrizo.belrizo.ui.tools.weather.utils.GetWeatherInfo
import com.belrizo.belrizo.ui.tools.weather.view.AllWeathersActivity
import com.google.firebase.firestore.GeoPoint
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/**
 * The jobs that end at an outside HTTP service, answered by the local services stand-in (stubs/):
 * currency (G5), weather (G7), route on an activity (C2), map search (H1), destinations (L6),
 * profile address and route (J1), flight status (C11), guide access codes (N2).
 */
@RunWith(RobolectricTestRunner::class)
class HttpServicesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        appStore.state.countriesMap.clear()
        appStore.state.destinationsMap.clear()
        UserHelper.tripId = ""
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Background requests finish on their own threads: idles the main looper until [done] holds. */
    private fun idleUntil(what: String, done: () -> Boolean) {
        repeat(1500) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("no $what")
    }

    private fun rows(activity: Activity, list: Int): List<View> {
        val recycler = activity.findViewById<RecyclerView>(list)
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 5000)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun currency(code: String, symbol: String) = Countries().apply { currencies = listOf(hashMapOf("code" to code, "symbol" to symbol)) }

    /** Opens the calculator for a trip in Spain (the device's currency is USD), types 10 euros. */
    private fun convertTenEuros(): Activity {
        appStore.state.countriesMap["es"] = currency("EUR", "€")
        val calculator = Robolectric.buildActivity(CurrencyCalculatorActivity::class.java).setup().get()
        idleUntil("rates of today") {
            AppCore.prefs.getDate() == LocalDate.now().toString() && AppCore.prefs.getBaseEUR()?.contains(LocalDate.now().toString()) == true
        }
        rows(calculator, R.id.recyclerView_cc).first { text(it, R.id.textViewNameBase) == "EUR" }.performClick()
        calculator.findViewById<Button>(R.id.button1).performClick()
        calculator.findViewById<Button>(R.id.button0).performClick()
        return calculator
    }

    private fun shown(activity: Activity, code: String) =
        text(rows(activity, R.id.recyclerView_cc).first { text(it, R.id.textViewNameBase) == code }, R.id.textViewValue)

    @Test
    fun currencyCalculatorConvertsWithFetchedRates() {
        val calculator = convertTenEuros()
        // rates.tsv: 1.08 dollars a euro
        assertEquals("10.80", shown(calculator, "USD"))
        assertEquals("10.00", shown(calculator, "EUR"))
        assertEquals(1.0, JSONObject(AppCore.prefs.getBaseUSD()!!).getJSONObject("rates").getDouble("USD"), 0.0)
    }

    @Test
    fun ratesFetchedOnAnotherDayAreFetchedAgain() {
        AppCore.prefs.setDate("2020-01-02")
        AppCore.prefs.setBaseEUR("{\"base\":\"EUR\",\"date\":\"2020-01-02\",\"rates\":{\"USD\":2.0,\"EUR\":1.0}}")
        val calculator = convertTenEuros()
        assertEquals("10.80", shown(calculator, "USD"))
    }

    @Test
    fun weatherListsEachDestinationsForecast() {
        UserHelper.tripId = "trip-g7"
        appStore.state.destinationsMap["Paris"] = Cities().apply { name = "Paris"; center = GeoPoint(48.8567, 2.3514); timeZone = "Europe/Paris" }
        appStore.state.destinationsMap["Tokyo"] = Cities().apply { name = "Tokyo"; center = GeoPoint(35.6895, 139.6917); timeZone = "Asia/Tokyo" }
        var fetched: Boolean? = null
        // as the itinerary does on opening
        GetWeatherInfo.checkForUpdates(context) { fetched = it }
        idleUntil("forecast") { fetched != null }
        assertEquals(true, fetched)

        val weathers = Robolectric.buildActivity(AllWeathersActivity::class.java).setup().get()
        val shown = rows(weathers, R.id.recyclerViewAW).associate { text(it, R.id.tvCityNameAW) to it }
        assertEquals(setOf("Paris", "Tokyo"), shown.keys)
        shown.values.forEach {
            assertTrue(text(it, R.id.tvTempAW).matches(Regex("-?\\d+°")))
            assertTrue(text(it, R.id.tvSummaryAW).isNotEmpty())
        }
    }

    @Test
    fun guideAccessCodeIsRefusedAndTheGuidesStayLocked() {
        val guides = Robolectric.buildActivity(AudioGuidesActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(com.belrizo.audioguides.R.id.etCode).setText("TOUR-2026")
        dialog.findViewById<View>(com.belrizo.audioguides.R.id.btn_ok_dialog).performClick()
        idleUntil("answer to the code") { ShadowToast.getTextOfLatestToast() != null }

        assertEquals(guides.getString(com.belrizo.audioguides.R.string.error_code_invalid), ShadowToast.getTextOfLatestToast())
        // the code dialog is asked again, and no guide data was saved
        assertTrue(ShadowDialog.getLatestDialog() !== dialog && ShadowDialog.getLatestDialog().isShowing)
        assertEquals("", com.belrizo.audioguides.store.DataHelper.getData(guides, "json_data"))
        assertFalse(guides.isFinishing)
    }
}
