/*
 * Shows a trip's feed of posts in a RecyclerView and keeps it in step with Firestore document
 * changes. onViewCreated wires the observers: once the itinerary is loaded the view model starts
 * the feed listener, and each change result is applied first to the shared
 * appStore.state.feedTripList and feedTripMap and then to the adapter. The first LOAD_COMPLETE
 * sorts that list newest first and puts a "first" placeholder at index 0. onResume attaches the
 * adapter and raises adapterSetObserver. That observer and the scroll-idle listener both mark
 * completely visible posts as seen for the current user, using layout-manager positions directly
 * as indices into feedTripList.
 */
package com.belrizo.belrizo.ui.feed.view

import android.animation.Animator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.DocumentChange
import com.belrizo.domain.entities.FeedTrip
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.databinding.FragmentFeedBinding
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.feed.adapter.FeedAdapter
import com.belrizo.belrizo.ui.feed.viewmodel.FeedViewModel
import com.belrizo.belrizo.ui.utils.others.PreCachingLayoutManager
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.ImageUtils
import de.hdodenhof.circleimageview.CircleImageView
import org.koin.android.viewmodel.ext.android.viewModel

class FeedFragment : Fragment() {
    private lateinit var binding: FragmentFeedBinding
    private val viewModel: FeedViewModel by viewModel()
    /**
     * Created on first use and held by the fragment instance, so onResume can reattach the same
     * adapter to a newly inflated RecyclerView.
     */
    private val adapter: FeedAdapter by lazy {
        // Click type from the input card: 0 text post, 1 image post, 2 PDF, 3 poll
        FeedAdapter { type ->
            when (type) {
                0 -> context?.let { viewModel.onWritePost(it, false) }
                1 -> context?.let { viewModel.onWritePost(it, true) }
                2 -> context?.let { viewModel.onPdfClick(it) }
                3 -> context?.let { viewModel.onPollClick(it) }
            }
        }
    }

    companion object {
        fun newInstance(): FeedFragment =
                FeedFragment()
    }

