/*
 * Lists the trip's maps and lets the user download them or, when opened with IS_EXTERNAL_ATTACHED,
 * go to map creation instead. A Firestore snapshot listener on the trip's "maps" collection writes
 * changes into appStore.state.mapsMap. After each snapshot, the list is rebuilt by merging those
 * maps with the cached OfflineHelper.offlineMaps. Finished downloads from the view model are
 * written back into that cache and refresh the adapter. The listener is registered in
 * onViewCreated and removed in onDestroyView.
 */
package com.belrizo.belrizo.ui.trip.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.base.OnBoardingFragment
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.helper.OfflineHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.MapDoc
import com.belrizo.belrizo.model.MapDownload
import com.belrizo.belrizo.model.OfflineMap
import com.belrizo.belrizo.ui.mapBox.view.CreateNewMapActivity
import com.belrizo.belrizo.ui.trip.adapter.OfflineMapItemAdapter
import com.belrizo.belrizo.ui.trip.viewmodel.OnBoardingMyMapsViewModel
import kotlinx.android.synthetic.main.fragment_onboarding_my_maps.view.*

const val IS_EXTERNAL_ATTACHED = "external_attach"

class OnBoardingMyMapsFragment : OnBoardingFragment() {

    companion object {
        /**
         * A getter, so each access builds a new fragment rather than returning a shared one.
         */
        val instance get() = OnBoardingMyMapsFragment()
    }

    /**
     * True switches the buttons to cancel and create-map behaviour and keeps the existing offline
     * cache instead of clearing it.
     */
    private var isExternalAttached = false
    private val firebaseFirestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    private var mapsListener: ListenerRegistration? = null

    private val viewModel by lazy {
        ViewModelProvider(this).get(OnBoardingMyMapsViewModel::class.java)
    }

    private val adapter: OfflineMapItemAdapter by lazy {
        // A row click downloads just that map, and is ignored while the fragment has no context.
        OfflineMapItemAdapter { offlineMap ->
            context?.let { viewModel.downloadMap(it, offlineMap) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_onboarding_my_maps, container, false)
        // Missing arguments or a missing key both give false.
        isExternalAttached = arguments?.getBoolean(IS_EXTERNAL_ATTACHED) ?: false
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isExternalAttached) {
            view.labelNotNow.text = getString(R.string.label_cancel)
            view.buttonCreateAll.text = getString(R.string.create_map)
        } else {
            // Clearing the cache makes every row start from a fresh OfflineMap with default
            // status.
            OfflineHelper.offlineMaps = mutableMapOf()
            view.labelNotNow.text = getString(R.string.label_not_now)
            view.buttonCreateAll.text = getString(R.string.btn_download_all)
        }
        // An empty trip id registers no listener, so the list is never filled and the progress bar
        // is not hidden here.
        setUpMapsListener(UserHelper.getTripId())

        requireView().buttonCreateAll.setOnClickListener {
            if (isExternalAttached) {
                goIntent(CreateNewMapActivity::class.java)
            } else {
                viewModel.downloadAllMaps(context)
                nextPage()
            }
        }

        requireView().labelNotNow.setOnClickListener {
            if (isExternalAttached) {
                parentFragmentManager.popBackStack()
            } else {
                nextPage()
            }
        }
        // Copies the cache, puts the finished map under its doc id (replacing any row with that
        // id), then swaps the copy in before redrawing.
        viewModel.mapDownloadComplete.observe(this, {
            val tempList = OfflineHelper.offlineMaps.toMutableMap()
            tempList[it.map_doc.doc_id] = it
            OfflineHelper.offlineMaps = tempList
            adapter.setListData(getOfflineMapsData())
        })
    }

    override fun isVisibleFragment() {
        requireView().progressBar.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        // Stops snapshot callbacks from reaching a view that no longer exists.
        mapsListener?.remove()
        mapsListener = null
        super.onDestroyView()
    }

    /**
     * Builds one row per map in OfflineHelper.offlineMaps (private ones included) and in mapsMap,
     * keyed by doc id. An entry already in OfflineHelper.offlineMaps is reused so its download
     * status carries over. An unseen map gets a fresh OfflineMap with default status.
     */
    private fun getOfflineMapsData(initialData: Boolean = false): List<OfflineMap> {
        val data = mutableListOf<OfflineMap>()
        // Map plus map lets mapsMap win on duplicate keys, but the row below still reuses the
        // cached OfflineMap. Example: cache {a}, mapsMap {a, b} gives keys a and b, where a is
        // reused and b gets a new row.
        val allAppMaps = (OfflineHelper.offlineMaps.mapValues { it.value.map_doc } + appStore.state.mapsMap).entries
        val offlineMapList = OfflineHelper.offlineMaps.toMutableMap()
        allAppMaps.forEach {
            val temp = OfflineMap()
            temp.map_doc = it.value
            if (offlineMapList[it.key] == null) {
                data.add(temp)
                offlineMapList[it.key] = temp
            } else {
                val tempMap = offlineMapList[it.key]
                if (tempMap != null) {
                    if (initialData) {
                        // Resets a stale DOWNLOADING status on the shared cached object itself,
                        // not on a copy.
                        if (tempMap.download_status == MapDownload.DOWNLOADING) tempMap.download_status =
                            MapDownload.NOT_DOWNLOADED
                    }
                    data.add(tempMap)
                }
            }
        }
        // Only the initial build stores newly seen maps in OfflineHelper; later calls just return
        // rows.
        if (initialData) {
            OfflineHelper.offlineMaps = offlineMapList
        }
        return data
    }

    private fun setUpMapsListener(tripId: String) {
        if (tripId.isNotEmpty()) {
            val collectionReference = firebaseFirestore
                .collection("groups")
                .document(tripId)
                .collection("maps")
            // Drops any earlier registration so only one listener watches the collection.
            mapsListener?.remove()
            mapsListener = collectionReference.addSnapshotListener(EventListener<QuerySnapshot?> { snapshots, e ->
                if (e != null) {
                    // On error the snapshot is skipped and the list keeps its previous rows.
                    return@EventListener
                }
                for (dc in snapshots!!.documentChanges) {
                    when (dc.type) {
                        DocumentChange.Type.ADDED, DocumentChange.Type.MODIFIED -> {
                            val map = dc.document.toObject(
                                MapDoc::class.java
                            )
                            map.doc_id = dc.document.id
                            appStore.state.mapsMap[map.doc_id] = map
                        }
                        DocumentChange.Type.REMOVED -> {
                            val map = dc.document.toObject(
                                MapDoc::class.java
                            )
                            map.doc_id = dc.document.id
                            // Removal is keyed only by document id.
                            appStore.state.mapsMap.remove(map.doc_id)
                        }
                    }
                }
                // A snapshot can arrive after the view is destroyed, so it stops here.
                val root = view ?: return@EventListener
                root.progressBar.visibility = View.GONE
                // Every snapshot rebuilds with initialData true, so DOWNLOADING statuses are reset
                // on each change.
                initMapList()
            })
        }
    }

    private fun initMapList() {
        requireView().recyclerMaps.adapter = adapter
        adapter.setListData(getOfflineMapsData(true))
    }
}
