/*
 * Shows the trip's destination list, a Mapbox map and a panel for adding cities, and lets the user
 * view, add or replace a city's picture. The list comes from the store: onStart subscribes, onStop
 * unsubscribes, and each state reaches the adapter through newState. Confirming a typed city name
 * sends a Mapbox place query whose answer goes to GeocodingCallback. dialogOptionsCities is the
 * dialog for a new place, and dialogOptionsCity is the dialog for a saved one. Both compress a
 * picked image on an IO thread, upload it to Firebase Storage under the trip's folder, and copy
 * the picked file into filesDir/itineraryPics so later dialogs can load it locally. Picks made
 * with MXMediaPicker return through onActivityResult and reach the open dialog through the theFile
 * LiveData.
 */
package com.belrizo.belrizo.ui.utils.destinations.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.firebase.storage.FirebaseStorage
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.api.geocoding.v5.MapboxGeocoding
import com.mapbox.api.geocoding.v5.models.CarmenFeature
import com.mapbox.core.exceptions.ServicesException
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.location.LocationComponent
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.LocationComponentOptions
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.belrizo.belrizo.AppCore
import com.belrizo.belrizo.R
import com.belrizo.belrizo.databinding.ActivityDestinationsBinding
import com.belrizo.belrizo.extension.copyTo
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Cities
import com.belrizo.belrizo.redux.states.DestinationsListState
import com.belrizo.belrizo.store
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.destinations.adapter.DestinationsListAdapter
import com.belrizo.belrizo.ui.utils.destinations.viewmodel.DestinationsViewModel
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.FileUtils
import com.belrizo.belrizo.utils.GeocoderAdapter
import com.belrizo.belrizo.utils.GlideApp
import com.belrizo.belrizo.utils.ImageUtils
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget
import id.zelory.compressor.Compressor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.doAsync
import tech.mingxi.mediapicker.MXMediaPicker
import tech.mingxi.mediapicker.models.ResultItem
import tw.geothings.rekotlin.StoreSubscriber

/**
 * The activity is its own store subscriber, map-ready callback and permission listener, so Mapbox
 * and store results arrive through the overrides below and not through separate objects.
 */