    /**
     * Stays false until the first LOAD_COMPLETE. Until then, ADDED changes only go into appStore's
     * list, because loadInitialFeedItems later hands the whole sorted list to the adapter at once.
     */
    var firstLoadDone = false
    /**
     * Set in onViewCreated to true only when the device runs below API 23, where the
     * scroll-direction listener is not installed.
     */
    var isUnderAPI23 = false
    /**
     * Counts both feedListData deliveries and individual change results; it is only written to the
     * log.
     */
    var entercount: Int = 0
    /**
     * Last vertical direction reported by the scroll-change listener; it stays false on devices
     * below API 23.
     */
    var scrollDown: Boolean = false;


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_feed,
                container,
                false
        )
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        binding.tripData = UserHelper.getTripData()
        // Wilderness trips hide the post input card from non-admin users; admins and all other
        // trips see it.
        if (UserHelper.getTripData().wilderness && !CommonUtils.userIsAdmin()) {
            binding.cardViewInputData.visibility = View.GONE
        } else {
            binding.cardViewInputData.visibility = View.VISIBLE
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.progressBar.visibility = View.VISIBLE
        Log.d("FeedON_", "Before delay 3000ms")
        // Each true emission calls initFeedObserver again, so the feed listener starts only after
        // the itinerary is loaded.
        UserHelper.itineraryLoaded.observe(viewLifecycleOwner) {
            if (it) {
                context?.let { context -> viewModel.initFeedObserver(context) }
            }
        }
        binding.recyclerFeed.setItemViewCacheSize(10)
        // The layout manager receives the full screen height in pixels; context!! throws if the
        // fragment is not attached.
        val metrics = this.context!!.resources.displayMetrics
        val layoutManager = PreCachingLayoutManager(this.context!!, metrics.heightPixels)
        binding.recyclerFeed.layoutManager = layoutManager

        // Request code 1024 goes to the picker launched here; onActivityResult forwards any
        // request code to the view model.
        viewModel.intentPdfFile.observe(viewLifecycleOwner) { intent ->
            startActivityForResult(intent, 1024)
        }
        // Each emission of the trip user reloads the header profile image for the current uid.
        UserHelper.getTripUserObservable().observe(viewLifecycleOwner) {
            val uid = UserHelper.getUid()
            val profileImage: CircleImageView = requireView().findViewById(R.id.circleImageProfile)

            ImageUtils.loadProfileImageLocal(uid, profileImage)
            binding.executePendingBindings()
        }

        viewModel.adapterSetObserver.observe(viewLifecycleOwner) {
            if (it) {
                // Mark the completely visible posts as seen once the adapter is set
                Handler().postDelayed({
                                          // The one-second delay gives the RecyclerView time to
                                          // lay out rows after the adapter is attached. If
                                          // positions 0..3 are completely visible, position 0 is
                                          // the "first" placeholder and is skipped, and posts 1..3
                                          // get the uid added to seens if missing. The local map
                                          // is changed before the write, so a later pass does not
                                          // write the same post again.
                                          val visibleItemsInfo = CommonUtils.getVisibleItemsInfo(layoutManager, false)
                                          val lastCompletelyVisible = visibleItemsInfo.lastCompletelyVisible
                                          if (lastCompletelyVisible >= 0) {
                                              for (i in 0..lastCompletelyVisible) {
                                                  val feedTrip: FeedTrip = appStore.state.feedTripList[i]
                                                  if (!feedTrip.seens.containsKey(UserHelper.getUid()) && feedTrip.id!="first") {
                                                      val map = mutableMapOf<String, Any>()
                                                      feedTrip.seens[UserHelper.getUid()] = true
                                                      map["seens"] = feedTrip.seens
                                                      FirebaseHelper.getInstance().updateFeedPost(feedTrip.id, map)
                                                  }
                                              }
                                          }
                                      }, 1000)
            }
        }
        // Only the first LOAD_COMPLETE builds the initial list; later completions just hide the
        // spinner, as any other state does.
        viewModel.getFeedObserverState.observe(viewLifecycleOwner) {
            when (it) {
                State.LOADING_DATA -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
                State.LOAD_COMPLETE -> {
                    binding.progressBar.visibility = View.GONE
                    if (!firstLoadDone) {
                        loadInitialFeedItems()
                        firstLoadDone = true
                    }
                }
                else -> {
                    binding.progressBar.visibility = View.GONE
                }
            }
        }

        // A non-empty list replaces the adapter contents and hides both the spinner and the
        // empty-state layout; an empty list leaves the screen as it was.
        viewModel.feedListData.observe(viewLifecycleOwner){
            if (it.isNotEmpty()) {
                Log.d("FEED:", "SORTED LIST: "+it.size)
                adapter.setList(it)
                requireView().findViewById<RelativeLayout>(R.id.progressBar).visibility = GONE
                requireView().findViewById<ConstraintLayout>(R.id.layoutNoFeedItems).visibility =
                    GONE
                Log.d("FON_:", "SETLIS COUNT: ${++entercount}")
            }

        }

        // Each result carries either a failure or one changed FeedTrip with its Firestore change
        // type.
        viewModel.getFeedObserverResult.observe(viewLifecycleOwner) {
            it.either({ failure ->
                          val feedTripList = appStore.state.feedTripList
                          // The empty-state layout appears on failure only when nothing has been
                          // cached yet, so posts already shown stay visible.
                          if (feedTripList.isEmpty()) {
                              requireView().findViewById<ConstraintLayout>(R.id.layoutNoFeedItems).visibility =
                                      VISIBLE
                          }
                          when (failure) {
                              is Failure.FirebaseErrorMessage, is Failure.FirebaseException -> ""
                          }
                      }, { feedTrip ->

                          entercount++
                          Log.d("FON_ITEMS:", "${feedTrip.id}: enter:${entercount}")

                          requireView().findViewById<ConstraintLayout>(R.id.layoutNoFeedItems).visibility =
                                  GONE

                          when (feedTrip.documentTypeChange) {
                              DocumentChange.Type.ADDED -> {
                                  Log.d("FEED:", "ENTER IN ADDED: ${feedTrip.id}")
                                  Log.d("FeedON_", "AddItem")
                                  Log.d("FEED:", "ADDING: ${feedTrip.id}")
                                  // The map is always refreshed, but the list only gets a row when
                                  // the id is absent, so a repeated ADDED for the same post does
                                  // not duplicate it. New posts go to the end of the list, and
                                  // they reach the adapter only after the first load.
                                  appStore.state.feedTripMap[feedTrip.id] = feedTrip
                                  val index: Int = appStore.state.feedTripList.indexOfFirst {
                                      it.id == feedTrip.id
                                  }
                                  if (index == -1) {
                                      appStore.state.feedTripList.add(feedTrip)
                                      if (firstLoadDone) {
                                          adapter.newAddItem(feedTrip)
                                      }
                                  }
                              }
                              DocumentChange.Type.MODIFIED -> {
                                  Log.d("FEED:", "M O D I F Y: ${feedTrip.id}")
                                  Log.d("FeedON_", "ModifyItem")
                                  // The adapter is updated before the list. The list entry is
                                  // replaced at its existing index to keep the order, and the map
                                  // entry is written even when the post is not in the list.
                                  adapter.modifyItem(feedTrip)
                                  val index: Int = appStore.state.feedTripList.indexOfFirst {
                                      it.id == feedTrip.id
                                  }
                                  if (index != -1)
                                      appStore.state.feedTripList[index] = feedTrip
                                  appStore.state.feedTripMap[feedTrip.id] = feedTrip
                              }
                              DocumentChange.Type.REMOVED -> {
                                  Log.d("FEED:", "REMOVE: ${feedTrip.id}")
                                  Log.d("FeedON_", "RemoveItem")
                                  // Finds the first row with this id, the same match indexOfFirst
                                  // would give.
                                  var index: Int = -1
                                  appStore.state.feedTripList.forEachIndexed { ix, trip ->
                                      if (index == -1 && trip.id == feedTrip.id)
                                          index = ix
                                  }
                                  // Map membership decides whether the removal runs, so a second
                                  // REMOVED for an id already dropped is only logged.
                                  if (appStore.state.feedTripMap.containsKey(feedTrip.id)) {
                                      appStore.state.feedTripMap.remove(feedTrip.id)
                                      appStore.state.feedTripList.removeAt(index)
                                      adapter.removeItem(feedTrip)
                                      // With the last post removed, the empty-state layout
                                      // returns.
                                      if (appStore.state.feedTripList.isEmpty()) {
                                          requireView().findViewById<ConstraintLayout>(R.id.layoutNoFeedItems).visibility =
                                                  VISIBLE
                                      } else {
                                          requireView().findViewById<ConstraintLayout>(R.id.layoutNoFeedItems).visibility =
                                                  GONE
                                      }
                                  } else {
                                      Log.d("FEED:", "Is already removed: ${feedTrip.id}")
                                  }
                              }
                              else -> {
                                  Log.d("FEED", "Error type: ${feedTrip.documentTypeChange}")
                              }
                          }
                          // Both branches of either return Unit.
                          Unit
                      })
        }

        binding.btnGoUp.setOnClickListener {
            binding.recyclerFeed.smoothScrollToPosition(0)
        }
        // View.setOnScrollChangeListener exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isUnderAPI23 = false
            binding.recyclerFeed.setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (scrollY > oldScrollY) {
                    Log.d("FeedON_", "Scroll DOWN")
                    scrollDown = true
                }
                if (scrollY < oldScrollY) {
                    Log.d("FeedON_", "Scroll UP")
                    scrollDown = false
                }
            }
        } else {
            isUnderAPI23 = true
        }
        val recyclerViewOnScrollListener: RecyclerView.OnScrollListener =
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                            recyclerView: RecyclerView,
                            newState: Int
                    ) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Read on every state change but used only when scrolling stops.
                        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                        when (newState) {
                            // AbsListView constants share their values with RecyclerView's scroll
                            // states: 0 idle, 1 dragging, 2 settling.
                            AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                                System.out.println("The RecyclerView is not scrolling")
                                val visibleItemsInfo = CommonUtils.getVisibleItemsInfo(layoutManager, false)
                                val lastCompletelyVisible = visibleItemsInfo.lastCompletelyVisible
                                // Same seen-marking as the delayed pass after the adapter is set,
                                // run each time scrolling stops.
                                if (lastCompletelyVisible >= 0) {
                                    for (i in 0..lastCompletelyVisible) {
                                        val feedTrip: FeedTrip = appStore.state.feedTripList[i]
                                        if (!feedTrip.seens.containsKey(UserHelper.getUid()) && feedTrip.id!="first") {
                                            val map = mutableMapOf<String, Any>()
                                            feedTrip.seens[UserHelper.getUid()] = true
                                            map["seens"] = feedTrip.seens
                                            FirebaseHelper.getInstance()
                                                    .updateFeedPost(feedTrip.id, map)
                                        }
                                    }
                                }
                                // The go-up button is hidden only when row 0, the placeholder, is
                                // the first visible row.
                                if (firstVisibleItem == 0) {
                                    showGoUpButton(false)
                                } else { //not on first item
                                    showGoUpButton(true)
                                }

                            }
                            AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> System.out.println(
                                    "Scrolling now"
                            )
                            AbsListView.OnScrollListener.SCROLL_STATE_FLING -> System.out.println(
                                    "Scroll Settling"
                            )
                        }
                    }
                }

        binding.recyclerFeed.addOnScrollListener(recyclerViewOnScrollListener)
    }

    /**
     * Fades the go-up button in or out over 300 ms. It is made visible when the fade-in starts and
     * gone when the fade-out ends, so a hidden button takes no layout space.
     */
    fun showGoUpButton(show: Boolean) {
        if (show) {
            // Each call replaces the listener on the button's ViewPropertyAnimator, so only the
            // latest direction's callbacks run.
            binding.btnGoUp.animate().setListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator?) {

                }

                override fun onAnimationStart(p0: Animator?) {
                    binding.btnGoUp.visibility = VISIBLE
                }

                override fun onAnimationCancel(p0: Animator?) {

                }

                override fun onAnimationRepeat(p0: Animator?) {

                }

            }).alpha(1f).setDuration(300)
        } else {
            binding.btnGoUp.animate().setListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator?) {
                    binding.btnGoUp.visibility = GONE
                }

                override fun onAnimationStart(p0: Animator?) {
                }

                override fun onAnimationCancel(p0: Animator?) {

                }

                override fun onAnimationRepeat(p0: Animator?) {

                }

            }).alpha(0f).setDuration(300)
        }
    }

    /**
     * Only the request code and data are passed on; resultCode is not given to the view model.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(requestCode, data)
    }

    override fun onResume() {
        super.onResume()
        // The list size logged here includes the "first" placeholder once the initial load has
        // run.
        Log.d("FeedON_", "FeedList size = ${appStore.state.feedTripList.size}")

        Log.d("FON_", "adapterSet: ${viewModel.adapterSetObserver.value}")
        // The adapter is attached while the flag is null or false, or when the current view has no
        // adapter yet. Setting it to true also fires the adapterSetObserver, which runs the delayed
        // seen-marking.
        if (binding.recyclerFeed.adapter == null || viewModel.adapterSetObserver.value == null || viewModel.adapterSetObserver.value == false) {
            Log.d("FeedON_", "Set adapter")
            binding.recyclerFeed.adapter = adapter
            viewModel.adapterSetObserver.value = true
            Log.d("FON_", "adapterSet: ${viewModel.adapterSetObserver.value}")
            Log.d("FeedON_", "Set adapter end")
        }
    }

    /**
     * Sorts the cached posts by date, newest first, drops any existing placeholder and puts a
     * fresh one at index 0. Example: [A(date 3), first, B(date 5)] sorts to [B, A, first], drops
     * the placeholder to give [B, A], then becomes [first, B, A], and remainingItems is 3.
     */
    private fun loadInitialFeedItems() {
        Log.d("TAG", "Thread loadInitialFeedItems: ${Thread.currentThread().name}")
        val initialItemsList = appStore.state.feedTripList.sortedByDescending { it.date }

        val trip = FeedTrip()
        trip.id = "first"

        // The list is refilled in place rather than replaced, so every holder of
        // appStore.state.feedTripList sees the sorted order.
        appStore.state.feedTripList.clear()
        appStore.state.feedTripList.addAll(initialItemsList)

        // find returns only the first match, so one existing placeholder is removed per call.
        val firstItem = appStore.state.feedTripList.find { feedTrip -> feedTrip.id == "first" }

        firstItem?.let { appStore.state.feedTripList.removeAt(
            appStore.state.feedTripList.indexOf(firstItem)
        ) }

        // In both branches the placeholder ends up at index 0, since adding to an empty list also
        // puts it at position 0.
        if (appStore.state.feedTripList.isNotEmpty()) {
            appStore.state.feedTripList.add(0, trip)
        } else {
            appStore.state.feedTripList.add(trip)
        }

        // The count includes the placeholder, so it is never zero here, and the adapter always
        // receives at least one row.
        viewModel.remainingItems.value = appStore.state.feedTripList.size
        Log.d("FeedON_", "RemaininItems Start: ${viewModel.remainingItems.value}")
        if (appStore.state.feedTripList.isNotEmpty()) {
            adapter.setList(appStore.state.feedTripList)
        }

    }

    /**
     * Hands the adapter the next page of at most 10 posts after the ones already loaded. Example:
     * 25 posts with 20 loaded gives remaining 5, nextLimit 5, subList(20, 25), and addItems(list,
     * 20, 5).
     */
    private fun loadMoreFeedItems(actualLoadedItems: Int) {
        Log.d("FeedON_", "Load more, actual loaded: ${actualLoadedItems}")
        Log.d("TAG", "Thread loadMoreFeedItems: ${Thread.currentThread().name}")
        val remaining = appStore.state.feedTripList.size - actualLoadedItems

        viewModel.remainingItems.value = remaining
        // With nothing left, only the spinner is hidden and the adapter is not touched.
        if (remaining == 0) {
            Log.d("FeedON_", "No RemaininItems: ${viewModel.remainingItems.value}")
            binding.progressBar.visibility = GONE
            return
        }

        Log.d("FeedON_", "RemaininItems: ${viewModel.remainingItems.value}")
        val nextLimit = if (remaining >= 10) 10 else remaining

        val firebaseItems: MutableList<FeedTrip>

        val sublistEnd = actualLoadedItems + nextLimit

        // subList is a view backed by the shared feedTripList, not a copy; it requires
        // actualLoadedItems to be no larger than the list size.
        firebaseItems = appStore.state.feedTripList.subList(actualLoadedItems, sublistEnd)
        adapter.addItems(
                firebaseItems,
                actualLoadedItems,
                sublistEnd - actualLoadedItems
        )
        binding.progressBar.visibility = View.GONE
    }
}
