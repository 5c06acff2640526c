/*
 * Builds a new post from either picked media (images and videos) or a single PDF, plus a
 * description and an allow-comments switch. onCreate binds the layout to NewPostViewModel and,
 * based on the launching intent, opens media or PDF selection at once. LiveData from the view
 * model then drives the screen: filesList and newFilesList fill the slider, pdfList fills the PDF
 * preview, and savePostSuccess closes the activity. Picker, trimmer and other results come back
 * through onActivityResult. Before the external trimmer starts, positionOfActualVideoEdit and
 * thumbnailTrimmerBackup record which slide is being trimmed; they are saved across recreation so
 * the trimmed video can replace that slide when the result arrives.
 */
package com.belrizo.belrizo.ui.post.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.anggrayudi.storage.SimpleStorageHelper
import com.gowtham.library.utils.CompressOption
import com.gowtham.library.utils.TrimType
import com.gowtham.library.utils.TrimVideo
import com.gowtham.library.utils.TrimmerUtils
import com.belrizo.belrizo.R
import com.belrizo.belrizo.databinding.ActivityNewPostBinding
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.ui.post.adapter.PostMediaSliderAdapter
import com.belrizo.belrizo.ui.post.adapter.PostMediaUriSliderAdapter
import com.belrizo.belrizo.ui.post.viewmodel.NewPostViewModel
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.showimages.view.ShowImageActivity
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.FileUtils
import com.belrizo.belrizo.utils.MediaLoader
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig

import java.io.File
import java.io.Serializable

import tech.mingxi.mediapicker.MXMediaPicker
import tech.mingxi.mediapicker.models.ResultItem

/**
 * Intent extra keys; only their presence is checked, and the multimedia key is tested first, so it
 * wins if both are set.
 */
const val FROM_MULTIMEDIA_BUTTON = "from_multimedia"
const val FROM_PDF_BUTTON = "from_pdf"

class NewPostActivity : AppCompatActivity()
{
    /**
     * Set only when the activity is launched with FROM_PDF_BUTTON; it decides which save path
     * onOptionsItemSelected takes.
     */
    private var isPdfPost = false

    val viewModel: NewPostViewModel by lazy { ViewModelProvider(this).get(NewPostViewModel::class.java) }
    /**
     * Built at construction; its state is forwarded in onSaveInstanceState and
     * onRestoreInstanceState below.
     */
    private val storageHelper = SimpleStorageHelper(this)

    /**
     * The trimmer runs in another activity, so this one may be recreated before its result
     * arrives; these two values are read back in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        storageHelper.onSaveInstanceState(outState)
        outState.putInt("positionOfActualVideoEdit", positionOfActualVideoEdit)
        outState.putSerializable("thumbnailTrimmerBackup", thumbnailTrimmerBackup)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        storageHelper.onRestoreInstanceState(savedInstanceState)
    }

    // ------------------- Video trimmer state

    private val VIDEO_TRIMMER_CODE = 749
    /**
     * Slide index of the video being trimmed; -1 means no trim has started.
     */
    var positionOfActualVideoEdit = -1
    /**
     * Thumbnail path of the original video per slide position, put back on the trimmed file in
     * onActivityResult; HashMap is Serializable, so it fits in the Bundle.
     */
    var thumbnailTrimmerBackup = HashMap<Int, String>()

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        savedInstanceState?.let {
            positionOfActualVideoEdit = it.getInt("positionOfActualVideoEdit", -1)
            // The safe cast keeps the empty map when the key is missing or holds another type.
            @Suppress("UNCHECKED_CAST")
            (it.getSerializable("thumbnailTrimmerBackup") as? HashMap<Int, String>)?.let { map -> thumbnailTrimmerBackup = map }
        }

        ThemeColors(this)

        val binding = DataBindingUtil.setContentView<ActivityNewPostBinding>(this, R.layout.activity_new_post)

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        this.initializeAlbum()

        // Picker results go into pdfList, whose observer updates the preview; the picker allows
        // only one file, so the toast names the first.
        storageHelper.onFileSelected = { requestCode, files ->
            var list = ArrayList<DocumentFile>(files)
            viewModel.pdfList.value = list
            var file = list.first()
            val toast = Toast.makeText(this, file.name.toString(), Toast.LENGTH_SHORT)
            toast.show()
        }

        // Only a true value opens the PDF-only storage picker here; false leaves PDF selection to
        // the view model, which can emit intentPdfFile.
        viewModel.onUpper29Click.observe(this, Observer { isApi29Upper->
            if (isApi29Upper) {
                storageHelper.openFilePicker(allowMultiple = false, filterMimeTypes = *arrayOf("application/pdf"))
            }
        })

        binding.labelImage.setOnClickListener { _ ->
            viewModel.onAddImageClick(this, this.applicationContext)
        }

        // Shown only to admins, but its isChecked value is read on every save either way.
        if (CommonUtils.userIsAdmin()) {
            binding.switchAllowComments.visibility = View.VISIBLE
        }

