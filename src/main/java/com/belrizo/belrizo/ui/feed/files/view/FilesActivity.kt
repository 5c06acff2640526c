/*
 * Shows the images, videos and PDFs attached to trip posts in the app store's feed map, in two
 * two-column grids, and lets the user pick items from one grid to share. onCreate sorts each post
 * file into the media lists or into a local PDF file, then binds viewing adapters that open a
 * viewer or the PDF. A select button swaps in a selector adapter backed by filesList or pdfList,
 * and each tap flips that map's entry. fromWhere records which mode is active, so the share button
 * knows which map to send, and cancel restores the viewing adapters.
 */
package com.belrizo.belrizo.ui.feed.files.view

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.belrizo.data.common.ImageHelper
import com.belrizo.domain.entities.PostTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.extension.checkPermissions
import com.belrizo.belrizo.ui.feed.files.adapter.ImageFilesAdapter
import com.belrizo.belrizo.ui.feed.files.adapter.ImagePickerFilesAdapterVH
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.showimages.view.ShowImageActivity
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.ImageUtils
import kotlinx.android.synthetic.main.activity_files.*
import java.io.File

class FilesActivity : AppCompatActivity() {

    /**
     * 0 means no selection, 1 photo selection and 2 PDF selection; it is set by the select and
     * cancel buttons and read by the share button.
     */
    private var fromWhere: Int = 0
    /**
     * Selection state keyed by the entries of keyList, reset to false for every key each time
     * photo selection starts, and passed whole to CommonUtils.shareMultiple.
     */
    internal val filesList = HashMap<String, Boolean>()
    /**
     * Selection state keyed by PDF file name, such as "menu.pdf", so PDFs with the same name from
     * different posts share one entry.
     */
    internal val pdfList = HashMap<String, Boolean>()
    /**
     * Feed file keys for images and videos, appended together with listFiles so index i in both
     * lists refers to the same file.
     */
    private val keyList = arrayListOf<String>()

    /**
     * The callback gets an item's key and its current state and stores the opposite, so a tap on
     * an unselected item (false) makes it true.
     */
    private val adapterSelector: ImagePickerFilesAdapterVH by lazy {
        ImagePickerFilesAdapterVH { x, y ->
            filesList[x] = !y
            updateList()
        }
    }

