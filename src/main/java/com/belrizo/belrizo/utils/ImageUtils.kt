/*
 * Keeps images in fixed subfolders of the app's private files directory, fetches missing ones from
 * Firebase Storage and shows them with Picasso or Glide. Each loader builds a path from a folder
 * constant, a key and an extension, then shows the local file if it exists and otherwise shows a
 * placeholder drawable or starts a download. Feed images go through downloadAndLoadFeedImages,
 * which launches saveImagesFromFirebase in a coroutine. That call shares requestSemaphore with
 * every other feed download, writes a square JPEG thumbnail plus the full image, and loads the
 * thumbnail. The rest builds image URLs from the Teleport and Wikidata APIs with blocking network
 * reads, and maps weather names to drawables.
 */
package com.belrizo.belrizo.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageException
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.belrizo.domain.entities.EventTrip
import com.belrizo.domain.entities.TravelTrip
import com.belrizo.belrizo.AppCore
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.NewActivityHeaders
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigInteger
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import org.json.JSONException
import org.json.JSONObject

object ImageUtils{

    /**
     * Folder names are relative to context.filesDir; the thumbnails folder sits inside the feed
     * folder.
     */
    const val DIR_STORAGE_IMAGES = "profilePics"
    const val DIR_STORAGE_VIDEOS = "videos"
    const val DIR_STORAGE_IMAGES_FEED = "feedPics"
    const val DIR_STORAGE_IMAGES_FEED_THUMBNAILS = "feedPics/.thumbnails"
    /**
     * This folder is not in listOfFolders, so createFolders never creates it.
     */
    const val DIR_STORAGE_VIDEOS_PUBLIC = "Trip Loop/Trimmed videos"
    const val DIR_STORAGE_ITINERARY = "itineraryPics"
    const val DIR_STORAGE_METADATA = "meta"
    const val DIR_STORAGE_CITIES = "cities"
    const val DIR_STORAGE_QR = "QRCodesPics"
    const val DIR_STORAGE_CHATS = "chatPics"
    const val DIR_STORAGE_PDF = "feedFiles"

    /**
     * Extensions are appended to keys to form file names; a name ending in EXT_UPLOADING makes the
     * loaders show the not_in_server drawable instead of downloading.
     */
    const val EXT_IMAGE = ".jpg"
    const val EXT_VIDEO = ".mp4"
    const val EXT_IMAGE_PNG = ".png"
    const val EXT_UPLOADING = ".uploading"
    const val EXT_PDF = ".pdf"

    private val listOfFolders = listOf(DIR_STORAGE_IMAGES,
        DIR_STORAGE_VIDEOS,
        DIR_STORAGE_IMAGES_FEED,
        DIR_STORAGE_IMAGES_FEED_THUMBNAILS,
        DIR_STORAGE_ITINERARY,
        DIR_STORAGE_METADATA,
        DIR_STORAGE_CITIES,
        DIR_STORAGE_QR,
        DIR_STORAGE_CHATS,
        DIR_STORAGE_PDF)

    /**
     * Shared by all saveImagesFromFirebase calls: at most five feed downloads wait on getBytes at
     * once, and a sixth caller suspends in acquire until a listener releases a permit.
     */
    val requestSemaphore = Semaphore(5)

    /**
     * Safe to call repeatedly; mkdirs also creates missing parents, so the nested thumbnails
     * folder is made even if the feed folder does not exist yet.
     */
    fun createFolders(context: Context) {
        listOfFolders.forEach {
            val directory = File(context.filesDir,it)
            if(!directory.exists())
                directory.mkdirs()
        }
    }

    /**
     * One instance is reused by saveImagesFromFirebase and getImageUrlFromStorage; saveChatImage
     * fetches its own.
     */
    private val firebaseStorage = FirebaseStorage.getInstance()

    /**
     * imageFileName must already include its extension, because nothing is appended here.
     */
    fun validateExistsImage(imageFileName: String,storageDir: File): Boolean {
        val image = File(storageDir, imageFileName)
        return image.exists()
    }

