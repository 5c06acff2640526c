/*
 * Drives the trip feed end to end under Robolectric, against in-process Firebase auth, Firestore,
 * Realtime Database, Storage and messaging. Each test first builds a signed-in member of a trip
 * running now with member(), seeds posts or polls straight into Firestore, opens the real screens,
 * then taps views and checks what the screens wrote back to the store or started next. Shared app
 * state is wiped before every test and the Firebase user and Koin are torn down after it, so tests
 * can run in any order. Layout is forced by hand in rows() so RecyclerView children exist to be
 * read and clicked.
 */
package com.belrizo.belrizo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.ui.feed.files.view.FilesActivity
import com.belrizo.belrizo.ui.feed.view.FeedDetailActivity
import com.belrizo.belrizo.ui.home.view.HomeActivity
import com.belrizo.belrizo.ui.pdf.view.PdfViewerActivity
import com.belrizo.belrizo.ui.post.view.NewPollActivity
import com.belrizo.belrizo.ui.post.view.NewPostActivity
import com.belrizo.belrizo.ui.utils.about.view.AboutActivity
import com.belrizo.belrizo.ui.utils.about.view.WebViewActivity
import com.belrizo.belrizo.ui.utils.notificationcenter.NotificationCenterActivity
import com.belrizo.belrizo.ui.utils.showimages.view.ShowImageActivity
import com.belrizo.belrizo.utils.CommonUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.CloudMessagingServer
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.storage.FirebaseStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.Date
import javax.imageio.ImageIO

/**
 * The trip feed, posting text, photos, PDFs and polls, voting, likes,
 * comments, deleting and sharing, the files screen, the image viewer, push banners and the
 * notification centre, FAQ, about and the PDF viewer.
 */
@RunWith(RobolectricTestRunner::class)
class FeedTest {

    /**
     * The application context, which every activity built in the tests shares; preferences and
     * files written through it stay visible to the screens.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val auth = FirebaseAuth.getInstance()
    private val firestore = FirebaseFirestore.getInstance()
    /**
     * One hour in milliseconds, 3,600,000; post and poll dates are set this many milliseconds
     * before now.
     */
    private val hour = 3600 * 1000L

    /**
     * The store, the notification list and ProcessLifecycleOwner live for the whole run: each test
     * starts as a new process would, with no feed, no notifications and no started activity; then
     * the manifest's content providers are created, as Android does before any activity.
     */
    @Before
    fun freshProcess() {
        // Marks the introduction as seen so HomeActivity opens straight onto its tabs.
        UserHelper.appIntroductionDone = true
        appStore.state.feedTripList.clear()
        appStore.state.feedTripMap.clear()
        context.getSharedPreferences("com.belrizo.belrizo.notifications", 0).edit().clear().commit()
        val owner = ProcessLifecycleOwner.get()
        // Sets ProcessLifecycleOwner's private counters and flags by reflection to the values of a
        // process with no activity started, so the first activity of this test is treated as the
        // app coming to the foreground again.
        mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Runs after the FileProvider cache is cleared, so provider state from an earlier test is
        // not reused.
        createContentProviders()
    }

    /**
     * Signing out and stopping Koin lets the next test's application start sign in and start Koin
     * afresh.
     */
    @After
    fun tearDown() {
        auth.signOut()
        stopKoin()
    }

    /** A signed-in traveller of a trip running now, as joining leaves it. */
    private fun member(email: String, tripId: String, admin: Boolean = false, wilderness: Boolean = false): String {
        // Creating the account also signs it in, so once idle() has run currentUser is set; the !!
        // fails the test if it is not.
        auth.createUserWithEmailAndPassword(email, "secret1")
        idle()
        val uid = auth.currentUser!!.uid
        UserHelper.uid = uid
        FirebaseDatabase.getInstance().reference.child("users/$uid").setValue(mapOf("name" to "Mia", "email" to email))
        // Start 24 hours ago and end 24 hours from now put the trip in progress; user_ids maps the
        // uid to whether the user is admin.
        firestore.collection("groups").document(tripId).set(hashMapOf(
            "name" to "Trip $tripId", "privacy" to "public", "company" to "", "status" to "active", "wilderness" to wilderness,
            "start_date" to Date(Date().time - 24 * hour), "end_date" to Date(Date().time + 24 * hour),
            "user_ids" to hashMapOf(uid to admin), "removed_users" to HashMap<String, Boolean>()))
        idle()
        UserHelper.tripId = tripId
        // Reads the trip back through the Trip model rather than building it by hand, so
        // UserHelper holds what the app itself would load; the id is set separately.
        UserHelper.tripData = tripDoc(tripId).toObject(Trip::class.java)!!.apply { trip_id = tripId }
        // Subscribes to the trip's topic so push() in the notification tests reaches this user.
        FirebaseMessaging.getInstance().subscribeToTopic(tripId)
        return uid
    }

