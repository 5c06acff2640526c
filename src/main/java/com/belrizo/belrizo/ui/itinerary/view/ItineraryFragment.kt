/*
 * Shows the trip itinerary as a list with sticky headers and routes taps on items to detail,
 * flight, profile or survey screens. It fills the list, header image, weather widget, hotel
 * shortcut and feedback dialogs from view model LiveData, shared UserHelper values and appStore
 * state. onCreateView must run before the observers in onViewCreated, since they all write to
 * binding. Two Handlers hold delayed work: weather polling with a retry budget, and a feedback
 * check that runs after each list update. onDestroy clears both. An admin-only button opens a
 * bottom dialog for creating events, hotels, travels or flights.
 */
package com.belrizo.belrizo.ui.itinerary.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.belrizo.audioguides.store.DataHelper
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.EventTrip
import com.belrizo.domain.entities.FlightTrip
import com.belrizo.domain.entities.HeaderActivityTrip
import com.belrizo.domain.entities.SurveyTrip
import com.belrizo.domain.entities.TravelTrip
import com.belrizo.domain.usecases.base.State
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.databinding.FragmentItineraryBinding
import com.belrizo.belrizo.dialog.feedback.DialogFeedback
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Birthday
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.redux.actions.InitializeCountriesList
import com.belrizo.belrizo.redux.actions.InitializeDestinationsList
import com.belrizo.belrizo.redux.actions.InitializeItineraryList
import com.belrizo.belrizo.redux.actions.InitializeLocationsList
import com.belrizo.belrizo.store
import com.belrizo.belrizo.ui.home.view.HomeActivity
import com.belrizo.belrizo.ui.itinerary.adapter.ItineraryAdapter
import com.belrizo.belrizo.ui.itinerary.viewmodel.ItineraryViewModel
import com.belrizo.belrizo.ui.newactivity.newevent.view.NewEventActivity
import com.belrizo.belrizo.ui.newactivity.newflight.view.NewFlightActivity
import com.belrizo.belrizo.ui.newactivity.newtravel.view.NewTravelActivity
import com.belrizo.belrizo.ui.profile.view.ProfileActivity
import com.belrizo.belrizo.ui.tools.weather.utils.GetWeatherInfo
import com.belrizo.belrizo.ui.tools.weather.view.WeatherActivity
import com.belrizo.belrizo.ui.utils.viewmap.view.ViewMapActivity
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.FileUtils
import com.belrizo.belrizo.utils.StickHeaderItemDecoration

import java.io.File
import java.util.Date

import org.koin.android.viewmodel.ext.android.viewModel

class ItineraryFragment : Fragment() {

    /**
     * Assigned in onCreateView. onResume, every observer and the weather callbacks write through
     * it, so none of them may run before the view is created.
     */
    lateinit var binding: FragmentItineraryBinding
    /**
     * Assigned only when the host is a HomeActivity. The loading-state observer in onViewCreated
     * reads it, so that observer relies on this host type.
     */
    private lateinit var homeActivity: HomeActivity
    private var storeChatActivated: Boolean = false

    internal val viewModel: ItineraryViewModel by viewModel()

    /**
     * Separate handlers let the feedback and weather work each be cleared with
     * removeCallbacksAndMessages(null) without cancelling the other.
     */
    private val handlerFeedback = Handler()
    private val handlerWeather = Handler()

    /**
     * Id of the hotel stay that covers the current date, or empty when there is none. The hotel
     * button does nothing while it is blank.
     */
    private var actualHotelId = ""


    companion object {
        fun newInstance(): ItineraryFragment {
            return ItineraryFragment()
        }
    }

    /**
     * Created lazily, on first use in onViewCreated, where it is both the RecyclerView adapter and
     * the source of the sticky header decoration.
     */
    private val adapter: ItineraryAdapter by lazy {
        // Branch order matters: FlightTrip and Birthday are matched first, any other non-survey
        // item opens the generic detail screen, and only SurveyTrip reaches the quiz.
        ItineraryAdapter { activity ->

            when (activity) {
                is FlightTrip -> {
                    goIntent(FlightDetailActivity::class.java,
                        Bundle().apply {
                            putString("activity_id", activity.id)
                        })
                }
                is Birthday -> {
                    // May yield null; the cast to Parcelable? passes that null on as the extra.
                    val userTrip = UserHelper.tripUserByKey(activity.userId)
                    startActivity(Intent(context, ProfileActivity::class.java).apply {
                        putExtra("extra_profile_data", userTrip as Parcelable?)
                    })
                }
                !is SurveyTrip -> {
                    goIntent(ItineraryDetailActivity::class.java, Bundle().apply {
                        putString("activity_id", activity.id)
                    })
                }
                else -> goIntent(SurveyQuizActivity::class.java,
                    Bundle().apply {
                        putString("activity_id", activity.id)
                    })

            }
        }
    }