    /**
     * Writes the bitmap once under storageDir, creating the folder if needed; savedSuccess reports
     * true after compress and close, or false on any exception.
     */
    fun saveImageLocal(
        image: Bitmap,
        imageFileName: String,
        storageDir: File,
        isPNG:Boolean,
        savedSuccess:(Boolean)->Unit
    ) {
        // mkdirs returns true only when it created the folder, so an existing folder takes the
        // else branch and counts as success.
        val isSuccess = if (!storageDir.exists()) {
            storageDir.mkdirs()
        } else true

        // If the folder cannot be created, the method returns without calling savedSuccess.
        if (!isSuccess)
            return

        val imageFile = File(storageDir, imageFileName)
        Log.d("FILE__", "Image to save: "+imageFile.absolutePath)
        // An existing file is never overwritten, and in that case savedSuccess is not called, so a
        // caller that waits on the callback gets no answer.
        if (!imageFile.exists()) {
            try {
                val fOut = FileOutputStream(imageFile)
                if(isPNG)
                    // Quality 100 applies to JPEG; PNG is lossless and ignores the quality value.
                    image.compress(Bitmap.CompressFormat.PNG,100,fOut)
                else
                    image.compress(Bitmap.CompressFormat.JPEG,100,fOut)
                fOut.close()
                savedSuccess(true)
            } catch (e: Exception) {
                e.printStackTrace()
                savedSuccess(false)
            }
        }
    }

    /**
     * Follows the same folder and no-overwrite rules as saveImageLocal, but the callback is
     * optional and a null callback simply skips reporting.
     */
    fun saveThumbnailImageLocal(
        image: Bitmap,
        imageFileName: String,
        storageDir: File,
        isPNG: Boolean,
        savedSuccess: ((Boolean) -> Unit)? = null
    ) {
        val isSuccess = if (!storageDir.exists()) {
            storageDir.mkdirs()
        } else true

        if (!isSuccess)
            return

        val imageFile = File(storageDir, imageFileName)

        if (!imageFile.exists()) {
            try {
                val fOut = FileOutputStream(imageFile)
                if(isPNG)
                    image.compress(Bitmap.CompressFormat.PNG,100,fOut)
                else
                    image.compress(Bitmap.CompressFormat.JPEG,100,fOut)
                fOut.close()
                savedSuccess?.invoke(true)
            } catch (e: Exception) {
                e.printStackTrace()
                savedSuccess?.invoke(false)
            }
        }
    }

    /**
     * Only the suffix is checked, and the check is case-sensitive: "a.JPG" returns false.
     */
    fun isImage(valuePath: String) = valuePath.endsWith(EXT_IMAGE)  || valuePath.endsWith(EXT_IMAGE_PNG)
    fun isPdf(valuePath: String) = valuePath.endsWith(EXT_PDF)

    /**
     * The file name combines uid and the user's profilePic from appStore, for example uid "u1"
     * with profilePic 3 gives "profilePics/u1_3.jpg". An unknown uid interpolates null as
     * "u1_null.jpg", which normally does not exist, so the placeholder is shown.
     */
    fun loadProfileImageLocal(uid: String,imageView: ImageView){
        val context = imageView.context
        val profilePictureNumber = appStore.state.usersMap[uid]?.profilePic
        val profilePath = "$DIR_STORAGE_IMAGES/${uid}_${profilePictureNumber}$EXT_IMAGE"
        val file = File(context.filesDir, profilePath)
        if(file.exists())
            Picasso.get().load(file)
                .fit()
                .centerInside()
                .error(R.drawable.ph_user_profile)
                .into(imageView)
        else
            Picasso.get().load(R.drawable.ph_user_profile)
                .fit()
                .centerInside()
                .error(R.drawable.ph_user_profile)
                .into(imageView)
    }