    private fun tripDoc(id: String) = doc("groups/$id")

    /** A post as NewPostActivity writes it. */
    private fun post(tripId: String, id: String, text: String, ago: Long = hour, sender: String = "other-traveller",
                     files: Map<String, String> = mapOf(), extra: Map<String, Any> = mapOf()) {
        // files and files_path are given the same map; plus with extra returns a new map in which
        // extra's keys win, so extra = deleted to true overrides the default false.
        firestore.collection("groups/$tripId/feed").document(id).set(hashMapOf<String, Any>(
            "text" to text, "comments" to 0, "date" to Date(Date().time - ago), "modified" to Date(), "deleted" to false,
            "sender_id" to sender, "files" to HashMap(files), "files_path" to HashMap(files)) + extra)
    }

    /** A poll as NewPollActivity writes it. */
    private fun poll(tripId: String, id: String, question: String, options: List<String>, votes: Map<String, Int> = mapOf()) {
        // The votes field is written only when votes is non-empty, so a fresh poll has no votes
        // key at all, as a new poll would.
        firestore.collection("groups/$tripId/polls").document(id).set(hashMapOf<String, Any>(
            "question" to question, "options" to ArrayList(options), "date" to Date(Date().time - hour / 2), "modified" to Date(),
            "deleted" to false, "sender_id" to "other-traveller") + if (votes.isEmpty()) mapOf() else mapOf("votes" to HashMap(votes)))
    }

    /** A PDF as the feed keeps its local copy: feedFiles/<name>. */
    private fun pdf(name: String, pages: Int): File {
        // Page objects are numbered from 3 because objects 1 and 2 are the catalog and the page
        // tree; for pages = 3 this yields Kids [3 0 R 4 0 R 5 0 R] with Count 3.
        val kids = (1..pages).joinToString(" ") { "${it + 2} 0 R" }
        val body = StringBuilder("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n")
            .append("2 0 obj << /Type /Pages /Kids [$kids] /Count $pages >> endobj\n")
        (1..pages).forEach { body.append("${it + 2} 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >> endobj\n") }
        body.append("trailer << /Root 1 0 R >>\n%%EOF\n")
        // The file goes under filesDir/feedFiles, creating the directory first, so the screens
        // find it as an already downloaded copy.
        return File(context.filesDir, "feedFiles/$name").apply { parentFile!!.mkdirs(); writeText(body.toString()) }
    }

    /** A photo as a camera leaves it (a JPEG file). */
    private fun photo(file: File) = file.apply {
        parentFile!!.mkdirs()
        // Writes a 40 by 30 black RGB image as JPEG, enough for a picker result or the image
        // viewer to decode.
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", this)
    }

    /** Home opened on its feed tab, once the feed has loaded. */
    private fun openFeed(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Home is set up on its default tab, so the feed tab is selected explicitly.
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_feed
        // The elvis binds tighter than the comparison, so a missing adapter counts as 0 items and
        // the wait goes on, polling every 50 ms, until the feed adapter has at least one item.
        idleUntil(Duration.ofMillis(50)) { feedList(home).adapter?.itemCount ?: 0 > 0 }
        return home
    }

    private fun feedList(home: Activity) = home.findViewById<RecyclerView>(R.id.recyclerFeed)

