/*
 * Builds the side-menu screen from a data-bound layout and keeps it in step with shared LiveData
 * held by UserHelper: the current trip, the trip user, company data and notifications. Add-on
 * buttons follow a flag map delivered by FirebaseHelper.observeAddons. Admins can open a switch
 * panel that queries Firestore for the user's trips and sorts them into now-traveling, upcoming
 * and past lists. Picking a trip takes two steps: the adapter callback stores the pick and asks
 * for company data, then the getCompanyDataDone observer clears local trip state, writes
 * membership to the Realtime Database and restarts at SplashActivity.
 */
package com.belrizo.belrizo.ui.menu

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.belrizo.audioguides.ui.AudioGuidesActivity
import com.belrizo.domain.common.UserTripLocationType
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.calls.classes.VoiceRegister
import com.belrizo.belrizo.databinding.FragmentMenuBinding
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.extension.toast
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Companies
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.ui.login.view.LoginActivity
import com.belrizo.belrizo.ui.menu.viewmodel.MenuViewModel
import com.belrizo.belrizo.ui.profile.editprofile.view.EditProfileActivity
import com.belrizo.belrizo.ui.splash.SplashActivity
import com.belrizo.belrizo.ui.trip.adapter.StringRecyclerAdapter
import com.belrizo.belrizo.ui.trip.view.NewTripActivity
import com.belrizo.belrizo.ui.trip.view.OnBoardingMyMapsFragment
import com.belrizo.belrizo.ui.utils.FAQ.view.FAQFragment
import com.belrizo.belrizo.ui.utils.notificationcenter.NotificationCenterActivity
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.ImageUtils

import java.util.Date