    /**
     * Uses the same path scheme as loadProfileImageLocal, but the caller supplies the picture
     * number and there is no fit/centerInside, so Picasso does not resize the image to the view.
     */
    fun loadImageLocalFromOutside(uid: String,userProfilePic: String?,imageView: ImageView){
        val context = imageView.context
        val profilePictureNumber = userProfilePic
        val profilePath = "$DIR_STORAGE_IMAGES/${uid}_${profilePictureNumber}$EXT_IMAGE"
        val file = File(context.filesDir, profilePath)
        if(file.exists())
            Picasso.get().load(file)
                .error(R.drawable.ph_user_profile)
                .into(imageView)
        else
            Picasso.get().load(R.drawable.ph_user_profile)
                .error(R.drawable.ph_user_profile)
                .into(imageView)
    }

    /**
     * If the local JPEG exists, it is shown whether or not there is internet. A missing file shows
     * not_in_server for an uploading name, infinity when online, or no_internet when offline.
     */
    fun loadImageByDirLocal(dirLocal: String, nameImage: String,imageView: ImageView) {
        val context = imageView.context
        val file = File(context.filesDir,"$dirLocal/$nameImage"+EXT_IMAGE)
        try{
            if(CommonUtils.hasInternet()){
                if(file.exists()){
                    Picasso.get().load(file).into(imageView)
                }else{
                    val drawable = if(nameImage.endsWith(EXT_UPLOADING)) R.drawable.not_in_server else R.drawable.infinity
                    Picasso.get().load(drawable).into(imageView)
                }
            }else{
                if(file.exists())
                    Picasso.get().load(file).into(imageView)
                else
                    Picasso.get().load(R.drawable.no_internet).into(imageView)
            }
        }catch (ex: IllegalArgumentException){
            ex.printStackTrace()
        }
    }

    /**
     * Uses the same decision table as loadImageByDirLocal, but looks for a .png file.
     */
    fun loadImageByDirLocalPNG(dirLocal: String, nameImage: String,imageView: ImageView) {
        val context = imageView.context
        val file = File(context.filesDir,"$dirLocal/$nameImage$EXT_IMAGE_PNG")
        try{
            if(CommonUtils.hasInternet()){
                if(file.exists()){
                    Picasso.get().load(file).into(imageView)
                }else{
                    val drawable = if(nameImage.endsWith(EXT_UPLOADING)) R.drawable.not_in_server else R.drawable.infinity
                    Picasso.get().load(drawable).into(imageView)
                }
            }else{
                if(file.exists())
                    Picasso.get().load(file).into(imageView)
                else
                    Picasso.get().load(R.drawable.no_internet).into(imageView)
            }
        }catch (ex: IllegalArgumentException){
            ex.printStackTrace()
        }
    }

    /**
     * path is taken as a full file path; fit() makes Picasso wait for the view to be measured
     * before it resizes.
     */
    fun loadImageByFile(path: String, imageView: ImageView) {
        val file = File(path)
        Picasso.get().load(file)
            .fit()
            .centerInside()
            .into(imageView)
    }

    fun loadThumbnailErrorImage(imageView: ImageView) {
        Picasso.get().load(R.drawable.thumnail_not_available).into(imageView)
    }

    //---------------------- MULTIMEDIA -------------------

    fun getItineraryImageExistence(context: Context,filename: String): Boolean {
        // Only the ".jpg" name is checked, so a file saved under another extension in the
        // itinerary folder reads as absent.
        val storageDir = File(context.filesDir, DIR_STORAGE_ITINERARY)
        val fileImg = File(storageDir, "$filename.jpg")
        return fileImg.exists()
    }

    fun getImageExistence(filename: String,storageDir: File): Boolean {
        // storageDir can be any folder; ".jpg" is appended to filename.
        val fileImg = File(storageDir, "$filename.jpg")
        return fileImg.exists()
    }