        if (intent.hasExtra(FROM_MULTIMEDIA_BUTTON)) {
            Log.d("FVM", "has intent FromMultimedia")
            viewModel.onAlbumClick(this, this.applicationContext)
        }

        else if (intent.hasExtra(FROM_PDF_BUTTON)) {
            isPdfPost = true
            viewModel.onPdfClick(this)
            binding.labelImage.visibility = View.GONE
            binding.labelPdf.visibility = View.VISIBLE
        }

        // Both lists share one ViewPager, so whichever LiveData emits last decides which adapter
        // is attached; an empty list hides the pager container.
        viewModel.filesList.observe(this, Observer {
            findViewById<ConstraintLayout>(R.id.layoutPagerImages).visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            findViewById<ViewPager>(R.id.pagerImagesNP).adapter = adapter
            adapter.setData(it)
        })

        viewModel.newFilesList.observe(this, Observer {
            findViewById<ConstraintLayout>(R.id.layoutPagerImages).visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            findViewById<ViewPager>(R.id.pagerImagesNP).adapter = uriAdapter
            uriAdapter.setData(it)
        })

        viewModel.savePostSuccess.observe(this, Observer {
            finish()
        })

        // Request code 1024 matches no branch in onActivityResult, so its result goes to
        // viewModel.onActivityResult.
        viewModel.intentPdfFile.observe(this, Observer { intent ->
            startActivityForResult(intent, 1024)
        })

        // Keeps the list for saving and for the preview tap, and shows the first file's name.
        viewModel.pdfList.observe(this, Observer {
            this.pdfFileList = it
            var file = pdfFileList.first()
            binding.imagePDF.visibility = View.VISIBLE
            binding.tvPdfName.text = file.name
        })

        binding.labelPdf.setOnClickListener {
            viewModel.onPdfClick(this)
        }