    private val adapterSelectorPdf: ImagePickerFilesAdapterVH by lazy {
        ImagePickerFilesAdapterVH { x, y ->
            pdfList[x] = !y
            updateList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        setContentView(R.layout.activity_files)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        setSupportActionBar(toolbarFiles)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The permission request is asynchronous, so the rest of onCreate runs without waiting for
        // the user's answer.
        validatePermissions(this)

        val listFiles = arrayListOf<String>()
        val pdfListRead = arrayListOf<File>()
        // Only PostTrip values contribute. The when takes the first matching branch, so each file
        // lands in at most one list, and files matching none are skipped.
        appStore.state.feedTripMap.forEach {
            if (it.value is PostTrip) {
                (it.value as PostTrip).files.forEach { f ->
                    when {
                        ImageUtils.isImage(f.value) -> {
                            listFiles.add(f.value)
                            keyList.add(f.key)
                        }
                        // Videos share the image key and path lists, so the photo grid and the
                        // viewer show them as well.
                        ImageHelper.isVideo(f.value) -> {
                            keyList.add(f.key)
                            listFiles.add(f.value)
                        }
                        ImageUtils.isPdf(f.value) -> {
                            // The feed's local copy, e.g. "groups/t/files/abc_1-menu.pdf" gives
                            // feedFiles/menu.pdf. The file's existence is not checked here.
                            val newString = f.value.split("/").last().split("-", limit = 2).last()
                            val itemFile = File(filesDir, "feedFiles/$newString")
                            pdfListRead.add(itemFile)
                        }
                    }
                }
            }
        }

        // Only the bare names, for example "menu.pdf", feed the PDF grid and later the pdfList
        // keys.
        val pdfListReadString = arrayListOf<String>()
        pdfListRead.forEach {
            pdfListReadString.add(it.name)
        }

        // A tap opens ShowImageActivity with every media key and path, passing the callback's
        // first argument as "is_from_files".
        val adapterImages = ImageFilesAdapter { x, y ->
            val intent = Intent(this, ShowImageActivity::class.java)
            intent.putExtra("images_id", keyList)
            intent.putExtra("file_route", "feedPics")
            intent.putExtra("is_from_files", x)
            intent.putExtra("feed_images_values", listFiles)
            startActivity(intent)
        }
        // The second argument is a file name with every ".pdf" removed before opening, so
        // "menu.pdf" becomes "menu".
        val adapterPdfView = ImageFilesAdapter { x, y ->
            val image = y.replace(".pdf", "")
            CommonUtils.openPdfFile(this, image)
        }

        recyclerViewImgFiles.adapter = adapterImages
        recyclerViewDocuments.adapter = adapterPdfView
        recyclerViewDocuments.layoutManager = GridLayoutManager(this, 2)
        recyclerViewImgFiles.layoutManager = GridLayoutManager(this, 2)

        adapterImages.setList(keyList, listFiles, false)
        adapterPdfView.setList(pdfListReadString, true)
        // An empty section hides its title, grid and select button. The no-files layout appears
        // only when both sections are empty.
        if (keyList.isEmpty()) {
            tvImagesTitle.visibility = View.GONE
            recyclerViewImgFiles.visibility = View.GONE
            btnSelectPhotos.visibility = View.GONE
        }
        if (pdfListReadString.isEmpty()) {
            tvDocumentsTitle.visibility = View.GONE
            recyclerViewDocuments.visibility = View.GONE
            btnSelectPdf.visibility = View.GONE
        }

        if(pdfListReadString.isEmpty() && keyList.isEmpty()){
            layoutNoFiles.visibility = View.VISIBLE
        }

        // Both select buttons are hidden, so only one selection mode can run at a time until
        // cancel.
        btnSelectPhotos.setOnClickListener {
            fromWhere = 1
            btnSelectPhotos.visibility = View.GONE
            btnSelectPdf.visibility = View.GONE
            btnCancelPicker.visibility = View.VISIBLE
            btnSharePhotos.visibility = View.VISIBLE
            recyclerViewImgFiles.adapter = adapterSelector
            keyList.forEach {
                filesList[it] = false
            }
            adapterSelector.setList(filesList, false)
        }

        btnSelectPdf.setOnClickListener {
            fromWhere = 2
            btnSelectPhotos.visibility = View.GONE
            btnSelectPdf.visibility = View.GONE
            btnCancelPicker.visibility = View.VISIBLE
            btnSharePhotos.visibility = View.VISIBLE
            recyclerViewDocuments.adapter = adapterSelectorPdf
            pdfListRead.forEach {
                pdfList[it.name] = false
            }
            adapterSelectorPdf.setList(pdfList, true)
        }

        // The selection maps are not cleared here, but entering a mode again resets them to false.
        // Select buttons return only for sections that have items.
        btnCancelPicker.setOnClickListener {
            fromWhere = 0
            recyclerViewImgFiles.adapter = adapterImages
            recyclerViewDocuments.adapter = adapterPdfView
            btnSelectPhotos.visibility = if (keyList.isEmpty()) View.GONE else View.VISIBLE
            btnSelectPdf.visibility = if (pdfListReadString.isEmpty()) View.GONE else View.VISIBLE
            btnCancelPicker.visibility = View.GONE
            btnSharePhotos.visibility = View.GONE
        }

        // Sharing happens only if at least one item is selected. The flag is true for photos and
        // false for PDFs, and mode 0 does nothing.
        btnSharePhotos.setOnClickListener {
            when (fromWhere) {
                1 -> {
                    if (filesList.containsValue(true)) {
                        CommonUtils.shareMultiple(this, filesList, true)
                    }
                }
                2 -> {
                    if (pdfList.containsValue(true)) {
                        CommonUtils.shareMultiple(this, pdfList, false)
                    }
                }
            }
        }
    }
    /**
     * Requests both storage permissions with request code 201 only when checkPermissions returns
     * false.
     */
    private fun validatePermissions(activity: AppCompatActivity) {
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (!activity.checkPermissions(permissions)) {
            ActivityCompat.requestPermissions(activity, permissions, 201)
        }
    }

    /**
     * Refreshes both selector adapters whatever the mode, which also builds the other lazy adapter
     * if it did not exist yet.
     */
    internal fun updateList() {
        adapterSelector.notifyDataSetChanged()
        adapterSelectorPdf.notifyDataSetChanged()
    }

    /**
     * Makes the toolbar's up arrow act like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}