    /**
     * Only builds the path and does not check existence. It uses the application base context
     * rather than a view's context; for example value "k1" with CHAT gives
     * filesDir/chatPics/k1.jpg.
     */
    fun getFileImagePath(value: String,typeImage: TypeImage = TypeImage.FEED): File {
        val imageDir = when(typeImage){
            TypeImage.FEED -> DIR_STORAGE_IMAGES_FEED
            TypeImage.CHAT -> DIR_STORAGE_CHATS
            TypeImage.PROFILE -> DIR_STORAGE_IMAGES
            TypeImage.THUMB -> DIR_STORAGE_IMAGES_FEED_THUMBNAILS
        }
        val storageDir = File(AppCore.instance.baseContext.filesDir, imageDir)
        return File(storageDir, "$value$EXT_IMAGE")
    }

    /**
     * The view is laid out at its layoutParams width and height, not at the width and height
     * arguments; anything drawn outside the bitmap's bounds is cut off.
     */
    fun loadBitmapFromView(v: View, width: Int, height: Int): Bitmap {
        val b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        v.layout(0, 0, v.layoutParams.width, v.layoutParams.height)
        v.draw(c)
        return b
    }

    /**
     * Uses the same folder mapping as getFileImagePath. ic_image shows while loading, and the
     * callback only logs, so failures are printed and not shown to the user.
     */
    fun loadImageByType(nameImage: String,imageView: ImageView,typeImage: TypeImage){
        val context = imageView.context
        val imageDir = when(typeImage){
            TypeImage.FEED -> DIR_STORAGE_IMAGES_FEED
            TypeImage.CHAT -> DIR_STORAGE_CHATS
            TypeImage.PROFILE -> DIR_STORAGE_IMAGES
            TypeImage.THUMB -> DIR_STORAGE_IMAGES_FEED_THUMBNAILS
        }
        val file = File(context.filesDir, imageDir)
        Picasso.get().load(File(file, "$nameImage$EXT_IMAGE")).placeholder(R.drawable.ic_image).into(imageView,object : Callback {
            override fun onSuccess() {
                Log.d("successImage","load Images")
            }

            override fun onError(e: java.lang.Exception?) {
                e?.printStackTrace()
            }

        })
    }

    fun loadCompanyLogo(logoPath: String, imageView: ImageView) {
        val context = imageView.context
        // The company images prefix is stripped to get the local name, for example
        // "companies/c1/images/logo1" with company "c1" becomes "logo1".
        val nameImage = logoPath.replace("companies/${UserHelper.tripData.company}/images/","")
        if(!getItineraryImageExistence(context,nameImage)){
            //File does NOT exists
            val file = File(context.filesDir, DIR_STORAGE_ITINERARY)
            // On a cache miss, the download and display are handed to FirebaseHelper with the
            // itinerary folder as the target.
            FirebaseHelper.instance.getPNGPictures(logoPath,nameImage,imageView, file, DIR_STORAGE_ITINERARY)
        }else{
            //File exists
            val file = File(context.filesDir, "$DIR_STORAGE_ITINERARY/$nameImage$EXT_IMAGE")
            Picasso.get().load(file)
                .fit()
                .centerInside()
                .into(imageView)
        }
    }

    fun loadEventHeader(event: EventTrip, imageView: ImageView) {
        val context = imageView.context
        // getHeaderType maps the header string to a drawable id, or to -1 for a custom uploaded
        // header; an event with no header falls back to NewActivityHeaders.other.value.
        val typeHeader = if (event.files["header"] != null) CommonUtils.getHeaderType(event.files["header"] as String) else NewActivityHeaders.other.value
        if(typeHeader != -1) {
            imageView.setImageResource(typeHeader)
        }else {
            val path = event.files["header"] ?: ""
            // The local name is the last path segment with ".jpg" and ".png" removed, for example
            // "trips/t1/h7.png" becomes "h7", so cached headers are looked up as JPEG.
            val nameImage = path.split("/").last().replace(EXT_IMAGE, "").replace(EXT_IMAGE_PNG, "")
            if (!getItineraryImageExistence(context, nameImage)) {
                //File does NOT exists
                val file = File(context.filesDir, DIR_STORAGE_ITINERARY)
                FirebaseHelper.instance.getItineraryPictures(path, nameImage, imageView, file, DIR_STORAGE_ITINERARY)
            } else {
                //File exists
                loadImageByDirLocal(DIR_STORAGE_ITINERARY, nameImage, imageView)
            }
        }
    }