        binding.imagePDF.setOnClickListener {
            if (pdfFileList.isNotEmpty()) {
                var file = pdfFileList.first()
                openPdfFile(it.context, file.uri)
            }
        }
    }

    /**
     * Action 0 opens the full-screen viewer and action 1 trims the video; any other code is
     * ignored.
     */
    private val adapter: PostMediaSliderAdapter by lazy {
        PostMediaSliderAdapter { mediaFile, position, action ->
            when (action) {
                // Tap on the slideshow item
                0 -> {
                    val intent = Intent(this@NewPostActivity, ShowImageActivity::class.java)
                    intent.putExtra("is_from_files", position)
                    intent.putExtra("is_from_external_file", true)
                    intent.putExtra("images_id", viewModel.getVideoPathList() as Serializable)
                    this@NewPostActivity.startActivity(intent)
                }
                // Tap on the edit button: trim and compress the video
                1 -> {
                    positionOfActualVideoEdit = position

                    // The thumbnail is saved before trimming because the trimmed file gets its
                    // thumbnail from this map.
                    thumbnailTrimmerBackup[position] = mediaFile.thumbPath

                    val dirFile = File(filesDir, "")

                    val videoFile = File(mediaFile.path)

                    val resW: Int
                    val resH: Int
                    val videoWidthHeight = TrimmerUtils.getVideoWidthHeight(this@NewPostActivity, Uri.parse(videoFile.toURI().toString()))

                    val width = videoWidthHeight[0]
                    val height = videoWidthHeight[1]

                    // The scale factor is picked by the larger side: 1920x1080 gives 0.5, so
                    // 960x540; 1280x720 gives 0.75, so 960x540; 720x480 gives 0.9, so 648x432. A
                    // portrait 1080x1920 also gets 0.5, so 540x960.
                    var newWidth = when {
                        ((width >= 1920) || (height >= 1920)) -> 0.5
                        ((width >= 1280) || (height >= 1280)) -> 0.75
                        ((width >= 960) || (height >= 960)) -> null
                        else -> 0.9
                    }

                    // Sources whose larger side is 960 to 1279 get a fixed 640x360 size whatever
                    // their orientation.
                    if (newWidth == null) {
                        resW = 640    // to 360p
                        resH = 360
                    } else {
                        resW = (width * newWidth).toInt()    // scale the old size by the factor
                        resH = (height * newWidth).toInt()
                    }

                    Log.d("NPA", "New dimensions; width: $resW, height: $resH")

                    // Trims to between 5 and 180 seconds, compresses to the size computed above,
                    // and writes into filesDir; the result comes back with
                    // TrimVideo.VIDEO_TRIMMER_REQ_CODE.
                    TrimVideo.activity(videoFile.toURI().toString())
                            .setCompressOption(CompressOption(30, "1M", resW, resH))
                            .setDestination(dirFile.path)
                            .setTrimType(TrimType.MIN_MAX_DURATION)
                            .setMinToMax(5, 180)
                            .start(this@NewPostActivity)
                }
            }
        }
    }

    /**
     * Used for picker results held as Uris; it only handles taps and builds the viewer list from
     * getPathList rather than getVideoPathList.
     */
    private val uriAdapter: PostMediaUriSliderAdapter by lazy {
        PostMediaUriSliderAdapter { mediaFile, position, action ->
            when (action) {
                // Tap on the slideshow item
                0 -> {
                    val intent = Intent(this@NewPostActivity, ShowImageActivity::class.java)
                    intent.putExtra("is_from_files", position)
                    intent.putExtra("is_from_external_file", true)
                    intent.putExtra("images_id", viewModel.getPathList() as Serializable)
                    this@NewPostActivity.startActivity(intent)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?) : Boolean
    {
        menuInflater.inflate(R.menu.menu_new_post, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) : Boolean
    {
        when (item.itemId)
        {
            // A PDF post with no file selected does nothing, yet the menu event is still consumed.
            R.id.action_save -> {
                if (isPdfPost) {
                    if (pdfFileList.isNotEmpty()) {
                        val helper = FirebaseHelper.getInstance()
                        helper.writePostWithPDF(
                                this,
                                pdfFileList.first(),
                                findViewById<EditText>(R.id.inputDescription).text.toString(),
                                findViewById<SwitchCompat>(R.id.switchAllowComments).isChecked
                        )

                        // Finishes right after handing off the write, without waiting for it. The
                        // media path instead waits for savePostSuccess.
                        finish()
                    }
                } else {
                    viewModel.savePost(
                            this,
                            findViewById<EditText>(R.id.inputDescription).text.toString(),
                            findViewById<SwitchCompat>(R.id.switchAllowComments).isChecked
                    )
                }

                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Filled by the pdfList observer; read by the save action and the preview tap.
     */
    var pdfFileList = ArrayList<DocumentFile>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The trimmer returns a file path; the rebuilt album file gets the original thumbnail and
        // replaces the slide at the recorded position. A null album file leaves the list
        // unchanged.
        if (requestCode == TrimVideo.VIDEO_TRIMMER_REQ_CODE && data != null) {
            val uri: Uri = Uri.parse(TrimVideo.getTrimmedVideoPath(data))
            val file = File(uri.path)

            val mediaBitmap = CommonUtils.createAlbumFile(this, file, true)

            mediaBitmap?.thumbPath = thumbnailTrimmerBackup[positionOfActualVideoEdit]?.toString()
            Log.d("NPA", "trimmed path: $uri")

            if (mediaBitmap != null) viewModel.onTrimmedVideo(positionOfActualVideoEdit, mediaBitmap)

        } else if (requestCode == FileUtils.MEDIA_PICKER_REQUEST && data != null) {
            // Cleared first so each pick replaces the previous selection instead of adding to it.
            viewModel.pickerFiles.clear()
            val resolver = applicationContext.contentResolver
            val items: List<ResultItem>? = MXMediaPicker.getInstance().getSelectedItems(resultCode, data)
            var arrayUri = arrayListOf<Uri>()
            var invalidCount = 0

            if (items != null) {
                for (item in items) {
                    val uri = item.uri
                    val parsedUri = Uri.parse(uri)

                    // An unknown MIME type becomes an empty string, so such items skip the
                    // duration check and are accepted.
                    val type = resolver.getType(parsedUri) ?: ""

                    if (type.contains("video")) {
                        val retriever = MediaMetadataRetriever()
                        retriever.setDataSource(applicationContext, parsedUri)

                        // A missing duration counts as 0, which is rejected. Otherwise it must be
                        // under 180000 ms: 179999 passes, 180000 fails.
                        val duration: Long = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()) ?: 0
                        retriever.release()

                        val isValidDuration = if (duration == 0.toLong()) false
                                              else duration < 180000

                        if (isValidDuration) arrayUri.add(parsedUri)
                        else invalidCount++

                    } else arrayUri.add(parsedUri)

                    val path = item.path

                    // The path is recorded for each item, whatever the duration check decided.
                    viewModel.pickerFiles.add(path)

                    Log.d("MEDIA_PICKER", "Uri: $parsedUri, Path: $path")
                }

                // One dialog covers all rejected videos, however many there are.
                if (invalidCount > 0) {
                    AlertDialog.Builder(this).setTitle(getString(R.string.alert_warning))
                            .setMessage(getString(R.string.trim_alert_duration))
                            .setCancelable(true)
                            .setPositiveButton(getString(R.string.btn_ok), { dialogInterface, which -> dialogInterface.dismiss() })
                            .show()
                }
            }

            // Set even when the picker returned no items, so an empty list hides the pager.
            viewModel.newFilesList.value = arrayUri

        } else {
            // Album and other request codes, including the 1024 PDF request, are handled by the
            // view model.
            viewModel.onActivityResult(requestCode, data)
        }
    }

    override fun onSupportNavigateUp() : Boolean
    {
        // The toolbar's up arrow acts like the back button.
        onBackPressed()
        return true
    }

    private fun initializeAlbum() {
        // Runs in every onCreate, before any album selection, with MediaLoader as the album's
        // loader.
        Album.initialize(
                AlbumConfig
                        .newBuilder(this)
                        .setAlbumLoader(MediaLoader())
                        .build())
    }

    private fun openPdfFile(context: Context, path: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(path, "application/pdf")
        // Opens the PDF in an external viewer; startActivity throws ActivityNotFoundException if
        // no app handles application/pdf.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
