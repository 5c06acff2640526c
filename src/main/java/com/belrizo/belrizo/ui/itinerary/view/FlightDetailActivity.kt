/*
 * Shows one flight from the app store's sorted itinerary list, found by the id passed under
 * ACTIVITY_ID, and fills the screen from flight data cached as JSON files. onCreate prefers the
 * stored status file and hands it to parseData. Without that file, the stored schedule file fills
 * only the two airports. A swipe refresh asks FlightStatsApi for a fresh status and passes the
 * returned text to parseData, which redraws status, airports, times, gates, airline and code. The
 * flight, the status response and the schedule are held in fields between these steps.
 */
package com.belrizo.belrizo.ui.itinerary.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belrizo.domain.entities.FlightTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.databinding.ActivityFlightDetailBinding
import com.belrizo.belrizo.getAppStore
import com.belrizo.belrizo.ui.itinerary.viewmodel.FlightDetailViewModel
import com.belrizo.belrizo.ui.newactivity.newflight.API.FlightStatsApi
import com.belrizo.belrizo.ui.newactivity.newflight.API.FlightStatusResponse
import com.belrizo.belrizo.ui.newactivity.newflight.API.ScheduledFlightResponse
import com.belrizo.belrizo.ui.newactivity.newflight.view.NewFlightActivity
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.DateUtils
import com.belrizo.belrizo.utils.FileUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class FlightDetailActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned first thing in onCreate after the theme call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityFlightDetailBinding

    /**
     * Stays null when no itinerary matches the id. Then onCreate fills nothing from it, onRefresh
     * only stops the spinner, and the edit menu passes a null id.
     */
    private var flight: FlightTrip? = null

    private var flightStatusResponse: FlightStatusResponse? = null
    private var flightSchedule: ScheduledFlightResponse? = null
    private var statusSize: Int = 0

    /**
     * 12-hour clock with an AM/PM marker in the default locale, shared by departure and arrival,
     * so the day of those times is not shown.
     */
    private val sdf = SimpleDateFormat("hh:mm aa", Locale.getDefault())

    private val viewModel: FlightDetailViewModel by lazy {
        ViewModelProvider(this).get(FlightDetailViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_flight_detail)
        setSupportActionBar(findViewById(R.id.toolbarItinerary))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Read under the ACTIVITY_ID key declared in ItineraryDetailActivity's file.
        val itineraryID = intent?.extras?.getString(ACTIVITY_ID)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // get itinerary
        getAppStore().state.itineraryListSorted.forEach {
            // Every match overwrites flight, so with duplicate ids the last one wins. The cast
            // throws ClassCastException if the matched item is not a FlightTrip.
            if (it.id == itineraryID)
                flight = it as FlightTrip
        }

        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        binding.swipeLayout.setOnRefreshListener(this)

        // A local copy lets the null check smart-cast the mutable property for the whole block.
        val it = flight

        if (it != null) {
            binding.tvFlightName.text = it.name
            binding.tvDescription.text = it.description

            // check if exists status file download
            val fileDownloads = File(this.filesDir, "flights")
            val exists =
                FileUtils.validateExistsFile("${it.id}-status.json", fileDownloads)
            if (exists) {
                val statusData =
                    CommonUtils.readScheduleOrStatusInfo(this, it.id, true)
                // A null read leaves the screen showing only the name and the description.
                if (statusData != null) {
                    parseData(statusData)
                }
            } else {
                // get schedule info
                val flightData =
                    CommonUtils.readScheduleOrStatusInfo(this, it.id, false) ?: "{}"
                val jsonScheduledItem = JSONObject(flightData)
                // No schedule yet, or none for an unknown flight: only the name shows
                if ((jsonScheduledItem.optJSONArray("scheduledFlights")?.length() ?: 0) == 0) return
                flightSchedule = ScheduledFlightResponse(jsonScheduledItem)
                // Set schedule
                val flightDepartureAirport = flightSchedule!!.scheduledFlights.first()
                val airportDepartureIndex =
                    flightSchedule!!.appendix.getAirportIndex(flightDepartureAirport.departureAirportFsCode ?: "")
                // getAirportIndex gives -1 when the code is not in the appendix. Returning here
                // also skips the arrival airport.
                if (airportDepartureIndex == -1) return
                val airport = flightSchedule!!.appendix.airports[airportDepartureIndex]
                binding.tvCityDepartureCode.text = airport.iata ?: "-"
                binding.tvCityDeparture.text = airport.city
                binding.tvDepartureCityTk.text = airport.city

                val airportArrivalIndex = flightSchedule!!.appendix.getAirportIndex(flightDepartureAirport.arrivalAirportFsCode ?: "")
                if (airportArrivalIndex == -1) return
                val airportArrival = flightSchedule!!.appendix.airports[airportArrivalIndex]
                binding.tvCityArrivalCode.text = airportArrival.iata ?: "-"
                binding.tvCityArrival.text = airportArrival.city
                binding.tvArrivalCityTk.text = airportArrival.city

            }
        }
    }

    /**
     * Called by the swipe layout. Every branch resets isRefreshing; otherwise the spinner would
     * keep turning.
     */
    override fun onRefresh() {
        val it = this.flight
        if (it != null) {
            // Year, month and day, zero-padded and joined by slashes, taken from departureDate.
            // Whether a fetch is allowed is judged from startDate instead.
            val departureDate =
                SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(it.departureDate)
            val canShowStatus = DateUtils.canCheckFlightStatus(it.startDate)
            if (canShowStatus) {
                FlightStatsApi.DownloadFlightStatus(
                        departureDate,
                        it.carrier, it.flightNumber, it.departureAirport, it.id
                ) {
                    // The text is parsed only when non-null, so a failed download leaves the last
                    // shown status in place.
                    binding.swipeLayout.isRefreshing = false
                    it?.let {
                        parseData(it)
                    }
                }
            } else {
                Toast.makeText(
                    applicationContext, "Not available",
                    Toast.LENGTH_SHORT
                ).show()
                binding.swipeLayout.isRefreshing = false
            }
        } else {
            binding.swipeLayout.isRefreshing = false
        }
    }

    /**
     * Fills the status section from a status JSON string, whether read from the cached file or
     * downloaded. It returns early at each lookup that fails. With no departure airport match,
     * only the status text and color are set. With no arrival match, departure details stay and
     * the rest is left as it was. With no airline match, the final status override is skipped too.
     */
    private fun parseData(content: String) {
        val jsonObject = JSONObject(content)
        // An unknown flight has no status: the screen stays as it is
        if (jsonObject.getJSONArray("flightStatuses").length() == 0) return
        flightStatusResponse = FlightStatusResponse(jsonObject)
        // Only the first status entry is shown.
        val flightStatus = flightStatusResponse!!.flightStatuses.first()

        val flightStatusHashMap = getStatus(flightStatus.status)
        binding.tvStatus.text = flightStatusHashMap["status"].toString()
        // getStatus always stores an Int under 'color', so this cast holds.
        binding.tvStatus.setTextColor((flightStatusHashMap["color"] as Int))

        val airportDepartureIndex =
                flightStatusResponse!!.appendix.getAirportIndex(flightStatus.departureAirportFsCode)
        if (airportDepartureIndex == -1) return
        val airport = flightStatusResponse!!.appendix.airports[airportDepartureIndex]
        binding.tvCityDepartureCode.text = airport.iata ?: "-"
        binding.tvCityDeparture.text = airport.city
        binding.tvDepartureCityTk.text = airport.city
        // The shown time falls back in this order: actual gate departure, then estimated, then the
        // scheduled local time, then the current time. The field is never left empty.
        val dateDeparture =
                sdf.format(
                        flightStatus.operationalTimes.actualGateDeparture?.dateLocal ?:
                        flightStatus.operationalTimes.estimatedGateDeparture?.dateLocal ?:
                        flightStatus.departureDate.dateLocal ?: Date()
                )
        binding.tvDepartureDate.text = dateDeparture
        binding.tvDepartureTerminal.text =
                flightStatus.airportResources.departureTerminal ?: "-"
        binding.tvDepartureGate.text =
                flightStatus.airportResources.departureGate ?: "-"

        // Arrival
        val airportArrivalIndex = flightStatusResponse!!.appendix.getAirportIndex(
                flightStatus.arrivalAirportFsCode
        )
        if (airportArrivalIndex == -1) return
        val airportArrival = flightStatusResponse!!.appendix.airports[airportArrivalIndex]
        binding.tvCityArrivalCode.text = airportArrival.iata ?: "-"
        binding.tvCityArrival.text = airportArrival.city
        binding.tvArrivalCityTk.text = airportArrival.city
        val dateArrival = sdf.format(
                (flightStatus.operationalTimes.actualGateArrival?.dateLocal ?:
                flightStatus.operationalTimes.estimatedGateArrival?.dateLocal ?:
                flightStatus.arrivalDate.dateLocal ?: Date())
        )
        binding.tvArrivalDate.text = dateArrival
        binding.tvArrivalTerminal.text = flightStatus.airportResources.arrivalTerminal ?: "-"
        binding.tvArrivalGate.text = flightStatus.airportResources.arrivalGate ?: "-"

        // Info
        val airlineIndex = flightStatusResponse!!.appendix.getAirlineIndex(
                flightStatus.carrierFsCode
        )
        if (airlineIndex == -1) return
        val airline = flightStatusResponse!!.appendix.airlines[airlineIndex]
        binding.tvAirline.text = airline.name
        // Example: airline fs code 'XY' and flight number 123 give 'XY 123'.
        val code = "${airline.fs} ${flightStatus.flightNumber}"
        binding.tvFlightCode.text = code

        // Check departure, Arrival status
        val currentDate = Date()
        // UTC arrival used for the comparison. It has the same actual, estimated and scheduled
        // fallback as the shown arrival time, but no current-time fallback.
        val checkArrivalDate = (flightStatus.operationalTimes.actualGateArrival?.dateUtc ?:
        flightStatus.operationalTimes.estimatedGateArrival?.dateUtc ?:
        flightStatus.arrivalDate.dateUtc)
        // For status A or S, the label turns into green 'Departed' once the current time is past
        // that arrival time; otherwise the getStatus text stays.
        if (flightStatus.status == "A" || flightStatus.status == "S") {
            if (currentDate.after(checkArrivalDate)) {
                binding.tvStatus.text = "Departed"
                binding.tvStatus.setTextColor(Color.GREEN)
            }
        } else if (flightStatus.status == "L") {
            // A landed flight shows its baggage claim on a second line only when a baggage value
            // is present. Example: baggage '7' gives 'Landed', then 'Baggage - 7' below it.
            if (!flightStatus.airportResources.baggage.isNullOrBlank()) {
                val baggage = "Landed\nBaggage - ${flightStatus.airportResources.baggage}"
                binding.tvStatus.text = baggage
                binding.tvStatus.setTextColor(Color.GREEN)
            }
        }
    }

    /**
     * Maps a status code to display text and color in a fresh HashMap, with keys 'status' (String)
     * and 'color' (Int). Codes not listed, including an empty one, fall to the same green
     * 'Scheduled' result as 'S'.
     */
    private fun getStatus(status: String): HashMap<String, Any> {
        return when (status) {
            "A" -> {
                HashMap<String, Any>().apply {
                    put("status", "Active")
                    put("color", Color.GREEN)
                }
            }
            "L" -> {
                HashMap<String, Any>().apply {
                    put("status", "Landed")
                    put("color", Color.GREEN)
                }
            }
            "U" -> {
                HashMap<String, Any>().apply {
                    put("status", "Unknown")
                    put("color", Color.GRAY)
                }
            }
            "DN" -> {
                HashMap<String, Any>().apply {
                    put("status", "Data source needed")
                    put("color", Color.RED)
                }
            }
            "NO" -> {
                HashMap<String, Any>().apply {
                    put("status", "Not Operational")
                    put("color", Color.RED)
                }
            }
            "C" -> {
                HashMap<String, Any>().apply {
                    put("status", "Canceled")
                    put("color", Color.RED)
                }
            }
            "D" -> {
                HashMap<String, Any>().apply {
                    put("status", "Diverted")
                    put("color", Color.GREEN)
                }
            }
            "R" -> {
                HashMap<String, Any>().apply {
                    put("status", "Redirected")
                    put("color", Color.RED)
                }
            }
            "S" -> {
                HashMap<String, Any>().apply {
                    put("status", "Scheduled")
                    put("color", Color.GREEN)
                }
            }
            else -> {
                HashMap<String, Any>().apply {
                    put("status", "Scheduled")
                    put("color", Color.GREEN)
                }
            }
        }
    }

    /**
     * The edit entry is inflated only for admins. Returning true shows the menu either way.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (CommonUtils.userIsAdmin())
            menuInflater.inflate(R.menu.menu_edit, menu)
        return true
    }

    /**
     * Edit opens NewFlightActivity with this flight's id under ACTIVITY_ID and then finishes this
     * screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_edit -> {
                val activityId = flight?.id
                val intent = Intent(this, NewFlightActivity::class.java)
                intent.putExtra(ACTIVITY_ID, activityId)
                startActivity(intent)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Up navigation behaves exactly like Back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