    /**
     * Follows the same header resolution and caching path as loadEventHeader, but for a
     * TravelTrip.
     */
    fun loadTravelHeader(travel: TravelTrip, imageView: ImageView) {
        val context = imageView.context
        val typeHeader = if (travel.files["header"] != null) CommonUtils.getHeaderType(travel.files["header"] as String) else NewActivityHeaders.other.value
        if(typeHeader != -1) {
            imageView.setImageResource(typeHeader)
        }else {
            val path = travel.files["header"]!!
            val nameImage = path.split("/").last().replace(EXT_IMAGE, "").replace(EXT_IMAGE_PNG, "")
            if (!getItineraryImageExistence(context, nameImage)) {
                //File does NOT exists
                val file = File(context.filesDir, DIR_STORAGE_ITINERARY)
                FirebaseHelper.instance.getItineraryPictures(path, nameImage, imageView, file, DIR_STORAGE_ITINERARY)
            } else {
                //File exists
                loadImageByDirLocal(DIR_STORAGE_ITINERARY, nameImage, imageView)
            }
        }
    }

    //----------------------- TELEPORT API ---------------------------

    fun getImageFromTeleport(sCity: String): String {
        // Locale.ROOT keeps the slug the same in every device language; for example "San
        // Francisco" becomes "san-francisco".
        val formattedParameter = sCity.replace(" ","-").toLowerCase(Locale.ROOT)
        return try {
            // readText blocks the calling thread, so this must run off the main thread, because
            // Android rejects network calls there.
            val text = URL("https://api.teleport.org/api/urban_areas/slug:$formattedParameter/images").readText()
            val photosArray = JSONObject(text).getJSONArray("photos")
            // output is reassigned on every key of every photo, so the result is the "mobile" URL
            // of the last photo; an empty array returns "".
            var output = ""
            (0 until photosArray.length()).forEach { index->
                photosArray.getJSONObject(index).keys().forEach { key ->
                    output = photosArray.getJSONObject(index)
                        .getJSONObject("image").getString("mobile")
                }
            }
            output
        } catch (e: IOException) {
            ""
        }
    }

    //-------------- WIKICODE ------------------------