    private fun rows(list: RecyclerView): List<View> {
        // Measures at a fixed width of 1080 with an unspecified height, so the list lays out all
        // its items rather than only those fitting a screen; without this the RecyclerView has no
        // children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Finds the feed row whose description equals text; first throws if no row matches, which
     * fails the test.
     */
    private fun row(home: Activity, text: String) = rows(feedList(home)).first { it.findViewById<TextView?>(R.id.labelDescription)?.text?.toString() == text }

    /**
     * Clicks the view with this id inside root, then lets queued work run so the click's effects
     * are visible.
     */
    private fun tap(root: View, id: Int) = root.findViewById<View>(id).performClick().also { idle() }

    /**
     * Clicks inside the dialog shown last, such as a share or options sheet, then lets queued work
     * run.
     */
    private fun dialogTap(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick().also { idle() }

    /**
     * Pops started intents until one is explicit, a chooser or a view intent, skipping any others;
     * returns null once nothing started is left.
     */
    private fun nextScreen(activity: Activity): Intent? {
        while (true) {
            val intent = shadowOf(activity).nextStartedActivity ?: return null
            if (intent.component != null || intent.action == Intent.ACTION_CHOOSER || intent.action == Intent.ACTION_VIEW) return intent
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /**
     * Splits a document path at its last slash, e.g. groups/trip-d5/polls/poll-d5 becomes
     * collection groups/trip-d5/polls and document poll-d5; the task's result is read at once, so
     * the read must already be complete.
     */
    private fun doc(path: String) = firestore.collection(path.substringBeforeLast("/")).document(path.substringAfterLast("/")).get().result!!

    private fun feedDocs(tripId: String) = firestore.collection("groups/$tripId/feed").get().result!!.documents

    @Test
    fun theFeedListsPostsAndPollsNewestFirstWithoutDeletedOnes() {
        member("d1@example.com", "trip-d1")
        post("trip-d1", "older", "Museum tomorrow", ago = 3 * hour)
        post("trip-d1", "newer", "Lunch at one", ago = 2 * hour)
        // Posted one hour ago, so it would be the newest post if deleted were not set.
        post("trip-d1", "gone", "Cancelled", ago = hour, extra = mapOf("deleted" to true))
        poll("trip-d1", "poll", "Beach or hills?", listOf("Beach", "Hills"))
        val home = openFeed()

        // Row 0 is the write-post header, so it is dropped; the poll, dated half an hour ago,
        // comes before posts of two and three hours ago, and the deleted post is absent.
        val texts = rows(feedList(home)).drop(1).map { it.findViewById<TextView>(R.id.labelDescription).text.toString() }
        assertEquals(listOf("Beach or hills?", "Lunch at one", "Museum tomorrow"), texts)
    }

    @Test
    fun aPhotoPostIsUploadedAndWildernessMembersCannotPost() {
        val uid = member("d2@example.com", "trip-d2", wilderness = true)
        val member = openFeed()
        // In a wilderness trip a member who is not admin gets the header row hidden, so no post
        // can be started.
        assertEquals(View.GONE, rows(feedList(member))[0].visibility)

        // Makes the user admin of the trip; UserHelper's copy is then reloaded and the cached feed
        // cleared so the second Home rebuilds its rows.
        firestore.collection("groups").document("trip-d2").update("user_ids.$uid", true)
        UserHelper.tripData = tripDoc("trip-d2").toObject(Trip::class.java)!!.apply { trip_id = "trip-d2" }
        appStore.state.feedTripList.clear()
        val home = openFeed()
        tap(rows(feedList(home))[0], R.id.labelImage)
        val newPost = open<NewPostActivity>(nextScreen(home)!!)
        // NewPostActivity asks for a photo at once; the picker's request is answered with a file
        // Uri pointing at the generated JPEG.
        val picker = shadowOf(newPost).nextStartedActivityForResult
        val photo = photo(File(context.cacheDir, "beach.jpg"))
        shadowOf(newPost).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        newPost.findViewById<EditText>(R.id.inputDescription).setText("At the beach")
        shadowOf(newPost).clickMenuItem(R.id.action_save)
        idle()

        val saved = feedDocs("trip-d2").single()
        // The image path is built from the new document id with the suffix _1 and a .jpg
        // extension.
        val path = "groups/trip-d2/images/${saved.id}_1.jpg"
        assertEquals("At the beach", saved.get("text"))
        assertEquals(mapOf("${saved.id}_1" to path), saved.get("files"))
        assertTrue(newPost.isFinishing)
        // The photo is compressed and uploaded in the background after the screen has closed.
        val image = FirebaseStorage.getInstance().reference.child(path)
        // Downloads at most 1 MiB, 1 shl 20 = 1,048,576 bytes.
        var upload = image.getBytes(1 shl 20)
        idleUntil(Duration.ofMillis(50)) {
            // A finished but failed download means the object is not there yet, so the read is
            // started again until one succeeds.
            if (upload.isComplete && !upload.isSuccessful) upload = image.getBytes(1 shl 20)
            upload.isSuccessful
        }
        assertTrue(upload.isSuccessful)
    }

    @Test
    fun anEmptyPostIsNotSaved() {
        member("d2-empty@example.com", "trip-d2-empty")
        val home = openFeed()
        tap(rows(feedList(home))[0], R.id.containerWritePost)
        val newPost = open<NewPostActivity>(nextScreen(home)!!)
        shadowOf(newPost).clickMenuItem(R.id.action_save)
        idle()

        assertTrue(feedDocs("trip-d2-empty").isEmpty())
        // With no text and no attachment nothing is written and the screen stays open.
        assertFalse(newPost.isFinishing)
    }

    @Test
    fun aPdfPostIsUploadedAndOpensItsLocalCopy() {
        member("d3@example.com", "trip-d3")
        val home = openFeed()
        tap(rows(feedList(home))[0], R.id.labelPdf)
        val newPost = open<NewPostActivity>(nextScreen(home)!!)
        // The picked file is a one-page PDF copied from a generated one under a different name, so
        // its name, menu.pdf, can only come from the pick.
        val picked = File(context.cacheDir, "menu.pdf").apply { writeText(pdf("tmp.pdf", 1).readText()) }
        // The system's document picker hands back the chosen file.
        newPost.viewModel.pdfList.value = arrayListOf(DocumentFile.fromFile(picked))
        idle()
        assertEquals("menu.pdf", newPost.findViewById<TextView>(R.id.tvPdfName).text.toString())
        newPost.findViewById<EditText>(R.id.inputDescription).setText("Tonight's menu")
        shadowOf(newPost).clickMenuItem(R.id.action_save)
        // Saving copies the picked PDF into feedFiles under its own name; the wait ends when that
        // copy exists.
        idleUntil(Duration.ofMillis(50)) { File(context.filesDir, "feedFiles/menu.pdf").exists() }

        val saved = feedDocs("trip-d3").single()
        // PDFs are stored under files with the id, _1, a dash and the original name.
        val path = "groups/trip-d3/files/${saved.id}_1-menu.pdf"
        assertEquals(mapOf("${saved.id}_1" to path), saved.get("files"))
        val upload = FirebaseStorage.getInstance().reference.child(path).getBytes(1 shl 20)
        idleUntil(Duration.ofMillis(50)) { upload.isComplete }
        // Both the uploaded bytes and the local copy must equal the picked file's content.
        assertEquals(picked.readText(), String(upload.result!!))
        assertEquals(picked.readText(), File(context.filesDir, "feedFiles/menu.pdf").readText())
    }

    @Test
    fun aPollIsCreatedAndNeedsAQuestion() {
        member("d4@example.com", "trip-d4")
        val home = openFeed()
        tap(rows(feedList(home))[0], R.id.labelPoll)
        val newPoll = open<NewPollActivity>(nextScreen(home)!!)
        listOf("Pizza", "Sushi").forEach {
            // The entry field is opened by btnAddQuestion only when its layout is not already
            // visible, then each option is typed and confirmed.
            if (newPoll.findViewById<View>(R.id.addQuestionLayout).visibility != View.VISIBLE) tap(newPoll.window.decorView, R.id.btnAddQuestion)
            newPoll.findViewById<EditText>(R.id.edQuestion).setText(it)
            tap(newPoll.window.decorView, R.id.btnAddOk)
        }
        shadowOf(newPoll).clickMenuItem(R.id.action_save)
        idle()
        // With two options but no question, saving writes no poll.
        assertTrue(firestore.collection("groups/trip-d4/polls").get().result!!.isEmpty)

        newPoll.findViewById<EditText>(R.id.inputDescription2).setText("Dinner?")
        shadowOf(newPoll).clickMenuItem(R.id.action_save)
        idle()
        val saved = firestore.collection("groups/trip-d4/polls").get().result!!.documents.single()
        assertEquals("Dinner?", saved.get("question"))
        assertEquals(listOf("Pizza", "Sushi"), saved.get("options"))
        assertEquals(false, saved.get("deleted"))
    }

    @Test
    fun aVoteShowsEachOptionsShareAndCountsOnce() {
        val uid = member("d5@example.com", "trip-d5")
        // One existing vote from another user for option 1, Hills.
        poll("trip-d5", "poll-d5", "Beach or hills?", listOf("Beach", "Hills"), mapOf("other-traveller" to 1))
        val home = openFeed()
        val options = row(home, "Beach or hills?").findViewById<RecyclerView>(R.id.rvOptions)
        // Voting for option 0 stores the option index, so votes becomes the other user's 1 and
        // this user's 0.
        rows(options)[0].performClick()
        idle()

        assertEquals(mapOf("other-traveller" to 1L, uid to 0L), doc("groups/trip-d5/polls/poll-d5").get("votes"))
        val poll = row(home, "Beach or hills?")
        val shares = rows(poll.findViewById(R.id.rvOptions)).map { it.findViewById<TextView>(R.id.tvPercentage).text.toString() }
        // Two votes, one per option, give 50% each, and the vote count uses the plural form for 2.
        assertEquals(listOf("50%", "50%"), shares)
        assertEquals(context.resources.getQuantityString(R.plurals.votes, 2, 2), poll.findViewById<TextView>(R.id.tvVotes).text.toString())

        // A second tap on another option leaves this user's stored vote at 0, so each user counts
        // once.
        rows(poll.findViewById(R.id.rvOptions))[1].performClick()
        idle()
        assertEquals(0L, (doc("groups/trip-d5/polls/poll-d5").get("votes") as Map<*, *>)[uid])
    }

    @Test
    fun aLikeIsWrittenAndTakenBack() {
        val uid = member("d6@example.com", "trip-d6")
        post("trip-d6", "liked", "Sunset at eight")
        val home = openFeed()

        tap(row(home, "Sunset at eight"), R.id.btnLike)
        // The like is written to a likes map keyed by uid; the wait ends once the field exists.
        idleUntil(Duration.ofMillis(50)) { doc("groups/trip-d6/feed/liked").get("likes") != null }
        assertEquals(mapOf(uid to true), doc("groups/trip-d6/feed/liked").get("likes"))

        tap(row(home, "Sunset at eight"), R.id.btnLike)
        // Tapping again removes the uid, leaving an empty map rather than no field.
        idleUntil(Duration.ofMillis(50)) { (doc("groups/trip-d6/feed/liked").get("likes") as Map<*, *>).isEmpty() }
        assertEquals(mapOf<String, Boolean>(), doc("groups/trip-d6/feed/liked").get("likes"))
    }

    @Test
    fun aCommentIsSentUnlessCommentsAreDisabled() {
        val uid = member("d7@example.com", "trip-d7")
        post("trip-d7", "open", "Where shall we meet?")
        post("trip-d7", "closed", "Rules of the trip", ago = 2 * hour, extra = mapOf("allow_comments" to false))
        val home = openFeed()
        // A post with allow_comments false shows no comment button.
        assertEquals(View.GONE, row(home, "Rules of the trip").findViewById<View>(R.id.btnComment).visibility)

        tap(row(home, "Where shall we meet?"), R.id.btnComment)
        val detail = open<FeedDetailActivity>(nextScreen(home)!!)
        detail.findViewById<EditText>(R.id.inputComment).setText("At the hotel")
        tap(detail.window.decorView, R.id.imageSendComment)

        val comment = firestore.collection("groups/trip-d7/feed/open/comments").get().result!!.documents.single()
        assertEquals("At the hotel", comment.get("comment"))
        assertEquals(uid, comment.get("sender_id"))
        // Sending also records the new comment's id in the post's comment_ids map.
        assertEquals(mapOf(comment.id to true), doc("groups/trip-d7/feed/open").get("comment_ids"))
    }

    @Test
    fun anAuthorSharesAndDeletesTheirPdfPost() {
        val uid = member("d8@example.com", "trip-d8")
        pdf("menu.pdf", 1)
        post("trip-d8", "pd", "Tonight's menu", sender = uid, files = mapOf("pd_1" to "groups/trip-d8/files/pd_1-menu.pdf"))
        val home = openFeed()

        tap(row(home, "Tonight's menu"), R.id.btnViewShare)
        // The button with id btnAdminSos in the latest dialog starts a chooser; its EXTRA_INTENT
        // carries the local PDF as a stream list.
        dialogTap(R.id.btnAdminSos)
        val shared = nextScreen(home)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = shared.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        assertEquals("menu.pdf", uri.lastPathSegment)

        tap(row(home, "Tonight's menu"), R.id.imageOptions)
        // The options dialog's btnGroupChatSos button asks for confirmation and btn_ok_dialog
        // confirms; the post is marked deleted, not removed, and leaves the feed.
        dialogTap(R.id.btnGroupChatSos)
        dialogTap(R.id.btn_ok_dialog)
        assertEquals(true, doc("groups/trip-d8/feed/pd").get("deleted"))
        assertTrue(rows(feedList(home)).none { it.findViewById<TextView?>(R.id.labelDescription)?.text?.toString() == "Tonight's menu" })
    }

    @Test
    fun theFilesScreenOpensAPdfAndCancelsSelection() {
        member("d9@example.com", "trip-d9")
        pdf("menu.pdf", 1)
        post("trip-d9", "pd", "Menu", files = mapOf("pd_1" to "groups/trip-d9/files/pd_1-menu.pdf"))
        post("trip-d9", "ph", "Photo", files = mapOf("ph_1" to "groups/trip-d9/images/ph_1.jpg"))
        val home = openFeed()
        tap(home.window.decorView, R.id.btnFiles)
        val files = open<FilesActivity>(nextScreen(home)!!)

        val pdfs = rows(files.findViewById(R.id.recyclerViewDocuments))
        // Only the post with a PDF appears in the documents list; the photo post does not.
        assertEquals(listOf("menu.pdf"), pdfs.map { it.findViewById<TextView>(R.id.tvPdfName).text.toString() })
        pdfs[0].performClick()
        val view = nextScreen(files)!!
        // Clicking the PDF row starts a view intent whose data ends in the file's name.
        assertEquals("menu.pdf", view.data!!.lastPathSegment)

        tap(files.window.decorView, R.id.btnSelectPhotos)
        tap(files.window.decorView, R.id.btnCancelPicker)
        // Starting photo selection and cancelling it still leaves the one image row.
        assertEquals(1, rows(files.findViewById(R.id.recyclerViewImgFiles)).size)
    }

    /**
     * Native graphics mode lets the viewer decode the real JPEG written below.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun theImageViewerSharesTheImage() {
        member("d10@example.com", "trip-d10")
        photo(File(context.filesDir, "feedPics/ph_1.jpg"))
        // The viewer gets image ids, the folder under filesDir holding their local copies, and
        // their storage paths; is_from_files 0 opens it as from the feed.
        val viewer = Robolectric.buildActivity(ShowImageActivity::class.java, Intent(context, ShowImageActivity::class.java)
            .putExtra("images_id", arrayListOf("ph_1")).putExtra("file_route", "feedPics")
            .putExtra("feed_images_values", arrayListOf("groups/trip-d10/images/ph_1.jpg")).putExtra("is_from_files", 0)).setup().get()

        tap(rows(viewer.findViewById(R.id.recyclerViewImages))[0], R.id.btnShareImageFeed)
        val shared = nextScreen(viewer)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        // The chooser wraps an ACTION_SEND whose stream Uri names the local ph_1.jpg.
        assertEquals("ph_1.jpg", shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
    }

    /** A push about a post or poll, as the backend sends it to the trip's topic. */
    private fun push(tripId: String, key: String, id: String, bodyKey: String) = CloudMessagingServer.send("/topics/$tripId",
        mapOf(key to id, "sender_id" to "other-traveller"),
        mapOf("title_loc_key" to "notification_title_feed", "body_loc_key" to bodyKey, "body_loc_args" to "[\"x\"]"))

    @Test
    fun aPushedPostShowsItsBannerWhoseTapOpensThePost() {
        member("k1@example.com", "trip-k1")
        val home = openFeed()
        post("trip-k1", "post-k1", "Dinner at eight", ago = 0)
        // send returns true when the message was delivered to the topic.
        assertTrue(push("trip-k1", "post_id", "post-k1", "notification_feed_post_new"))
        idle()

        val banner = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        assertEquals(String.format(context.getString(R.string.notification_feed_post_new), "Dinner at eight"),
            banner.findViewById<TextView>(R.id.labelNotificationDescription).text.toString())
        banner.performClick()
        val opened = nextScreen(home)!!
        assertEquals(FeedDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("post-k1", opened.getStringExtra("extra_feed_data"))
        // The push is also stored in the notification list with its post_id.
        assertEquals("post-k1", CommonUtils.getNotificationList().single().extraData["post_id"])
    }

    @Test
    fun theCentreListsPushesAndMarksThemSeen() {
        member("k2@example.com", "trip-k2")
        post("trip-k2", "post-k2", "Bus leaves at nine")
        val home = openFeed()
        push("trip-k2", "post_id", "post-k2", "notification_feed_post_new")
        // A poll deleted since it was notified is no longer in the feed.
        push("trip-k2", "poll_id", "deleted-poll", "notification_feed_poll_new")
        idle()
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_menu
        idle()
        tap(home.window.decorView, R.id.btnNotifications)
        val centre = open<NotificationCenterActivity>(nextScreen(home)!!)

        val texts = rows(centre.findViewById(R.id.rvNotifications)).mapNotNull { it.findViewById<TextView?>(R.id.labelNotificationDescription)?.text?.toString() }
        // Each push is listed once, the post with its text filled in and the unknown poll with an
        // empty argument.
        assertEquals(setOf(String.format(context.getString(R.string.notification_feed_poll_new), ""),
            String.format(context.getString(R.string.notification_feed_post_new), "Bus leaves at nine")), texts.toSet())
        // Pushes start unseen; after two seconds on the main looper both are marked seen.
        assertFalse(CommonUtils.getNotificationList().any { it.seen })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(2, CommonUtils.getNotificationList().count { it.seen })
    }

    @Test
    fun theFaqHidesAdminQuestionsFromMembers() {
        member("m1@example.com", "trip-m1")
        val home = openFeed()
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_menu
        idle()
        tap(home.window.decorView, R.id.btnFAQ)

        val sections = rows(home.findViewById(R.id.rvOptions))
        // The first FAQ section is titled Trips; clicking the second lists its questions.
        assertEquals("Trips", sections[0].findViewById<TextView>(R.id.tvOption).text.toString())
        sections[1].performClick()
        idle()
        val questions = rows(home.findViewById(R.id.rvFAQ)).map { it.findViewById<TextView>(R.id.tvQuestion).text.toString() }
        assertTrue(questions.contains("Who can see my location?"))
        // A member who is not admin sees no question containing How do.
        assertFalse(questions.any { it.contains("How do") })
    }

    @Test
    fun aboutOpensThePrivacyPolicyPage() {
        member("m2@example.com", "trip-m2")
        val home = openFeed()
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_menu
        idle()
        tap(home.window.decorView, R.id.btnAbout)
        val about = open<AboutActivity>(nextScreen(home)!!)
        tap(about.window.decorView, R.id.btnPrivacyPolicy)
        val web = open<WebViewActivity>(nextScreen(about)!!)

        // The web view must have loaded the privacy page's address and its title is the privacy
        // policy string.
        assertEquals("https://app.travelapp.example/privacy.html", shadowOf(web.findViewById<WebView>(R.id.webViewPage)).lastLoadedUrl)
        assertEquals(context.getString(R.string.privacy_policy), web.supportActionBar!!.title)
    }

    @Test
    fun thePdfViewerShowsOnePagePerPageOfThePdf() {
        pdf("guide.pdf", 3)
        // The extra names the PDF without its extension; guide.pdf was written under feedFiles
        // beforehand.
        val viewer = Robolectric.buildActivity(PdfViewerActivity::class.java,
            Intent(context, PdfViewerActivity::class.java).putExtra("extra_pdf_path", "guide")).setup().get()

        val pager = viewer.findViewById<ViewPager>(R.id.pdfViewPager)
        // The pager has one page per page of the three-page PDF, and at least one page has been
        // laid out.
        assertEquals(3, pager.adapter!!.count)
        assertTrue(pager.childCount > 0)
    }
}