class MenuFragment : Fragment() {
  lateinit var binding: FragmentMenuBinding
  /**
   * Trip picked in the switch panel. The getCompanyDataDone observer acts only when this is
   * non-null, so a done signal that arrives before any pick does nothing.
   */
  var newTrip : Trip? = null
  val viewModel: MenuViewModel by lazy {
    ViewModelProvider(this).get(MenuViewModel::class.java)
  }
  /**
   * Companion data is reset on each pick. For a trip with a company, the done flag is set false
   * and a fetch is started, so the switch waits until something sets the flag true again. A blank
   * company sets it true straight away, and the observer switches trips at once.
   */
  private val tripAdapter : StringRecyclerAdapter by lazy {
    StringRecyclerAdapter(false,) {
      newTrip = it
      Log.d("MF",it.company.toString())
      if(!it.company.isBlank()){
        UserHelper.companyData = Companies()
        UserHelper.getCompanyDataDone.value =false
        FirebaseHelper.getInstance().getCompanyData(it.company)
      } else {
        UserHelper.companyData = Companies()
        UserHelper.getCompanyDataDone.value =true
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_menu, container, false)
    binding.viewModel = viewModel
    binding.lifecycleOwner = this
    // Emits true after a confirmed logout (go to login) and false to go to NewTripActivity.
    viewModel.logOutAction.observe(viewLifecycleOwner, {
      if (it) {
        goIntent(LoginActivity::class.java, Bundle(), true)
      } else {
        goIntent(NewTripActivity::class.java, Bundle(), true)
      }
    })

    // Each trip emission refreshes the header and calls setupAddons again, which hides the add-on
    // buttons until the flag map arrives. executePendingBindings applies the new tripData now
    // instead of on the next frame.
    UserHelper.tripObservable.observe(viewLifecycleOwner, {
      binding.tripData = it
      binding.tvLoopNameMenu.text = it.name
      CommonUtils.loadHeader(binding.ivCoverMenu)
      setupAddons(it)
      binding.executePendingBindings()
    })
    // Second half of a trip switch. Itinerary and current-trip state are cleared before setTrip
    // replaces tripData. When the context is null the clears are skipped, but setTrip still runs.
    UserHelper.getCompanyDataDone.observe(viewLifecycleOwner,{ it ->
      if(it) {
        newTrip?.let { pickedTrip ->
          context?.let { ctx -> viewModel.clearTripItineraryState(ctx) }
          context?.let { ctx -> viewModel.clearCurrentTrip(ctx) }
          binding.progressBar.visibility = View.GONE
          setTrip(pickedTrip)
        }
      }
    })
    // The logo is shown only for a non-blank logo and is loaded from UserHelper.companyData. The
    // guides button appears only for the listed company names and only when the current trip has
    // audio_guides; every other name hides it.
    UserHelper.companyDataObservable.observe(viewLifecycleOwner, {
      if (!it.logo.isBlank()) {
        ImageUtils.loadCompanyLogo(UserHelper.companyData.logo, binding.ivCompanyLogo)
        binding.ivCompanyLogo.visibility = View.VISIBLE
      }
      if (it.name == "JTB Americas" ||
          it.name == "JTB" ||
          it.name == "JTB Americas" ||
          it.name == "Trip Loop" ||
          it.name == "Weatherman Company")
      {
        if (UserHelper.tripData.audio_guides){
          binding.btnMGuides.visibility = View.VISIBLE
        } else binding.btnMGuides.visibility = View.GONE
      } else binding.btnMGuides.visibility = View.GONE
    })

    // The photo is loaded at once. After a profile change it is loaded again 5000 ms later with a
    // spinner, and the flag is then cleared, so later emissions load it only once.
    UserHelper.tripUserObservable.observe(viewLifecycleOwner, {
      binding.tripUser = it
      setUpMenuInfo(it)
      ImageUtils.loadProfileImageLocal(it.uid, binding.ivProfilePhotoMenu)
      if (UserHelper.profilePicChanged) {
        binding.progressBarPP.visibility = View.VISIBLE
        Handler().postDelayed({
          ImageUtils.loadProfileImageLocal(it.uid, binding.ivProfilePhotoMenu)
          binding.progressBarPP.visibility = View.GONE
          UserHelper.profilePicChanged = false
        }, 5000)
      }
      binding.executePendingBindings()
    })

    // Applies the company data already cached before any new emission. Unlike the observer, guides
    // visibility is set here only when a logo is present.
    if (UserHelper.companyData.logo.isNotBlank()) {
      ImageUtils.loadCompanyLogo(UserHelper.companyData.logo, binding.ivCompanyLogo)
      binding.ivCompanyLogo.visibility = View.VISIBLE
      if (UserHelper.companyData.name == "JTB Americas" ||
          UserHelper.companyData.name == "JTB" ||
          UserHelper.companyData.name == "JTB Americas" ||
          UserHelper.companyData.name == "Trip Loop" ||
          UserHelper.companyData.name == "Weatherman Company")
      {
        if (UserHelper.tripData.audio_guides){
          binding.btnMGuides.visibility = View.VISIBLE
        } else binding.btnMGuides.visibility = View.GONE
      } else binding.btnMGuides.visibility = View.GONE
    }
    // On wilderness trips, non-admins do not see the traveler list.
    if(UserHelper.tripData.wilderness && !CommonUtils.userIsAdmin()){
      binding.btnTravelerList.visibility = View.GONE
    } else {
      binding.btnTravelerList.visibility = View.VISIBLE
    }
    // The dialog callback receives whether the user confirmed. Logout runs only on confirmation
    // and uses the application context.
    binding.btnLogOut.setOnClickListener { v ->
      activity?.let {
        CommonUtils.customDialog(it,
          v.context.getString(R.string.message_disconect),
          "") {
          if (it) {
            activity?.applicationContext?.let { context ->
              viewModel.onLogOut(context)
            }
          }
        }.show()

      }
    }

    binding.btnOfflineMaps.setOnClickListener(View.OnClickListener {

      // external_attach tells the onboarding fragment it is opened from the menu. The fragment is
      // added to the back stack, so Back returns to this menu.
      val onboarding = OnBoardingMyMapsFragment.instance
      val args = Bundle()
      args.putBoolean("external_attach", true)
      onboarding.arguments = args
      parentFragmentManager.beginTransaction()
        .replace(R.id.frameLayout, onboarding as Fragment)
        .addToBackStack(null)
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        .commit()
    })

    // Counts unseen items and shows the count as a badge. Example: three notifications with one
    // unseen gives the badge "1"; zero unseen hides it.
    UserHelper.notificationList.observe(viewLifecycleOwner, {
      var seen = 0
      for (item in it) {
        Log.e("MENUFRAGMENT", "Seen: ${item.seen}")
        if (!item.seen) {
          seen++

        }
        Log.e("MENUFRAGMENT", "Not seen: $seen")

      }
      if (seen > 0) {
        binding.labelSeenNotifications.visibility = View.VISIBLE
        binding.labelSeenNotifications.text = "$seen"
      } else {
        binding.labelSeenNotifications.visibility = View.GONE
      }
    })
    binding.btnNotifications.setOnClickListener {
      goIntent(NotificationCenterActivity::class.java, Bundle(), false)
    }

    binding.btnFAQ.setOnClickListener {
      // Replaces the content of frameLayout in the parent manager and keeps the menu on the back
      // stack.
      val faq = FAQFragment.getInstance()
      parentFragmentManager.beginTransaction()
        .replace(R.id.frameLayout, faq as Fragment)
        .addToBackStack(null)
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        .commit()
    }

    // Animates the profile photo and status icon into EditProfileActivity under the names
    // "profile" and "icon". activity!! throws if the fragment is detached.
    binding.btnEditProfileMenu.setOnClickListener { v ->
      val p1: Pair<View, String> =
        Pair.create(requireView().findViewById(R.id.ivProfilePhotoMenu), "profile")
      val p2: Pair<View, String> =
        Pair.create(requireView().findViewById(R.id.ivStatus2), "icon")
      val option =
        ActivityOptionsCompat.makeSceneTransitionAnimation(activity!!, p1, p2)
      startActivity(
        Intent(v.context, EditProfileActivity::class.java),
        option.toBundle()
      )
    }

    // Starts the audio guides with json_extra set to true.
    binding.btnMGuides.setOnClickListener {
      val intent = Intent(context, AudioGuidesActivity::class.java)
      intent.putExtra("json_extra", true)
      startActivity(intent)
    }

    // Only admins see the trip-switch controls.
    if(CommonUtils.userIsAdmin()) {
      binding.btnSwitchLoop.visibility = View.VISIBLE
      binding.tvLoopSelected.visibility = View.VISIBLE
    } else {
      binding.btnSwitchLoop.visibility = View.GONE
      binding.tvLoopSelected.visibility = View.GONE
    }
    // Each opening calls setRecycler, which runs the Firestore query again.
    binding.btnSwitchLoop.setOnClickListener {
      binding.layoutSwitch.visibility = View.VISIBLE
      setRecycler()
    }
    binding.buttonBack.setOnClickListener {
      binding.layoutSwitch.visibility = View.GONE

    }

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The switch starts from the stored offline flag.
    requireView().findViewById<SwitchCompat>(R.id.switchOfflineNetwork).isChecked =
      UserHelper.offlineMode

    // Offline mode is disabled for now: turning the switch on resets it and informs the user
    requireView().findViewById<SwitchCompat>(R.id.switchOfflineNetwork)
      .setOnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
          // Setting isChecked to false inside this listener calls it again with false, and that
          // call does nothing.
          if (UserHelper.offlineMode) {
            UserHelper.offlineMode = false
          }
          requireView().findViewById<SwitchCompat>(R.id.switchOfflineNetwork).isChecked = false
          Toast.makeText(requireContext(), "Function temporarily out of service", Toast.LENGTH_SHORT).show()
        }
      }
  }

  /**
   * Shows the location-sharing label and status icon size variant 2 for the given user.
   */
  private fun setUpMenuInfo(user: TripUser) {
    binding.tvLocationSelected.text = setUserLocationType(user)
    CommonUtils.setStatus(user, binding.ivStatus2, 2)
  }

  /**
   * All three add-on buttons start hidden and disabled. Their labels answer taps with an
   * admin-only toast. Only currency_calculator, expenses and weather change a button; any other
   * key is ignored, and a missing key leaves its button hidden.
   */
  private fun setupAddons(trip: Trip) {
    binding.btnCC.isEnabled = false
    binding.btnCC.visibility = View.GONE
    binding.btnExpenses.isEnabled = false
    binding.btnExpenses.visibility = View.GONE
    binding.btnAW.isEnabled = false
    binding.btnAW.visibility = View.GONE

    binding.labelAddOnCC.setOnClickListener {
      toast(R.string.just_for_admins)
    }
    binding.labelAddOnExpenses.setOnClickListener {
      toast(R.string.just_for_admins)
    }

    binding.labelAddonWh.setOnClickListener {
      toast(R.string.just_for_admins)
    }

    FirebaseHelper.getInstance().observeAddons { addonsMap ->
      addonsMap.entries.forEach {
        when (it.key) {
          "flights" -> {
          }
          "currency_calculator" -> {
            if (it.value) {
              binding.btnCC.isEnabled = true
              binding.btnCC.visibility = View.VISIBLE
            } else {
              binding.btnCC.isEnabled = false
              binding.btnCC.visibility = View.GONE
            }
          }
          "expenses" -> {
            if (it.value) {
              binding.btnExpenses.isEnabled = true
              binding.btnExpenses.visibility = View.VISIBLE
            } else {
              binding.btnExpenses.isEnabled = false
              binding.btnExpenses.visibility = View.GONE
            }
          }
          "weather" -> {
            if (it.value) {
              binding.btnAW.isEnabled = true
              binding.btnAW.visibility = View.VISIBLE
            } else {
              binding.btnAW.isEnabled = false
              binding.btnAW.visibility = View.GONE
            }
          }
          "Offline" -> {
          }
          "offline" -> {
          }
        }
      }

    }
  }


  /**
   * When location is disabled, the label says disabled whatever the sharing mode is. Otherwise the
   * when covers each UserTripLocationType value.
   */
  private fun setUserLocationType(user: TripUser): String {
    return if (user.locationEnabled) {
      when (user.locationSharing) {
        UserTripLocationType.admins -> getString(R.string.admins)
        UserTripLocationType.group -> getString(R.string.group)
        UserTripLocationType.incognito -> getString(R.string.location_user_incognito)
      }
    } else {
      getString(R.string.label_disabled)
    }

  }

  private fun setRecycler() {
    // The panel can be reopened, so the divider is added only the first time.
    if (binding.recyclerTrips.itemDecorationCount == 0) {
      binding.recyclerTrips.addItemDecoration(
        DividerItemDecoration(context,
        DividerItemDecoration.VERTICAL)
      )
    }
    binding.recyclerTrips.adapter = tripAdapter

    val firestore = FirebaseFirestore.getInstance()
    val today = Date()

    val mutableTripListTN = mutableListOf<Trip>()
    val mutableTripListUpc = mutableListOf<Trip>()
    val mutableTripListPast = mutableListOf<Trip>()
    val tripsCollection = firestore.collection("groups")

    // With no uid there is nothing to query, so only the progress view is hidden.
    if(UserHelper.uid.isEmpty()){
      view?.findViewById<RelativeLayout>(R.id.progressBar)?.let {
        it.visibility = View.GONE
      }
      return
    }
    // Matches group documents whose user_ids map has this uid with a value less than or equal to
    // true.
    tripsCollection.whereLessThanOrEqualTo("user_ids."+ UserHelper.uid ,true).get()
      .addOnCompleteListener {
      if (it.isSuccessful) {
        for (document in it.result!!.documents) {
          val trip = document.toObject(Trip::class.java)
          if (trip != null) {
            trip.trip_id = document.id
            val tripStartDate = trip.startDate
            // Despite the names, afterEnd means today is not past endDate and beforeStart means
            // today is not before startDate. Example: a trip that began two days ago and ends in
            // three days sets both, so it goes to now traveling. One that starts tomorrow goes to
            // upcoming, and one that ended yesterday goes to past. The current trip is left out of
            // all three lists.
            val afterEnd = today.compareTo(trip.endDate) <= 0
            val beforeStart = today.compareTo(tripStartDate) >= 0
            if (afterEnd  && beforeStart && trip.trip_id != UserHelper.tripId ) {
              mutableTripListTN.add(trip)
            } else if (today.compareTo(trip.startDate) < 0 && trip.trip_id != UserHelper.tripId) {
              mutableTripListUpc.add(trip)
            } else if (today.compareTo(trip.endDate) > 0 && trip.trip_id != UserHelper.tripId) {
              mutableTripListPast.add(trip)
            }
          }
        }
        // The now-traveling list is shown first.
        createJoinTripDialog(mutableTripListTN)
      } else {
        Log.e("MF", "Trip query failed", it.exception)
        // On failure the lists stay empty and a toast shows the error text or a fallback message.
        context?.let { c ->
          Toast.makeText(c, it.exception?.localizedMessage ?: "Could not load trips", Toast.LENGTH_SHORT).show()
        }
      }
      // Filtrar item por selección
      view?.findViewById<RadioGroup>(R.id.rgTripSelector)
        ?.setOnCheckedChangeListener { group, checkedId ->
          val chip = group.findViewById<RadioButton>(checkedId)
          // This listener is set after each query and replaces the previous one, so the radio
          // buttons always show lists from the latest query.
          when(chip) {
            requireView().findViewById<RadioButton>(R.id.rbNowTraveling) -> {  createJoinTripDialog(mutableTripListTN)}
            requireView().findViewById<RadioButton>(R.id.rbUpcoming) -> {
              createJoinTripDialog(mutableTripListUpc)
            }
            requireView().findViewById<RadioButton>(R.id.rbPast) -> {createJoinTripDialog(mutableTripListPast)}
          }
        }
      // The progress view is hidden after both success and failure.
      view?.findViewById<RelativeLayout>(R.id.progressBar)?.let {
        it.visibility = View.GONE
      }
    }
  }

  private fun createJoinTripDialog(tripList: List<Trip>) {
    // Replaces the adapter's data with the list sorted by start date, earliest first.
    tripAdapter.setListData(tripList.sortedBy { it.startDate })
  }

  companion object {
    fun newInstance(): MenuFragment {
      return MenuFragment()
    }
  }

  /**
   * A trip with an empty trip_id is ignored. Otherwise tripData and tripId are set before
   * SplashActivity starts, so the restart loads the new trip.
   */
  private fun setTrip(it : Trip) {
    if (it.trip_id.isNotEmpty()) {
      UserHelper.tripData = it
      joinTrip(it.trip_id)
      context?.let { c -> VoiceRegister.retrieveAccessToken(c) }
      goIntent(SplashActivity::class.java, Bundle(), true)
    }
  }

  /**
   * Records membership on both sides, users/<uid>/groups/<trip_id> = true and
   * groups/<trip_id>/users/<uid> = "active". Neither write is awaited, so the caller moves on
   * straight away.
   */
  private fun joinTrip(trip_id: String) {
    val root = FirebaseDatabase.getInstance().reference
    val usersDB = root.child("users")
    UserHelper.tripId = trip_id
    usersDB.child(UserHelper.uid).child("groups").child(trip_id).setValue(true)
    root.child("groups").child(trip_id).child("users").child(UserHelper.uid).setValue("active")
  }
}
