/*
 * Shows the files shared in the feed in two grids: images and PDFs. The view model streams change
 * events to observerResult. Each image event updates a route list, keyList and the display
 * adapter. Each PDF event updates a File list, filenames and the PDF adapter. validateLists then
 * shows or hides each section based on whether its list has entries. Selection mode swaps a grid's
 * adapter for a picker adapter. Share sends whichever map fromWhere points to, and cancel puts the
 * display adapters back.
 */
package com.belrizo.belrizo.ui.feed.files.view

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.belrizo.domain.usecases.base.State
import com.belrizo.belrizo.R
import com.belrizo.belrizo.databinding.ActivityAdminFilesBinding
import com.belrizo.belrizo.extension.checkPermissions
import com.belrizo.belrizo.ui.feed.files.adapter.ImageFilesAdapter
import com.belrizo.belrizo.ui.feed.files.adapter.ImagePickerFilesAdapterVH
import com.belrizo.belrizo.ui.feed.files.viewmodel.AdminFilesViewModel
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.showimages.view.ShowImageActivity
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.ImageUtils
import java.io.File
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_admin_files.*
import org.koin.android.viewmodel.ext.android.viewModel

class AdminFilesActivity : AppCompatActivity() {

    private val viewModel : AdminFilesViewModel by viewModel()
    lateinit var binding: ActivityAdminFilesBinding