    fun getImageFromWikicode(sWikiCode: String): String {
        return try {
            val text =
                URL("https://www.wikidata.org/w/api.php?action=wbgetentities&ids=$sWikiCode&format=json").readText()
            // This reads the first value of the P18 (image) claim on the entity. An entity without
            // that claim throws a JSONException here, which is caught below and yields "".
            val fileName = JSONObject(text).getJSONObject("entities").getJSONObject(sWikiCode)
                .getJSONObject("claims").getJSONArray("P18").getJSONObject(0).getJSONObject("mainsnak")
                .getJSONObject("datavalue").getString("value").replace(" ","_")
            // The Commons path uses the first hex digit and the first two hex digits of the MD5 of
            // the underscored file name, so a digest starting "ab" gives ".../a/ab/<fileName>".
            val convertedMD5 = convertMd5(fileName)
            "https://upload.wikimedia.org/wikipedia/commons/${convertedMD5[0]}/${convertedMD5[0]}${convertedMD5[1]}/$fileName"
        } catch (e: IOException) {
            ""
        } catch (e: JSONException) {
            ""
        }
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's UTF-8 bytes.
     */
    private fun convertMd5(stringToMd5: String): String {
        return try {
            val md = MessageDigest.getInstance("MD5")
            val bytes = stringToMd5.toByteArray()
            md.update(bytes, 0, bytes.size)
            // BigInteger with signum 1 keeps the digest positive, but toString(16) drops leading
            // zeros, so the loop pads the result back to 32 characters. Without the padding, a
            // digest starting 0x0a would put "a" in position 0 and break the Commons path.
            var string = BigInteger(1, md.digest()).toString(16)
            while (string.length < 32)
                string = "0$string"
            string
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            // MD5 is a required algorithm on Java platforms, so this branch is not expected to
            // run; if it did, the null would fail the !! below.
            null
        }!!
    }

    //-------- WEATHER ----------

    fun getWeatherIcon(name: String) = when (name) {
        "clear-day" -> R.drawable.wic_clear_day
        "partly-cloudy-day" -> R.drawable.wic_partly_cloudy_day
        "clear-night" -> R.drawable.wic_clear_night
        "partly-cloudy-night" -> R.drawable.wic_partly_cloudy_night
        "cloudy" -> R.drawable.wic_cloudy
        "rain" -> R.drawable.wic_rain
        "sleet" -> R.drawable.wic_sleet
        "snow" -> R.drawable.wic_snow
        "wind" -> R.drawable.wic_wind
        "fog" -> R.drawable.wic_fog
        "tornado" -> R.drawable.wic_tornado
        "hail" -> R.drawable.wic_hail
        "thunderstorm" -> R.drawable.wic_thunderstorm
        else -> R.drawable.ic_error
    }

    /**
     * Downloads a chat image and stores it as chatPics/<imageKey>.jpg, reporting the result
     * through savedSuccess.
     */
    fun saveChatImage(context: Context,imageKey: String,path: String,savedSuccess: (Boolean)->Unit){
        val firebaseStorage = FirebaseStorage.getInstance()
        val imagesDownloadsFolder = File(context.filesDir, DIR_STORAGE_CHATS)
        val imagesRef = firebaseStorage.reference.child(path)
        // 1024*1024*20 is 20,971,520 bytes; getBytes fails when the stored object is larger than
        // this.
        val maxDownloadSizeBytes: Long = 1024*1024*20
        imagesRef.getBytes(maxDownloadSizeBytes)
            .addOnSuccessListener {
                val bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
                val fileImage = "$imageKey$EXT_IMAGE"
                // Bytes that do not decode to a bitmap are dropped without calling savedSuccess.
                if(bitmap != null){
                    saveImageLocal(bitmap,fileImage, imagesDownloadsFolder,false, savedSuccess)
                }
            }
            .addOnFailureListener {
                savedSuccess(false)
                it.printStackTrace()
            }
    }

    /**
     * This function is suspend only because of the semaphore. A local hit returns early, and a
     * miss downloads, writes the thumbnail and full image, and loads the thumbnail; Firebase runs
     * its listeners on the main thread, so they can touch imageView.
     */
    suspend fun saveImagesFromFirebase(imageKey: String, valuePath: String, imageView: ImageView, needsLoad: Boolean) {
        val context = imageView.context
        val storageReference = firebaseStorage.reference.child(valuePath)
        val saveImageFileName = "$imageKey$EXT_IMAGE"
        val imagesDownloadsFolder = File(context.filesDir, DIR_STORAGE_IMAGES_FEED)
        // mkdir does not create parents, so the feed folder must be created before its nested
        // thumbnails folder.
        if(!imagesDownloadsFolder.exists())
            imagesDownloadsFolder.mkdir()

        val imagesDownloadsThumbnailsFolder = File(context.filesDir, DIR_STORAGE_IMAGES_FEED_THUMBNAILS)
        if(!imagesDownloadsThumbnailsFolder.exists())
            imagesDownloadsThumbnailsFolder.mkdir()

        // image is the thumbnail file; the full image sits under imagesDownloadsFolder.
        val image = File(imagesDownloadsThumbnailsFolder, saveImageFileName)
        // Only the full-size image in the feed folder decides whether a download is needed. If the
        // thumbnail is missing on its own, it is rebuilt here from the local full image.
        if(validateExistsImage(saveImageFileName,imagesDownloadsFolder)) {
            if(!image.exists()) {
                try {
                    createBitmapFromFile(File(imagesDownloadsFolder, saveImageFileName).absolutePath)?.let {
                        FileOutputStream(image).use { fos -> fos.write(createCroppedImage(it)) }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // post moves the Picasso call to the UI thread, because this code can run on
                // Dispatchers.Default. When both files already exist, nothing is loaded here,
                // because downloadAndLoadFeedImages shows that case itself.
                if(needsLoad)
                    imageView.post {
                        Picasso.get().load(image)
                            .error(R.drawable.ic_error_color)
                            .fit()
                            .centerInside()
                            .into(imageView)
                    }
            }
            return
        }
        Log.d("IMG_$imageKey","No existe, comenzando descarga. Semaphore Before: ${requestSemaphore.availablePermits}")
        // The permit is held until one of the listeners releases it.
        requestSemaphore.acquire()
        Log.d("IMG_$imageKey","No existe, comenzando descarga. Semaphore After Acquire: ${requestSemaphore.availablePermits}")
        val maxDownloadSizeBytes: Long = 1024*1024*20
        storageReference.getBytes(maxDownloadSizeBytes)
            .addOnSuccessListener {
                // decodeByteArray returns null for bytes that are not a decodable image.
                val bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
                if(bitmap != null){
                    Log.d("IMG_$imageKey","Descarga satisfactoria, cargando en imageview")
                    try {
                        // The thumbnail is written only if it is absent, and before the full
                        // image.
                        if(!validateExistsImage(saveImageFileName,imagesDownloadsThumbnailsFolder)){
                            image.createNewFile()
                            val data = createCroppedImage(bitmap)
                            val fos = FileOutputStream(image)
                            fos.write(data)
                            fos.flush()
                            fos.close()
                        }
                        saveImageLocal(bitmap,saveImageFileName, imagesDownloadsFolder,false){
                            if (needsLoad){
                                if(it)
                                    // The view gets the cropped thumbnail, not the full image.
                                    Picasso.get().load(image)
                                        .fit()
                                        .centerInside()
                                        .into(imageView)
                                else
                                    Picasso.get().load(R.drawable.ic_error_color).into(imageView)
                            }
                        }
                        Log.d("IMG_$imageKey","No existe, comenzando descarga. Semaphore After Release: ${requestSemaphore.availablePermits}")
                    }catch (e: Exception){
                        print(e)
                    }
                    // The release sits after the try/catch, so an exception while saving still
                    // frees the permit.
                    requestSemaphore.release()
                }else{
                    Log.d("IMG_$imageKey","Bitmap es null")
                    if(needsLoad)
                        Picasso.get().load(R.drawable.ic_error_color).into(imageView)
                    requestSemaphore.release()
                    Log.d("IMG_$imageKey","No existe, comenzando descarga. Semaphore After Release: ${requestSemaphore.availablePermits}")
                }
            }
            .addOnFailureListener {
                try {
                    Log.d("IMG_$imageKey","Falló la descarga")
                    // The permit is released before the error is sorted, so the retry below can
                    // acquire it again.
                    requestSemaphore.release()
                    Log.d("IMG_$imageKey","No existe, comenzando descarga. Semaphore After Release: ${requestSemaphore.availablePermits}")
                    // Non-storage exceptions give a null errorCode and take the retry branch.
                    val errorCode = (it as? StorageException)?.errorCode
                    if(errorCode == StorageException.ERROR_OBJECT_NOT_FOUND) {
                        if(needsLoad)
                            Picasso.get().load(R.drawable.ic_error_color).into(imageView)
                    } else {
                        if(needsLoad)
                            GlideApp.with(imageView).asGif().load(R.drawable.loading).into(imageView)
                        Log.d("IMG_$imageKey","Reintentando despues de fallo")
                        // Each failure other than not-found starts a fresh attempt that rechecks
                        // the local files and acquires a new permit, with no retry count or delay.
                        GlobalScope.launch(Dispatchers.Default){
                            saveImagesFromFirebase(imageKey, valuePath, imageView, needsLoad)
                        }
                    }
                }catch (e: Exception){
                    print(e.message)
                }
                it.printStackTrace()
            }
    }

    /**
     * key names the local files and vValue is the storage path. A value containing ".uploading"
     * turns key "k" into "k.uploading", and a video path "f/v.mp4" is fetched as
     * "f/v.mp4-thumbnail.jpg".
     */
    fun downloadAndLoadFeedImages(key: String, vValue: String, imageView: ImageView) {
        val context = imageView.context
        var value = vValue
        var imageKey = key
        if(value.contains(EXT_UPLOADING)){
            Log.d("IMG_$imageKey","Contiene uploading")
            imageKey = "$imageKey$EXT_UPLOADING"
        }else if(value.contains(EXT_VIDEO)){
            Log.d("IMG_$imageKey","Es video, cambiando a thubmnail")
            value = "$value-thumbnail.jpg"
        }

        val imagesDownloadsFolder = File(context.filesDir, DIR_STORAGE_IMAGES_FEED)
        val imagesDownloadsThumbnailsFolder = File(context.filesDir, DIR_STORAGE_IMAGES_FEED_THUMBNAILS)
        val image = File(imagesDownloadsFolder, "$imageKey$EXT_IMAGE")
        val imageThumb = File(imagesDownloadsThumbnailsFolder, "$imageKey$EXT_IMAGE")



        // Both the full image and the thumbnail must exist; otherwise the item is downloaded
        // again, which also rebuilds a missing thumbnail.
        if(image.exists() && imageThumb.exists()){
            Log.d("IMG_$imageKey","Existe")
            Picasso.get().load(imageThumb)
                .fit()
                .centerInside()
                .into(imageView)
        }else{
            //Download image from Firebase
            if(imageKey.endsWith(EXT_UPLOADING)){
                Log.d("IMG_$imageKey","Contiene uploading")
                Picasso.get().load(R.drawable.not_in_server).into(imageView)
            }else{
                Log.d("IMG_$imageKey","No contiene uploading, iniciando descarga y carga")
                GlideApp.with(imageView).asGif().load(R.drawable.loading).into(imageView)

                //Descargar y cargar
                GlobalScope.launch (Dispatchers.Default){
                    saveImagesFromFirebase(imageKey, value, imageView, true)
                }
            }
        }
    }

    /**
     * The returned Task resolves asynchronously, so the caller must add listeners to get the URL.
     */
    fun getImageUrlFromStorage(valuePath: String): Task<Uri> = firebaseStorage.reference.child(valuePath).downloadUrl

    /**
     * decodeFile returns null when the file is missing or cannot be decoded.
     */
    fun createBitmapFromFile(photoPath: String): Bitmap? {
        val bmOptions = BitmapFactory.Options()
        bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
        return BitmapFactory.decodeFile(photoPath, bmOptions)
    }

    /**
     * Crops the centred square whose side is the shorter edge, without scaling, and returns it as
     * JPEG bytes at quality 80. For example, 400x300 starts at x = 200 - 150 = 50, and 300x500
     * starts at y = 250 - 150 = 100.
     */
    fun createCroppedImage(bitmap:Bitmap): ByteArray {
        // Create a crop
        val bitmapCropped = if(bitmap.width >= bitmap.height){
            Bitmap.createBitmap(
                bitmap, bitmap.width/2 - bitmap.height/2,
                0,
                bitmap.height, bitmap.height
            )
        }else{
            Bitmap.createBitmap(
                bitmap, 0,
                bitmap.height/2 - bitmap.width/2,
                bitmap.width, bitmap.width
            )
        }
        val stream = ByteArrayOutputStream()
        bitmapCropped.compress(Bitmap.CompressFormat.JPEG, 80, stream)
        val byteArray = stream.toByteArray()
        return byteArray
    }
}