    /**
     * The Runnable keeps the list it was built from, so it checks the items as they were when it
     * was posted. For each EventTrip or TravelTrip that has feedback, where the current user is an
     * attendee and has not rated yet, it shows one dialog. Several qualifying items can open
     * several dialogs in one run.
     */
    private fun runnableFeedback(activityList: List<ActivityTrip>): Runnable {
        return Runnable {

            for (itinerary in activityList) {
                if (itinerary is EventTrip || itinerary is TravelTrip) {
                    itinerary.apply {

                        if (hasFeedback() && !ratings.containsKey(UserHelper.uid)) {

                            if (attendees.containsKey(UserHelper.uid)) {

                                // A tag built from the item id lets a later run see that this
                                // item's dialog is already showing and skip it, avoiding
                                // duplicates.
                                val dialogTag = "Dialog:" + this.id
                                val prev = parentFragmentManager.findFragmentByTag(dialogTag)

                                if (prev == null) {
                                    val fragment = DialogFeedback()
                                    // The user cannot dismiss this dialog with back or an outside
                                    // tap. That differs from the dialog shown by the
                                    // shouldShowFeedback observer.
                                    fragment.isCancelable = false
                                    fragment.arguments = Bundle().apply {
                                        putString(
                                            "extra_itinerary_id",
                                            itinerary.id
                                        )
                                    }
                                    fragment.show(parentFragmentManager, dialogTag)
                                }
                            }
                        }
                    }
                }
            }

            // Runs after the loop whether or not any dialog was shown.
            CommonUtils.findCurrentCity()
        }
    }