    /**
     * Selection state of each image, keyed by the ids in keyList. It is rebuilt each time photo
     * selection starts, and adapterSelector flips its values.
     */
    val filesList: HashMap<String, Boolean> = hashMapOf()
    /**
     * Selection state of each PDF, keyed by the file names taken from list2.
     */
    val pdfList: HashMap<String, Boolean> = hashMapOf()
    /**
     * Image file ids in arrival order. The whole list goes to ShowImageActivity, and its emptiness
     * decides whether the image section shows.
     */
    val keyList : MutableList<String> = arrayListOf()
    /**
     * Names of the form "<fileId>.pdf". Their emptiness decides whether the documents section and
     * its select button show.
     */
    val filenames : MutableList<String> = arrayListOf()
    /**
     * Chooses which selection map the share button sends; the value 0 makes share do nothing.
     */
    private var fromWhere: Int = 0// 0 - nothing; 1 is images ; 2 is documents


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_admin_files)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        //SUPPORT TOOLBAR
        setSupportActionBar(toolbarFiles)

        //ADD BACK BUTTON
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewModel.initObserver(this)

        // The request is made only when the storage permissions are not already granted; it uses
        // request code 201.
        validatePermissions(this )

        // list holds image routes in step with keyList; list2 holds the local PDF files. Both are
        // local to onCreate and live on only through the lambdas below.
        val list = arrayListOf<String>()
        val list2 = arrayListOf<File>()

        // A tap sends the full id list and route list together with the tapped position, so the
        // viewer can start at that image.
        val adapter = ImageFilesAdapter{ position, file ->
            startActivity(Intent(this, ShowImageActivity::class.java).apply {
                putExtra("images_id", keyList as Serializable)
                putExtra("file_route", "feedPics")
                putExtra("is_from_files", position)
                putExtra("feed_images_values", list as Serializable)
            })
        }

        // The ".pdf" suffix is stripped before opening, e.g. "x1.pdf" becomes "x1"; replace strips
        // every occurrence, not only the last.
        val adapterPDF = ImageFilesAdapter { position, file ->
            CommonUtils.openPdfFile(this, file.replace(".pdf", ""))

        }

        recyclerViewImgFiles.adapter = adapter
        recyclerViewDocuments.adapter = adapterPDF

        recyclerViewDocuments.layoutManager = GridLayoutManager(this, 2)
        recyclerViewImgFiles.layoutManager = GridLayoutManager(this, 2)

        // Once loading completes, section visibility is refreshed even if no file arrived.
        viewModel.observerState.observe(this, Observer { state ->
            if (state == State.LOAD_COMPLETE)  { validateLists() }
        })

        // Each result carries a single change. A failure is only logged, then visibility is
        // refreshed.
        viewModel.observerResult.observe(this, Observer { result ->
            result.either({ failure ->
                Log.d("OAF_", failure.toString())
                validateLists()
            }, {files ->
                if (ImageUtils.isImage(files.fileRoute)) {
                    when (files.type) {
                        "ADDED" -> {
                            // list and keyList are appended together so that a position means the
                            // same file in both.
                            list.add(files.fileRoute)
                            keyList.add(files.fileId)
                            adapter.addItem(files.fileId, files.fileRoute, false)
                        }
                        "REMOVED" -> {
                            // remove drops the first equal entry, so a duplicated route or id
                            // loses only one copy.
                            list.remove(files.fileRoute)
                            keyList.remove(files.fileId)
                            adapter.removeItem(files.fileId, files.fileRoute, false)
                        }
                    }
                    validateLists()
                } else if (ImageUtils.isPdf(files.fileRoute)) {
                    when (files.type) {
                        "ADDED" -> {
                            // The PDF's local path comes from its id, e.g. fileId "x1" gives
                            // filesDir/feedPics/x1.pdf with the name "x1.pdf".
                            val file = File(this.filesDir, "feedPics/${files.fileId}.pdf")
                            list2.add(file)
                            filenames.add(file.name)
                            adapterPDF.addItem(file.name, true)
                        }
                        "REMOVED"-> {
                            // The same path is rebuilt so that File equality matches the entry
                            // added earlier.
                            val file = File(this.filesDir, "feedPics/${files.fileId}.pdf")
                            list2.remove(file)
                            filenames.remove(file.name)
                            adapterPDF.removeItem(file.name, true)
                        }
                    }
                    validateLists()
                } else {
                    validateLists()
                }
            })
        })

        // Runs before any data arrives, so both sections start hidden.
        validateLists()

        btnSelectPhotos.setOnClickListener {
            fromWhere = 1
            btnSelectPhotos.visibility = View.GONE
            btnSelectPdf.visibility = View.GONE
            btnCancelPicker.visibility = View.VISIBLE
            btnSharePhotos.visibility = View.VISIBLE
            // adapterSelector is created lazily on first use.
            recyclerViewImgFiles.adapter = (adapterSelector)

            // Every id is reset to false, so each selection starts empty and ids removed since the
            // last selection do not linger.
            filesList.clear()
            keyList.forEach { key ->
                filesList[key] = false
            }
            adapterSelector.setList(filesList, false)
        }

        btnSelectPdf.setOnClickListener {
            fromWhere = 2
            btnSelectPhotos.visibility = View.GONE
            btnSelectPdf.visibility = View.GONE
            btnCancelPicker.visibility = View.VISIBLE
            btnSharePhotos.visibility = View.VISIBLE
            recyclerViewDocuments.adapter = (adapterSelectorPdf)

            pdfList.clear()
            // Keys are file names, the same form as the entries in filenames.
            list2.forEach { file ->
                pdfList[file.name] = false
            }
            adapterSelectorPdf.setList(pdfList, true)
        }

        btnCancelPicker.setOnClickListener {
            fromWhere = 0
            // The image adapter is refilled from keyList. The PDF display adapter is reattached as
            // it was.
            recyclerViewImgFiles.adapter = (adapter)
            adapter.setList(keyList, false)
            recyclerViewDocuments.adapter = (adapterPDF)
            // The select buttons follow the same emptiness rule that validateLists uses.
            btnSelectPhotos.visibility = if (keyList.isEmpty()) View.GONE else View.VISIBLE
            btnSelectPdf.visibility = if (filenames.isEmpty()) View.GONE else View.VISIBLE
            btnCancelPicker.visibility = View.GONE
            btnSharePhotos.visibility = View.GONE
        }

        // Nothing is shared when no entry is true or when no selection mode is active; the final
        // argument is true for images and false for PDFs.
        btnSharePhotos.setOnClickListener {
            if (fromWhere == 1) {
                if (filesList.containsValue(true)) {
                    CommonUtils.shareMultiple(this, filesList, true)
                }
            } else if (fromWhere == 2) {
                if (pdfList.containsValue(true)) {
                    CommonUtils.shareMultiple(this, pdfList, false)
                }
            }
        }
    }

    private fun validatePermissions(activity: AppCompatActivity) {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val check : Boolean = activity.checkPermissions(permissions)
        if(!check) {
            ActivityCompat.requestPermissions(activity, permissions,  201 )
        }
    }

    private val adapterSelector:ImagePickerFilesAdapterVH by lazy {
        // The callback passes the item's current state and the map stores its negation, so a tap
        // on an unselected item (false) stores true.
        ImagePickerFilesAdapterVH{ idKey, selector ->
            filesList[idKey] = !selector
            updateList()
        }
    }

    private val adapterSelectorPdf:ImagePickerFilesAdapterVH by lazy {
        ImagePickerFilesAdapterVH{ idKey, selector->
            pdfList[idKey] = !selector
            updateList()
        }
    }

    /**
     * Both picker adapters are refreshed, whichever is showing, and this call creates any that are
     * not yet created.
     */
    internal fun updateList() {
        adapterSelector.notifyDataSetChanged()
        adapterSelectorPdf.notifyDataSetChanged()
    }

    /**
     * Each section's title, grid and select button show only when its list has at least one entry.
     */
    fun validateLists() {
        if (keyList.isEmpty()) {
            tvImagesTitle.visibility = View.GONE
            recyclerViewImgFiles.visibility =View.GONE
            btnSelectPhotos.visibility = View.GONE
        } else {
            tvImagesTitle.visibility = View.VISIBLE
            recyclerViewImgFiles.visibility =View.VISIBLE
            btnSelectPhotos.visibility = View.VISIBLE
        }

        if (filenames.isEmpty()) {
            tvDocumentsTitle.visibility = View.GONE
            recyclerViewDocuments.visibility = View.GONE
            btnSelectPdf.visibility = View.GONE
        } else {
            tvDocumentsTitle.visibility = View.VISIBLE
            recyclerViewDocuments.visibility = View.VISIBLE
            btnSelectPdf.visibility = View.VISIBLE
        }
    }


    /**
     * The toolbar's up arrow acts like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