class DestinationsActivity : AppCompatActivity(),
    StoreSubscriber<DestinationsListState>, OnMapReadyCallback, PermissionsListener {

    /**
     * Set in onCreate. Every view handler reads it, so nothing may touch it before setContentView
     * has run.
     */
    lateinit var binding: ActivityDestinationsBinding
    /**
     * Assigned only in onMapReady. enableLocationComponent and onPermissionResult read it, so both
     * depend on the map having reported ready first.
     */
    lateinit var mapBoxMap: MapboxMap
    /**
     * enableLocationComponent replaces this instance before it asks for permissions.
     * onRequestPermissionsResult forwards to whichever instance is current, which is how the
     * answer reaches onPermissionResult.
     */
    private var permissionsManager: PermissionsManager = PermissionsManager(this)
    /**
     * The camera target that onMapReady animates to. It starts at 0,0 unless other code in the
     * module sets it before the style loads.
     */
    internal var centerPos = LatLng(0.0, 0.0)
    /**
     * Carries a picked item from onActivityResult to the observer of the dialog that is open. Each
     * dialogOptionsCities call resets it to null before observing.
     */
    val theFile = MutableLiveData<ResultItem>()


    /**
     * Called by the store for each new selected state. A null state is ignored, so the list keeps
     * its previous rows.
     */
    override fun newState(state: DestinationsListState?) {
        state?.let {
            adapter.setList(this, it.destinationsList, false)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_destinations)
        // The status bar becomes translucent, so the layout draws behind it.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        binding.viewModel = viewModel
        // With the activity as lifecycle owner, LiveData inside the view model can update the
        // bound views while the activity is started.
        binding.lifecycleOwner = this

        setSupportActionBar(findViewById(R.id.toolbarDestinations))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // This is the first read of the lazy adapter, so the adapter and its AdapterCityClick are
        // created here.
        binding.rvDestinations.adapter = adapter
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Supplies the drop-down entries for the city text field. The field is kept to one line.
        val adapterCities = GeocoderAdapter(this)
        binding.tvCityName.setLines(1)
        binding.tvCityName.setAdapter(adapterCities)
        // Shows the add-city panel, focuses the field and asks for the keyboard so the user can
        // type at once.
        binding.btnAddCity.setOnClickListener {
            binding.addCityLayout.visibility = View.VISIBLE
            binding.tvCityName.requestFocus()
            imm.showSoftInput(binding.tvCityName, InputMethodManager.SHOW_IMPLICIT)
        }
        // Closes the panel and clears the typed text, so the next time it opens it starts empty.
        binding.btnRemoveCity.setOnClickListener {
            binding.addCityLayout.visibility = View.GONE
            binding.tvCityName.text.clear()
            imm.hideSoftInputFromWindow(binding.tvCityName.windowToken, 0)
        }
        // Hides the keyboard first, then sends a query only when the field has text. "place"
        // limits results to places such as cities. The access token is force-unwrapped, so an
        // unset token throws here. A ServicesException from building the request is caught, and
        // the panel stays as it is.
        binding.btnAddCityOk.setOnClickListener {
            imm.hideSoftInputFromWindow(binding.tvCityName.windowToken, 0)
            if (!binding.tvCityName.text.isNullOrEmpty())
                try {
                    MapboxGeocoding.builder()
                        .accessToken(Mapbox.getAccessToken()!!)
                        .query(binding.tvCityName.text.toString())
                        .geocodingTypes("place")
                        .build()
                        .enqueueCall(GeocodingCallback(this@DestinationsActivity, savedInstanceState))
                } catch (e: ServicesException) {
                }
        }
    }

    /**
     * Builds the bottom dialog for a geocoded place that is not yet saved, and returns it without
     * showing it. It opens with the progress bar visible, the error image and both photo buttons
     * hidden, and the place name as title. A background PhotoUrlLookup then runs with the shared
     * photoURL holder and the layout. OK dismisses the dialog and starts TimezoneAndImageLookup.
     * Upload sends any picked image to storage and writes its download URL into photoURL and
     * destinationData.image.
     */
    fun dialogOptionsCities(feature: CarmenFeature, destinationData: Cities): AlertDialog {
        val builder = AlertDialog.Builder(this)
        // Shared with the background tasks, which may read and update it
        val photoURL = Ref.ObjectRef<String>()
        // Starts empty, so a task that reads it before any URL is found sees an empty string and
        // not null.
        photoURL.element = ""
        var isImageFromGallery = false
        // Holds an AlbumFile from the Album picker or a ResultItem from MXMediaPicker. Each pick
        // clears it first, so it holds at most the latest pick, and the upload handler branches on
        // the element type.
        val selectedImages = mutableListOf<Any>()
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.dialog_cities_options, null)
        builder.setView(dialogLayout)
        val dialog = builder.create()
        // Must be called before the dialog is first shown, or the window feature can no longer
        // change.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The transparent window background lets the layout's own shape show, and bottom gravity
        // anchors the dialog to the screen's foot.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM
        dialogLayout.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        dialogLayout.findViewById<ImageView>(R.id.imageError).visibility = View.GONE
        dialogLayout.findViewById<Button>(R.id.btnFromGallery).visibility = View.GONE
        dialogLayout.findViewById<Button>(R.id.btnUploadPhoto).visibility = View.GONE
        // placeName() is force-unwrapped, so a feature without a place name throws here before the
        // dialog exists.
        dialogLayout.findViewById<TextView>(R.id.tvCityName).text = feature.placeName()!!

        // Anko's doAsync runs the task off the main thread, so the lookup does not block the
        // dialog from being built.
        doAsync(
            task = PhotoUrlLookup(
                photoURL,
                feature,
                this@DestinationsActivity,
                dialogLayout,
                destinationData
            )
        )

        // Closes the dialog, blocks the activity with its progress overlay and resets the add
        // panel before the lookup starts. The blocking overlay stays until something calls
        // hideOrShowProgressDialog(false).
        dialogLayout.findViewById<Button>(R.id.btnOK).setOnClickListener {
            dialog.dismiss()
            hideOrShowProgressDialog(true)
            binding.addCityLayout.visibility = View.GONE
            binding.tvCityName.text.clear()

            // Tilequery expects longitude before latitude. For a center at longitude 2.35 and
            // latitude 48.85 the path ends in "tilequery/2.35,48.85.json", followed by the access
            // token from resources.
            val tilesQueryUrl = "https://api.mapbox.com/v4/examples.4ze9z6tv/tilequery/${feature.center()!!.longitude()},${feature.center()!!.latitude()}.json?access_token=${getString(
                R.string.mapbox_access_token
            )}"

            try {
                doAsync(
                    task = TimezoneAndImageLookup(
                        tilesQueryUrl,
                        destinationData,
                        photoURL,
                        feature,
                        this@DestinationsActivity
                    )
                )

            } catch (e: IOException) {
                e.printStackTrace()
                Log.d("TILEQUERY ERROR", Unit.toString())
                e.printStackTrace()
            }
        }
        dialogLayout.findViewById<TextView>(R.id.btnEdit).setOnClickListener {
            dialog.dismiss()
        }

        // When CommonUtils.isUpperSDK29() is true, MXMediaPicker starts and its result comes back
        // through onActivityResult and theFile. Otherwise the Album single-choice picker opens and
        // returns its result to onResult below.
        dialogLayout.findViewById<Button>(R.id.btnFromGallery).setOnClickListener {
            if (CommonUtils.isUpperSDK29()) FileUtils.mediaPickerOne(this)
            else
                Album.image(this)
                    .singleChoice()
                    .widget(
                        Widget
                            .newLightBuilder(this)
                            .title(getString(R.string.label_select_image_one))
                            .statusBarColor(ContextCompat.getColor(this, R.color.bgFeedContent))
                            .toolBarColor(ContextCompat.getColor(this, R.color.bgFeedContent))
                            .navigationBarColor(
                                ContextCompat.getColor(
                                    this,
                                    android.R.color.transparent
                                )
                            )
                            .mediaItemCheckSelector(Color.BLACK, ContextCompat.getColor(this, R.color.bgFeedContent))
                            .bucketItemCheckSelector(Color.BLACK, ContextCompat.getColor(this, R.color.bgFeedContent))
                            .buttonStyle(
                                Widget.ButtonStyle
                                    .newLightBuilder(this)
                                    .setButtonSelector(Color.BLACK, Color.BLACK)
                                    .build()
                            )
                            .build()
                    )
                    .camera(true)
                    .columnCount(3)
                    .filterSize { size -> false }
                    .filterMimeType { type -> false }
                    .afterFilterVisibility(true)
                    .onResult { result ->
                        selectedImages.clear()
                        // Replaces the selection, previews the picked file in the dialog, shows
                        // the upload button and hides any error image. The first() call depends on
                        // the picker returning at least one file.
                        selectedImages.addAll(result)
                        val imagePath = (selectedImages.first() as AlbumFile).path
                        val cityImage = dialogLayout.findViewById<ImageView>(R.id.cityImage)
                        ImageUtils.loadImageByFile(imagePath, cityImage)
                        isImageFromGallery = true
                        dialogLayout.findViewById<Button>(R.id.btnUploadPhoto).visibility =
                            View.VISIBLE
                        dialogLayout.findViewById<ImageView>(R.id.imageError).visibility =
                            View.GONE
                    }
                    .onCancel { result ->

                    }
                    .start()
        }
        // Skips null so the reset below does not touch the dialog. Otherwise it previews the
        // picked URI and makes the ResultItem the only selected item, just like the Album path.
        val fileObserver = Observer<ResultItem> { value ->
            if (value == null) return@Observer
            dialogLayout.findViewById<ImageView>(R.id.cityImage).setImageURI(Uri.parse(value.uri))
            isImageFromGallery = true
            dialogLayout.findViewById<Button>(R.id.btnUploadPhoto).visibility =
                View.VISIBLE
            dialogLayout.findViewById<ImageView>(R.id.imageError).visibility =
                View.GONE
            selectedImages.clear()
            selectedImages.add(value)


        }
        // LiveData hands its current value to a new observer. Without this reset, a pick left over
        // from an earlier dialog would appear in this one straight away.
        theFile.value = null
        theFile.observe(this@DestinationsActivity, fileObserver)
        // Removing the observer on dismiss keeps observers from earlier dialogs from piling up on
        // the activity's lifecycle and writing into views that are gone.
        dialog.setOnDismissListener { theFile.removeObserver(fileObserver) }

        // Each selected item is compressed on an IO thread, and the result comes back on the main
        // thread for uploading. The storage path is built from the trip id and the place name. For
        // trip id "t1" and place "Lyon, France" it becomes "groups/t1/images/Lyon, France.jpg". A
        // second upload of the same place uses the same path.
        dialogLayout.findViewById<Button>(R.id.btnUploadPhoto).setOnClickListener {
            for (item in selectedImages) {
                val nameFileUploaded = feature.placeName()!!
                val imageStorage = FirebaseStorage.getInstance()
                var imageCompressed: File
                // imageCompressed is the picked source file. The compressor's output arrives later
                // as file, and only that output is uploaded.
                imageCompressed = if (item is AlbumFile)
                    File(item.path)
                else (File((item as ResultItem).path))

                val routeFireStorage =
                    "groups/" + UserHelper.tripId + "/images/" + nameFileUploaded + ".jpg"

                Compressor(AppCore.instance).compressToFileAsFlowable(imageCompressed)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { file ->
                            val storageRef = imageStorage.reference.child(routeFireStorage)
                            val uploadTask = storageRef.putFile(Uri.fromFile(file))
                            // On success the progress bar is hidden and the download URL is
                            // requested. Only once that URL arrives is the upload button hidden
                            // and the URL stored.
                            uploadTask.addOnSuccessListener {
                                dialogLayout.findViewById<ProgressBar>(R.id.progressBar).visibility =
                                    View.GONE
                                storageRef.downloadUrl.addOnSuccessListener { uri ->
                                    dialogLayout.findViewById<Button>(R.id.btnUploadPhoto).visibility =
                                        View.GONE
                                    Toast.makeText(
                                        this,
                                        getString(R.string.alert_image_upload_success),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    // Writing through the shared holder lets the OK handler's
                                    // TimezoneAndImageLookup see the uploaded URL, and the same
                                    // URL is also set on destinationData.
                                    photoURL.element = uri.toString()
                                    destinationData.image = photoURL.element
                                    try {
                                        // The cache file is named after the place name, inside
                                        // filesDir/itineraryPics. createNewFile throws IOException
                                        // when that folder does not exist. The catch then shows
                                        // the failure toast even though the upload itself
                                        // succeeded.
                                        val internalPath = File(
                                            filesDir,
                                            "itineraryPics/$nameFileUploaded.jpg"
                                        )
                                        internalPath.createNewFile()
                                        // The picked source file is what gets cached, not the
                                        // compressed upload.
                                        imageCompressed.copyTo(internalPath)

                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                        Toast.makeText(
                                            this,
                                            getString(R.string.alert_image_upload_fail),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }.addOnProgressListener {
                                // The upload can report progress after the success listener has
                                // hidden the bar, so it is set visible on each progress event.
                                dialogLayout.findViewById<ProgressBar>(R.id.progressBar).visibility =
                                    View.VISIBLE
                            }.addOnFailureListener {
                                // A failed upload shows a toast, and the dialog stays open so the
                                // user can try again.
                                Toast.makeText(
                                    this,
                                    getString(R.string.alert_image_upload_fail),
                                    Toast.LENGTH_SHORT
                                ).show()
                                it.printStackTrace()
                            }
                        }, { it.printStackTrace() }).isDisposed

            }
        }

        // The caller must show the dialog. Its listeners and the theFile observer are already in
        // place by now.
        return dialog
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful MXMediaPicker result that carries data is handled, and every other
        // request passes through untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == FileUtils.MEDIA_PICKER_REQUEST && data != null) {
            val items = MXMediaPicker.getInstance()
                .getSelectedItems(resultCode, data)
            if (items != null) {
                for (item in items) {
                    // Every item is posted in order. Each value replaces the dialog's selection,
                    // so with several items the last one is what the dialog keeps.
                    theFile.value = item
                }
            }

        }
    }

    /**
     * Builds the dialog for a saved city. It starts in view mode, where OK only dismisses. Edit
     * reveals the gallery button and turns OK into save. Saving with a newly picked image
     * compresses it, then uploadDestinationImage uploads it, caches it, updates the destination
     * and dismisses the dialog. Like dialogOptionsCities, it returns the dialog without showing
     * it.
     */
    fun dialogOptionsCity(city: Cities): AlertDialog {
        val builder = AlertDialog.Builder(this)
        // Toggled by the Edit button, which changes both the labels and what OK does.
        var isEditMode = false
        val selectedImages = arrayListOf<AlbumFile>()
        // Set true only when an image is picked. Leaving edit mode does not reset it, so a pick
        // made earlier still gets uploaded if edit mode is entered again and saved.
        var isFileRemoved = false
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.dialog_cities_options, null)
        builder.setView(dialogLayout)
        val dialog = builder.create()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM
        dialogLayout.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        dialogLayout.findViewById<ImageView>(R.id.imageError).visibility = View.GONE
        dialogLayout.findViewById<Button>(R.id.btnFromGallery).visibility = View.GONE
        dialogLayout.findViewById<Button>(R.id.btnUploadPhoto).visibility = View.GONE
        dialogLayout.findViewById<TextView>(R.id.tvCityName).text = city.name

        // Works out which cache file to load, and the checks run in this order. A wikimedia URL
        // uses wikiCode, and a storage download URL uses the city name, which is the name
        // uploadDestinationImage caches under. Any other URL uses its last path segment without
        // ".jpg", so "a/b/rome.jpg" gives "rome" and loads itineraryPics/rome.jpg.
        val fileName = city.image.split("/")
        val nameFromUrl =
            when {
                city.image.contains("wikimedia")        -> city.wikiCode.toString()
                city.image.contains("firebasestorage.googleapis.com") -> city.name
                else                                    -> fileName.last().replace(".jpg", "")
            }

        val localImage = File(
            filesDir,
            "itineraryPics/$nameFromUrl.jpg"
        )

        // Only the local copy is loaded, never the remote URL. A missing cache file shows the same
        // drawable as the placeholder.
        GlideApp
            .with(dialogLayout.findViewById<ImageView>(R.id.cityImage))
            .load(localImage)
            .placeholder(R.drawable.infinity)
            .error(R.drawable.infinity)
            .into(dialogLayout.findViewById<ImageView>(R.id.cityImage))
        dialogLayout.findViewById<Button>(R.id.btnOK).text = (getString(R.string.btn_ok))
        dialogLayout.findViewById<TextView>(R.id.btnEdit).text = getText(R.string.label_edit)
        // No background lookup runs in this dialog, so the progress bar is hidden as soon as the
        // content is set.
        dialogLayout.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        // In view mode OK only dismisses. In edit mode with no new pick it shows the no-changes
        // toast and dismisses. With a pick it shows progress and uploads each selected file. Here
        // the dialog closes only after uploadDestinationImage succeeds.
        dialogLayout.findViewById<Button>(R.id.btnOK).setOnClickListener {
            if (isEditMode)
                if (isFileRemoved) {
                    dialogLayout.findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.VISIBLE
                    val nameFileUploaded = city.name
                    selectedImages.forEach {
                        val imageStorage = FirebaseStorage.getInstance()
                        val imageCompressed = File(it.path)
                        // Uses the same path pattern as the new-city upload, but names the file
                        // after city.name, so the object for this city is replaced.
                        val routeFireStorage =
                            "groups/" + UserHelper.tripId + "/images/" + nameFileUploaded + ".jpg"

                        Compressor(AppCore.instance).compressToFileAsFlowable(imageCompressed)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { file -> uploadDestinationImage(imageStorage, routeFireStorage, dialogLayout, this, nameFileUploaded, imageCompressed, city, dialog, file) },
                                { it.printStackTrace() }).isDisposed

                    }
                } else {
                    Toast.makeText(this, getString(R.string.no_changes), Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
            else {
                dialog.dismiss()
            }
        }
        // Switches between view and edit mode. Edit mode relabels OK as save and Edit as cancel,
        // and shows the gallery button. Leaving edit mode restores the labels and hides the
        // gallery button.
        dialogLayout.findViewById<TextView>(R.id.btnEdit).setOnClickListener {
            if (isEditMode) {
                isEditMode = false
                dialogLayout.findViewById<Button>(R.id.btnOK).text = getString(R.string.btn_ok)
                dialogLayout.findViewById<TextView>(R.id.btnEdit).text = getString(R.string.label_edit)
                dialogLayout.findViewById<Button>(R.id.btnFromGallery).visibility =
                    View.GONE

            } else {
                isEditMode = true
                dialogLayout.findViewById<Button>(R.id.btnFromGallery).text =
                    getString(R.string.btn_change_from_gallery)
                dialogLayout.findViewById<Button>(R.id.btnOK).text = getString(R.string.btn_save)
                dialogLayout.findViewById<TextView>(R.id.btnEdit).text = getString(R.string.label_cancel)
                dialogLayout.findViewById<Button>(R.id.btnFromGallery).visibility =
                    View.VISIBLE
            }
        }

        // Unlike dialogOptionsCities, this dialog always uses the Album picker, whatever the SDK
        // level.
        dialogLayout.findViewById<Button>(R.id.btnFromGallery).setOnClickListener {
            Album.image(this)
                .singleChoice()
                .widget(
                    Widget
                        .newLightBuilder(this)
                        .title(getString(R.string.label_select_image_one))
                        .statusBarColor(ContextCompat.getColor(this, R.color.bgFeedContent))
                        .toolBarColor(ContextCompat.getColor(this, R.color.bgFeedContent))
                        .navigationBarColor(
                            ContextCompat.getColor(
                                this,
                                android.R.color.transparent
                            )
                        )
                        .mediaItemCheckSelector(Color.BLACK, ContextCompat.getColor(this, R.color.bgFeedContent))
                        .bucketItemCheckSelector(Color.BLACK, ContextCompat.getColor(this, R.color.bgFeedContent))
                        .buttonStyle(
                            Widget.ButtonStyle
                                .newLightBuilder(this)
                                .setButtonSelector(Color.BLACK, Color.BLACK)
                                .build()
                        )
                        .build()
                )
                .camera(true)
                .columnCount(3)
                .filterSize { size -> false }
                .filterMimeType { type -> false }
                .afterFilterVisibility(true)
                .onResult { result ->
                    selectedImages.clear()
                    selectedImages.addAll(result)
                    // Previews the pick and marks that a new file is waiting for the save in the
                    // OK handler.
                    val imagePath = selectedImages[0].path
                    val cityImage = dialogLayout.findViewById<ImageView>(R.id.cityImage)
                    ImageUtils.loadImageByFile(imagePath, cityImage)
                    isFileRemoved = true

                }
                .onCancel { result ->

                }
                .start()
        }

        return dialog
    }

    /**
     * Redraws every row from the adapter's current list, for when items change in place without a
     * new store state.
     */
    fun udpateList() {
        adapter.notifyDataSetChanged()
    }

    /**
     * The toolbar's up arrow behaves like back, and returning true marks the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }


    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore every touch while the bar shows. Only a call with
     * false clears the flag, so each call with true needs a later call with false.
     */
    fun hideOrShowProgressDialog(show: Boolean) {
        if (show) {
            binding.progressBar.visibility = View.VISIBLE
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            binding.progressBar.visibility = View.GONE
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }
    }

    /**
     * Created on first read in onCreate and tied to this activity, so the same instance is
     * returned after a configuration change.
     */
    private val viewModel: DestinationsViewModel by lazy {
        ViewModelProviders
            .of(this)
            .get(DestinationsViewModel::class.java)

    }

    /**
     * Row clicks go to AdapterCityClick, which holds this activity.
     */
    internal val adapter by lazy {
        DestinationsListAdapter(AdapterCityClick(this@DestinationsActivity))
    }

    /**
     * Stores the map, then loads the streets style. Location setup and the camera move run only in
     * the style callback, because the location component needs a loaded style. The settlement
     * label layer gets the language from CommonUtils when that layer exists. The camera then moves
     * to centerPos at zoom 12 over 100 ms.
     */
    override fun onMapReady(mapBoxMap: MapboxMap) {
        this.mapBoxMap = mapBoxMap
        val activity = this
        mapBoxMap.setStyle(
            "mapbox://styles/mapbox/streets-v11"
        ) { style ->
            style.getLayer("settlement-label")?.setProperties(PropertyFactory.textField(CommonUtils.getMapsLanguage()))
            enableLocationComponent(style)
            mapBoxMap.animateCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder()
                        .target(activity.centerPos)
                        .zoom(12.0)
                        .build()), 100)
        }
    }

    /**
     * With location permission granted and a style loaded, this turns on the location puck, drawn
     * as a compass, and has the camera follow it. Without permission it asks through a fresh
     * PermissionsManager. The answer travels through onRequestPermissionsResult to
     * onPermissionResult, which calls back here with the map's current style. With a null style
     * and permission granted, nothing happens.
     */
    private fun enableLocationComponent(loadedMapStyle: Style?) {
        if (PermissionsManager.areLocationPermissionsGranted(this)) {
            val customLocationComponentOptions = LocationComponentOptions.builder(this)
                .trackingGesturesManagement(true)
                .accuracyColor(ContextCompat.getColor(this, R.color.mapbox_blue))
                .build()

            if (loadedMapStyle != null) {
                val locationComponentActivationOptions =
                    LocationComponentActivationOptions.builder(this, loadedMapStyle)
                        .locationComponentOptions(customLocationComponentOptions)
                        .build()

                val locationComponent: LocationComponent? = mapBoxMap.locationComponent
                locationComponent?.apply {
                    activateLocationComponent(locationComponentActivationOptions)
                    isLocationComponentEnabled = true
                    renderMode = RenderMode.COMPASS
                    cameraMode = CameraMode.TRACKING
                }
            }


        } else {
            permissionsManager = PermissionsManager(this)
            permissionsManager.requestLocationPermissions(this)
        }


    }

    /**
     * Mapbox calls this when the platform advises explaining the request, and only a toast is
     * shown.
     */
    override fun onExplanationNeeded(permissionsToExplain: MutableList<String>?) {
        Toast.makeText(
            this, "Explanation needed",
            Toast.LENGTH_LONG
        ).show()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this forwarding, PermissionsManager never learns the result and
        // onPermissionResult is never called.
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * A refusal closes the activity, so the map is never left running without location.
     */
    override fun onPermissionResult(granted: Boolean) {
        if (granted)
            enableLocationComponent(mapBoxMap.style)
        else {
            Toast.makeText(
                this, "Not granted",
                Toast.LENGTH_LONG
            ).show()
            finish()
        }
    }

    /**
     * MapView needs each activity lifecycle event forwarded to it. Each override looks the view up
     * by id and passes the matching call through.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapBoxView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapBoxView).onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        findViewById<MapView>(R.id.mapBoxView).onLowMemory()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.mapBoxView).onDestroy()
    }

    /**
     * Subscribing here and unsubscribing in onStop means store states reach newState only while
     * the activity is visible.
     */
    override fun onStart() {
        super.onStart()
        findViewById<MapView>(R.id.mapBoxView).onStart()
        store.subscribe(this, DestinationsListSubscriptionSelector)
    }

    override fun onStop() {
        super.onStop()
        findViewById<MapView>(R.id.mapBoxView).onStop()
        store.unsubscribe(this)
    }

    companion object {
        /**
         * The upload step of dialogOptionsCity, reached also from UploadDestinationImageConsumer: stores
         * the compressed image, then caches the picked file and sets it as the destination image.
         */
        @JvmStatic
        fun uploadDestinationImage(
            imageStorage: FirebaseStorage, routeFireStorage: String, dialogLayout: View,
            activity: DestinationsActivity, nameFileUploaded: String, imageCompressed: File,
            city: Cities, dialog: AlertDialog, file: File
        ): Unit = with(activity) {
            // The compressed output file is the one uploaded, to the path the caller built.
            val storageRef = imageStorage.reference.child(routeFireStorage)
            val uploadTask = storageRef.putFile(Uri.fromFile(file))
            uploadTask.addOnSuccessListener {
                dialogLayout.findViewById<ProgressBar>(R.id.progressBar).visibility =
                    View.GONE
                storageRef.downloadUrl.addOnSuccessListener { uri ->
                    dialogLayout.findViewById<Button>(R.id.btnUploadPhoto).visibility =
                        View.GONE
                    Toast.makeText(
                        this,
                        getString(R.string.alert_image_upload_success),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Only the image field is sent to updateDestination for this city's destinId.
                    val photoURL = uri.toString()
                    val destinItem = hashMapOf<String, Any>(
                        "image" to photoURL
                    )
                    try {
                        // The cache file is named after the city, which is the name
                        // dialogOptionsCity derives for storage download URLs, so the next dialog
                        // for this city loads this copy.
                        val internalPath = File(
                            filesDir,
                            "itineraryPics/$nameFileUploaded.jpg"
                        )
                        internalPath.createNewFile()
                        // As in dialogOptionsCities, the picked source file is cached, while the
                        // compressed file is what went to storage.
                        imageCompressed.copyTo(internalPath)
                        FirebaseHelper.instance.updateDestination(
                            destinItem,
                            city.destinId
                        )
                        dialogLayout.findViewById<ProgressBar>(R.id.progressBar).visibility =
                            View.GONE
                        // Dismissal happens only after the cache copy and the update call; an
                        // IOException skips both.
                        dialog.dismiss()

                    } catch (e: IOException) {
                        e.printStackTrace()
                        Toast.makeText(
                            this,
                            getString(R.string.alert_image_upload_fail),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }.addOnProgressListener {
                // Shows the bar again on each progress event, because the success path hides it.
                dialogLayout.findViewById<ProgressBar>(R.id.progressBar).visibility =
                    View.VISIBLE
            }.addOnFailureListener {
                // On failure the dialog stays open with the picked image, so saving can be
                // retried.
                Toast.makeText(
                    this,
                    getString(R.string.alert_image_upload_fail),
                    Toast.LENGTH_SHORT
                ).show()
                it.printStackTrace()
            }
        }
    }
}
