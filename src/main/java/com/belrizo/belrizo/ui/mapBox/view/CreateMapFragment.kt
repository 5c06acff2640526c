/*
 * Lets the user name a new offline map for the map bounds passed in through its arguments, and
 * stores it in OfflineHelper.offlineMaps. Both action buttons check the name field and then call
 * createMap, one of them with sharing on. createMap refuses a name that is already stored.
 * Otherwise it builds a MapDoc whose MapArea comes from the bounds, writes shared maps to
 * Firestore under the group document named by UserHelper.tripId, and keys the stored entry by the
 * document id or a timestamp. On success the fragment pops itself off the back stack.
 */
package com.belrizo.belrizo.ui.mapBox.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.belrizo.belrizo.R
import com.belrizo.belrizo.extension.SnackbarTop
import com.belrizo.belrizo.extension.clear
import com.belrizo.belrizo.extension.content
import com.belrizo.belrizo.helper.OfflineHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.MapArea
import com.belrizo.belrizo.model.MapDoc
import com.belrizo.belrizo.model.OfflineMap

import java.util.Locale

/**
 * Argument key for the LatLngBounds that the activity puts in the Bundle; onCreate and createMap
 * both read it.
 */
const val MAP_LOCATION = "map_location"

class CreateMapFragment : Fragment() {
    /**
     * When this is null, createMap skips building and storing the map.
     */
    private var mapLocation: LatLngBounds? = null
    private val firebaseFirestore: FirebaseFirestore = FirebaseFirestore.getInstance()

    companion object {
        // One shared object: every access returns the same fragment, and the activity swaps its
        // arguments before each use.
        val instance = CreateMapFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapLocation = arguments?.getParcelable(MAP_LOCATION)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_create_new_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        view.findViewById<TextView>(R.id.btnMapShare).setOnClickListener {
            // Both buttons share this check; an empty name puts an error on the field instead of
            // creating a map.
            if (view.findViewById<EditText>(R.id.textMapName).content().isNotEmpty()) {
                view.findViewById<EditText>(R.id.textMapName).error = null
                // Passing true makes createMap write the map to Firestore and key it by the
                // document id.
                createMap(view.findViewById<EditText>(R.id.textMapName).content(), true)
            } else {
                view.findViewById<EditText>(R.id.textMapName).error =
                    getString(R.string.message_map_name_empty)
            }
        }
        view.findViewById<TextView>(R.id.btnMapPrivate).setOnClickListener {
            if (view.findViewById<EditText>(R.id.textMapName).content().isNotEmpty()) {
                view.findViewById<EditText>(R.id.textMapName).error = null
                createMap(view.findViewById<EditText>(R.id.textMapName).content())
            } else {
                view.findViewById<EditText>(R.id.textMapName).error =
                    getString(R.string.message_map_name_empty)
            }
        }
    }

    private fun createMap(mapName: String, isShare: Boolean = false) {
        // Reads the bounds again so the Bundle most recently set by the activity wins, even when
        // this reused instance kept an older value from onCreate.
        mapLocation = arguments?.getParcelable(MAP_LOCATION)
        val mapDoc = MapDoc()
        mapDoc.name = mapName
        val savedMaps =
            OfflineHelper.offlineMaps.filter { dt -> dt.value.map_doc.name == mapName }
        if (savedMaps.isEmpty()) {
            mapLocation?.let {
                val mapArea = MapArea().apply {
                    // Every new map gets the same fixed zoom range, levels 2 through 14.
                    from_zoom = 2.0
                    to_zoom = 14.0
                    north_east = GeoPoint(it.northEast.latitude, it.northEast.longitude)
                    south_west = GeoPoint(it.southWest.latitude, it.southWest.longitude)
                }
                mapDoc.map_area = mapArea
                // document() creates its id on the device, so the id is usable at once; set() is
                // started without waiting for the write to finish. Private maps use the current
                // time in milliseconds as a string.
                val mapId = if (isShare) {
                    firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("maps").document().let {
                        it.set(mapDoc)
                        it.id
                    }
                } else System.currentTimeMillis().toString()
                OfflineMap().apply {
                    mapDoc.doc_id = mapId
                    map_doc = mapDoc
                    // Assigns back a new map that includes the added entry; an existing key would
                    // be replaced.
                    OfflineHelper.offlineMaps = OfflineHelper.offlineMaps + (mapId to this)
                }
            }
            // The message is anchored to the name field and has the map name put into the
            // localized text.
            SnackbarTop(view!!.findViewById(R.id.textMapName) as EditText, String.format(
                Locale.getDefault(),
                getString(R.string.message_map_created_successfully), mapName
            )
            ).show()
            (view!!.findViewById(R.id.textMapName) as EditText).clear()
            parentFragmentManager.popBackStack()
        } else {
            // On a duplicate name the fragment stays open so the user can pick another name.
            SnackbarTop(view!!.findViewById(R.id.textMapName) as EditText, getString(R.string.message_map_name_exists)
            ).show()
        }
    }
}