    private fun runnableWeather(): Runnable {
        return Runnable {
            // By the time the delayed Runnable fires, the fragment may have no context; in that
            // case the check is skipped.
            context?.let { ctx ->
                checkWeather(ctx)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A known current city on a non-virtual trip shows that city's destination id and the
        // itinerary header. Otherwise the generic header is used.
        if (UserHelper.currentCity.name.isNotBlank() &&
            !UserHelper.tripData.virtual
        ) {

            binding.currentCity = UserHelper.currentCity.destinId
            CommonUtils.loadItineraryHeader(binding.coverImageItinerary)

        } else {
            CommonUtils.loadHeader(binding.coverImageItinerary)
        }

        CommonUtils.loadHeader(binding.coverImageItinerary)

        // The final header choice depends on emptyItinerary, which the list observer sets to false
        // once a non-empty list arrives.
        if (UserHelper.emptyItinerary) {
            CommonUtils.loadHeader(binding.coverImageItinerary)
        } else {
            CommonUtils.loadItineraryHeader(binding.coverImageItinerary)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_itinerary, container, false)

        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        binding.tripData = UserHelper.tripData
        // Starts as the trip name and is replaced with the city's destination id once a current
        // city is known.
        binding.currentCity = UserHelper.tripData.name
        binding.isAdmin = CommonUtils.userIsAdmin()

        binding.btnTest2.setOnClickListener {

        }

        // Only admins see the create button.
        binding.btnFab.visibility = if (!CommonUtils.userIsAdmin()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        binding.btnFab.setOnClickListener {
            createNewActivityDialog()?.show()
        }

        binding.btnViewMap.setOnClickListener {
            goIntent(ViewMapActivity::class.java)
        }

        binding.btnViewMap.text = "${getString(R.string.view_map)} >"

        binding.btnHotel.setOnClickListener {
            if (actualHotelId.isNotBlank()) {
                goIntent(ItineraryDetailActivity::class.java, Bundle().apply {
                    putString("activity_id", actualHotelId)
                })
            }
        }

        binding.weatherLayout.setOnClickListener {

            // The cover image and weather icon are paired with the transition names "cover" and
            // "icon" for the shared element animation.
            val imageView = Pair.create<View, String>(requireView().findViewById<ImageView>(R.id.coverImageItinerary), "cover")
            val icon = Pair.create<View, String>(requireView().findViewById<ImageView>(R.id.ivWeatherIcon), "icon")

            // The `activity` inside the initializer is still the fragment's host activity. The new
            // local of the same name only shadows it after this declaration.
            val activity = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity as Activity, imageView, icon
            )

            val intent = Intent(
                requireActivity(), WeatherActivity::class.java
            )

            intent.putExtra("destin_id_extra", UserHelper.currentCity.destinId)


            startActivity(intent, activity.toBundle())

        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same adapter instance feeds both the rows and the sticky header decoration, so
        // headers follow the current data.
        requireView().findViewById<RecyclerView>(R.id.recyclerItinerary).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerItinerary).addItemDecoration(
            StickHeaderItemDecoration(
                adapter
            )
        )

        if (activity is HomeActivity) {
            homeActivity = activity as HomeActivity
        }

        UserHelper.subGroupsLoaded.observe(viewLifecycleOwner, Observer {
            Log.d("HOME", "Observer -> subGroupsLoaded = $it")
            if (it) viewModel.initObserverChangeUseCase(requireContext())
        })

        // All four initialize actions are dispatched every time the view is created, including
        // after returning from the back stack.
        store.dispatch(InitializeItineraryList())
        store.dispatch(InitializeLocationsList())
        store.dispatch(InitializeDestinationsList())
        store.dispatch(InitializeCountriesList())

        // Weather is polled only for non-virtual trips. Trace: the first check runs after 5000 ms
        // with 3 tries. Each failure takes one try and retries 3000 ms later, so the attempts fall
        // near 5, 8, 11 and 14 s. The fourth failure, at 0 tries, hides the spinner.
        if (context != null && !UserHelper.tripData.virtual) {

            binding.loadingWeather.visibility = View.VISIBLE
            UserHelper.weatherTries = 3
            handlerWeather.postDelayed(runnableWeather(), 5000)

        }

        // Only the second branch of either acts. It stores the contact in the shared contactsMap
        // under its cid and republishes the whole map so other observers see the addition.
        viewModel.contactsObserverResult.observe(viewLifecycleOwner, Observer { response ->

            response.either({ }, { contactTrip ->
                Log.d("ITIN_", "Added contact")
                appStore.state.contactsMap[contactTrip.cid] = contactTrip
                UserHelper.contactsTripObservable.value = appStore.state.contactsMap
                contactTrip
            })

        })

        // Drives the HomeActivity loading indicator. Only LOAD_COMPLETE also triggers
        // firstItineraryLoad, and every other state just hides the indicator.
        viewModel.getActivityObserverState.observe(viewLifecycleOwner, Observer { response ->
            when (response) {
                State.LOADING_DATA -> {
                    homeActivity.viewModel.visible.value = View.VISIBLE
                }
                State.LOAD_COMPLETE -> {
                    homeActivity.viewModel.visible.value = View.GONE
                    viewModel.firstItineraryLoad()

                }
                else -> homeActivity.viewModel.visible.value = View.GONE
            }
        })

        UserHelper.subGroupItemChanged.observe(viewLifecycleOwner, Observer {

            if (it) {
                viewModel.reloadFromSubGroup()
            }

        })

        // Each fetched activity is handed back to the view model for validation; failures are
        // ignored.
        viewModel.getActivityObserverResult.observe(viewLifecycleOwner, Observer { response ->
            response.either({ }, { activityTrip ->
                viewModel.validateActivityData(activityTrip)
            })
        })

        // Any pending feedback check is cancelled first, so only the newest list gets one. An
        // empty list changes nothing: the adapter, the empty-state layout and emptyItinerary keep
        // their previous values.
        viewModel.itineraryListData.observe(viewLifecycleOwner, Observer { items ->

            handlerFeedback.removeCallbacksAndMessages(null)

            if (items.isNotEmpty()) {

                requireView().findViewById<ConstraintLayout>(R.id.layoutNoActivities).visibility = View.GONE

                // The shared sorted list is the same list given to the adapter, so indexes into it
                // match adapter positions.
                appStore.state.itineraryListSorted = items


                // first activity that has not ended yet
                val date = Date()
                // Header rows are excluded so that the highlighted and scrolled-to item is a real
                // activity; id is empty when every activity has ended.
                val first = items.firstOrNull { it.endDate > date && it !is HeaderActivityTrip }

                val id = first?.id ?: ""

                adapter.setData(items, id)


                val index = appStore.state.itineraryListSorted.indexOfFirst { it.id == id }

                requireView().findViewById<RecyclerView>(R.id.recyclerItinerary)?.run {
                    // An index other than 0 scrolls to that activity, while index 0 scrolls to the
                    // last row instead. For example, with 8 rows and the first unfinished activity
                    // at 0, position 7 is shown.
                    if (index != 0)
                        scrollToPosition(index)
                    else if (index == 0) {
                        scrollToPosition(appStore.state.itineraryListSorted.lastIndex)
                    }
                }

                // The feedback check waits 3000 ms after this list arrives. If another list
                // arrives first, the wait is cancelled and starts again.
                handlerFeedback.postDelayed(runnableFeedback(items), 3000)
                if (UserHelper.currentCity.name.isNotBlank() && !UserHelper.tripData.virtual) {
                    binding.currentCity = UserHelper.currentCity.destinId
                    CommonUtils.loadItineraryHeader(binding.coverImageItinerary)
                } else {
                    CommonUtils.loadHeader(binding.coverImageItinerary)
                }

                checkHotel(items)

                // From here on, onResume picks the itinerary header instead of the generic one.
                UserHelper.emptyItinerary = false

            }
        })

        // Emits an itinerary id. Any dialog already shown under the same tag is dismissed first,
        // so one dialog per item remains. This dialog keeps the default cancelable setting.
        viewModel.shouldShowFeedback.observe(viewLifecycleOwner, Observer {

            val fragment = DialogFeedback().apply {
                arguments = Bundle().apply {
                    putString(
                        "extra_itinerary_id",
                        it
                    )
                }
            }

            val dialogTag = "Dialog:" + it
            val prev = parentFragmentManager.findFragmentByTag(dialogTag)

            prev?.also {
                (prev as DialogFeedback).dismiss()
            }

            fragment.show(parentFragmentManager, dialogTag)

        })

        // Stores the audio guide JSON under "json_data", the key configureAudioGuides reads. Once
        // a non-empty value is stored, the fetch is no longer started.
        viewModel.observerAGResult.observe(viewLifecycleOwner, Observer {
            it.either({ }) { jsonString ->
                Log.d("AUIDO_GUIDES", jsonString)
                DataHelper.saveData(requireContext(), "json_data", jsonString)
                jsonString
            }
        })


        // Runs on every trip change. It refreshes the admin flag and header, switches between the
        // regular and virtual layouts, and applies the bindings at once before audio guides are
        // configured.
        UserHelper.tripObservable.observe(viewLifecycleOwner, Observer { trip ->
            binding.isAdmin = CommonUtils.userIsAdmin()
            binding.tripData = trip
            CommonUtils.loadItineraryHeader(binding.coverImageItinerary)

            if (trip.virtual) {
                binding.linearLayout8.visibility = View.GONE
                binding.layoutVirtual.visibility = View.VISIBLE
            } else {
                binding.linearLayout8.visibility = View.VISIBLE
                binding.layoutVirtual.visibility = View.GONE
            }


            binding.executePendingBindings()

            configureAudioGuides(trip)
        })
    }

    /**
     * Starts the audio guide fetch only for trips with audio guides, only when no JSON is stored
     * yet, and only while a context exists.
     */
    private fun configureAudioGuides(trip: Trip) {
        if (trip.audio_guides) {
            context?.let {
                val jsonString = DataHelper.getData(it, "json_data")

                if (jsonString.isEmpty()) {
                    viewModel.initAudioGuidesObserver()
                }
            }
        }
    }

    private fun checkWeather(context: Context) {
        // Clears any queued weather Runnable so that a retry posted here does not stack on an
        // older one.
        handlerWeather.removeCallbacksAndMessages(null)

        GetWeatherInfo.checkForUpdates(context) {
            // A successful update hides the spinner. The widget is shown only if
            // weather_<tripId>.json exists under filesDir/weatherData, the current city has a
            // destination id and getCurrentlyWeather reports success; otherwise it is hidden.
            if (it) {
                binding.loadingWeather.visibility = View.GONE

                val file = File(context.filesDir, "weatherData")

                if (FileUtils.validateExistsFile("weather_${UserHelper.tripId}.json", file)) {

                    if (UserHelper.currentCity.destinId.isNotBlank()) {

                        CommonUtils.getCurrentlyWeather(
                            UserHelper.currentCity.destinId,
                            binding.ivWeatherIcon,
                            binding.tvWeatherTemp
                        ) {
                            if (it) {
                                binding.weatherLayout.visibility = View.VISIBLE
                            } else {
                                binding.weatherLayout.visibility = View.GONE
                            }
                        }
                    }
                }
            } else {
                // The retry counter lives in UserHelper, not in this fragment. onViewCreated
                // resets it to 3 each time it starts polling.
                if (UserHelper.weatherTries > 0) {
                    Log.d("WEATHER:", "get weather Try number: ${UserHelper.weatherTries}")
                    UserHelper.weatherTries -= 1
                    Log.d("WEATHER:", "NOW: ${UserHelper.weatherTries}")
                    handlerWeather.postDelayed(runnableWeather(), 3000)
                } else {
                    if (UserHelper.weatherTries == 0) {
                        Log.d("WEATHER:", "No tries left")
                        binding.loadingWeather.visibility = View.GONE
                    }
                }
            }
        }


    }

    /**
     * Stops delayed feedback and weather work so it cannot run after the fragment is gone. It also
     * empties the shared itineraryList, which any other reader of appStore then sees empty.
     */
    override fun onDestroy() {
        super.onDestroy()
        handlerFeedback.removeCallbacksAndMessages(null)
        handlerWeather.removeCallbacksAndMessages(null)
        appStore.state.itineraryList.clear()
    }

    /**
     * Returns null when the fragment has no context. Otherwise it returns an untitled dialog
     * anchored to the bottom with a transparent background, which the caller must show.
     */
    private fun createNewActivityDialog(): AlertDialog? {
        context?.let { ctx ->
            val builder = AlertDialog.Builder(ctx)
            val inflater = LayoutInflater.from(ctx)
            val view: View = inflater.inflate(R.layout.dialog_new_activity, null)
            builder.setView(view)

            val dialog = builder.create()
            dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.gravity = Gravity.BOTTOM

            view.findViewById<TextView>(R.id.btn_cancel_dialog).setOnClickListener {
                dialog.dismiss()
            }

            view.findViewById<ImageButton>(R.id.ibtn_event).setOnClickListener {

                val intent = Intent(context, NewEventActivity::class.java)
                ContextCompat.startActivity(requireContext(), intent, null)
                dialog.dismiss()
            }

            view.findViewById<ImageButton>(R.id.ibtn_travel).setOnClickListener {
                val intent = Intent(context, NewTravelActivity::class.java)
                ContextCompat.startActivity(requireContext(), intent, null)
                dialog.dismiss()
            }

            // Hotels reuse the event creation screen, with the is_hotel extra set to true.
            view.findViewById<ImageButton>(R.id.ibtn_hotel).setOnClickListener {

                val intent = Intent(context, NewEventActivity::class.java)
                intent.putExtra("is_hotel", true)
                ContextCompat.startActivity(requireContext(), intent, null)
                dialog.dismiss()
            }

            view.findViewById<ImageButton>(R.id.ibtn_flight).setOnClickListener {
                ContextCompat.startActivity(requireContext(), Intent(context, NewFlightActivity::class.java), null)
                dialog.dismiss()
            }


            return dialog
        }
        return null

    }

    /**
     * Hotels are checked in list order and the first current stay ends the search, so a later
     * stay after it does not hide the button.
     */
    private fun checkHotel(activityList: List<ActivityTrip>) {

        // A stay counts as current when startDate <= now <= hotelEndingDate, endpoints included.
        // Checkout entries, marked by "-hotel-checkout" in the id, are ignored. If the list has no
        // hotel events at all, the button and actualHotelId keep their previous values.
        val date = Date()
        for (activity in activityList) {
            if (activity is EventTrip) {

                if (activity.isHotel && !activity.id.contains("-hotel-checkout")) {

                    if (date <= activity.hotelEndingDate && date >= activity.startDate) {
                        binding.btnHotel.visibility = View.VISIBLE
                        actualHotelId = activity.id
                        return
                    } else {
                        binding.btnHotel.visibility = View.GONE
                        actualHotelId = ""
                    }

                }
            }
        }
    }


}
