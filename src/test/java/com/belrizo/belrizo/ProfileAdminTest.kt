/*
 * Runs end-to-end screens from Home on Robolectric, against Firebase Auth, Realtime Database,
 * Firestore and Storage data laid out as the app stores it. The screens covered are profile
 * editing, the traveller list and profiles, trip contacts, the invite QR code, admin settings,
 * join requests, sub-groups, files and the audio-guide button. Helpers sign in, write users/{uid}
 * nodes and groups/{id} documents, and load the trip into UserHelper. Tests then open Home, tap
 * through to the next screen by rebuilding the started intent, and read back what was stored.
 * Order matters in each test: sign in, write members, write the trip, and only then open Home,
 * because the trip helper loads UserHelper.tripData that Home reads.
 */
package com.belrizo.belrizo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.belrizo.audioguides.ui.AudioGuidesActivity
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.model.UserFirebase
import com.belrizo.belrizo.ui.home.view.HomeActivity
import com.belrizo.belrizo.ui.menu.MenuFragment
import com.belrizo.belrizo.ui.menu.travelerlist.view.TravelerListActivity
import com.belrizo.belrizo.ui.profile.editprofile.view.EditProfileActivity
import com.belrizo.belrizo.ui.utils.adminsettings.view.AdminSettingsFragment
import com.belrizo.belrizo.ui.utils.requests.view.UserRequestsActivity
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Date

/**
 * The profile and travellers, the admin tab and the menu's audio-guide button,
 * each from Home as a traveller reaches it, on data shaped as the app writes it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileAdminTest {

    /**
     * The Firebase handles are process-wide singletons, so data written in one test stays visible
     * to later ones unless overwritten.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val auth = FirebaseAuth.getInstance()
    /**
     * This is a reference to the Realtime Database root; paths below are given relative to it.
     */
    private val db = FirebaseDatabase.getInstance().reference
    private val firestore = FirebaseFirestore.getInstance()

    /**
     * The intro flag is set so nothing routes a traveller back to the introduction.
     */
    @Before
    fun contentProviders() {
        createContentProviders()
        UserHelper.appIntroductionDone = true
        // The store outlives each test: start from another trip's travellers, places and chats.
        appStore.state.usersMap.clear()
        appStore.state.locationsMap.clear()
        appStore.state.chatItemsMap.clear()
    }

    /**
     * Clearing the trip id and signing out leave the next test with no loaded trip or account.
     */
    @After
    fun tearDown() {
        auth.signOut()
        UserHelper.tripId = ""
        stopKoin()
    }

    /** Signs up and in with [email]; users/{uid} as the login writes it. */
    private fun signIn(email: String, name: String, phone: String = ""): String {
        auth.createUserWithEmailAndPassword(email, "secret1")
        idle()
        val uid = auth.currentUser!!.uid
        UserHelper.uid = uid
        member(uid, name, email, phone)
        return uid
    }

    /**
     * Firebase maps the UserFirebase bean's properties to child keys, so the node has the same
     * shape the app writes.
     */
    private fun member(uid: String, name: String, email: String, phone: String = "") {
        db.child("users/$uid").setValue(UserFirebase().also {
            it.name = name
            it.email = email
            it.phone = phone
        })
        idle()
    }

    /** groups/{id} as the trip is stored, made the traveller's loaded trip as joining leaves it. */
    private fun trip(id: String, users: Map<String, Boolean>, more: Map<String, Any> = mapOf()) {
        // One day is 86,400,000 ms.
        val day = 24 * 3600 * 1000L
        // The trip runs from one day before now to seven days after, so the current time always
        // falls inside it. `+ more` lets extra keys override the defaults, since Map plus keeps
        // the right-hand value for a duplicate key.
        firestore.collection("groups").document(id).set(mapOf(
            "name" to "Trip $id", "user_ids" to users,
            "start_date" to Timestamp(Date(System.currentTimeMillis() - day)),
            "end_date" to Timestamp(Date(System.currentTimeMillis() + 7 * day))) + more)
        idle()
        // The trip id is set before the read so both UserHelper fields describe the same trip. The
        // `!!` fails the test if the document was not written.
        UserHelper.tripId = id
        firestore.collection("groups").document(id).get().addOnSuccessListener {
            UserHelper.tripData = it.toObject(Trip::class.java)!!
        }
        idle()
    }

    /**
     * Reads the groups document once and returns its fields. It returns an empty map if the
     * document is absent or the listener has not run after idling.
     */
    private fun tripDoc(id: String): Map<String, Any?> {
        var data: Map<String, Any?> = mapOf()
        firestore.collection("groups").document(id).get().addOnSuccessListener { data = it.data ?: mapOf() }
        idle()
        return data
    }

    private fun openHome(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        return home
    }

    /**
     * Picks Home's first attached fragment of type T. first() throws if that tab's fragment is not
     * attached.
     */
    private inline fun <reified T : Fragment> page(home: HomeActivity): T =
        home.supportFragmentManager.fragments.filterIsInstance<T>().first()

    /** Taps [id] on [from] and opens the screen it starts, as Android would. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> tap(from: Activity, view: View): T {
        view.performClick()
        idle()
        val intent = nextScreen(from)!!
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
            .also { idle() }
    }

    /** The next screen started with [action] (permission requests and the like are skipped). */
    private fun started(activity: Activity, action: String): Intent {
        idle()
        while (true) {
            val intent = shadowOf(activity).nextStartedActivity!!
            if (intent.action == action) return intent
        }
    }

    /**
     * RecyclerView only binds view holders after measure and layout. A fixed 1080×4000 frame gives
     * every test row a holder. It must be called again after data changes, or
     * findViewHolderForAdapterPosition may return null.
     */
    private fun rows(recycler: RecyclerView): RecyclerView {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 4000)
        return recycler
    }

    @Test
    fun guidesButtonShowsOnlyForATripWithGuides() {
        val uid = signIn("n1@example.com", "Nina")
        // The company document and one guide country with one city are written up front. The three
        // trips below differ only in company and audio_guides.
        firestore.collection("companies").document("co-n1").set(mapOf("name" to "JTB", "logo" to ""))
        db.child("audio-guides").setValue(mapOf("jp" to mapOf("name" to "Japan", "cities" to mapOf(
            "kyoto" to mapOf("name" to "Kyoto", "coordinates" to mapOf("lat" to 35.01, "long" to 135.77))))))
        idle()

        // A company outside the guides list, after a restart (no company update delivered yet).
        UserHelper.companyDataObservable = androidx.lifecycle.MutableLiveData()
        // This trip has audio_guides true but no company, so the button stays hidden.
        trip("trip-n1-none", mapOf(uid to false), mapOf("audio_guides" to true))
        var home = openHome()
        assertEquals(View.GONE, page<MenuFragment>(home).requireView().findViewById<View>(R.id.btnMGuides).visibility)

        // This trip has a company but audio_guides false, so the button is still hidden.
        trip("trip-n1-off", mapOf(uid to false), mapOf("company" to "co-n1", "audio_guides" to false))
        // The company data for co-n1 is requested before Home opens.
        com.belrizo.belrizo.helper.FirebaseHelper.getInstance().getCompanyData("co-n1")
        home = openHome()
        assertEquals(View.GONE, page<MenuFragment>(home).requireView().findViewById<View>(R.id.btnMGuides).visibility)

        // Only with both a company and audio_guides true does the button show.
        trip("trip-n1", mapOf(uid to false), mapOf("company" to "co-n1", "audio_guides" to true))
        home = openHome()
        val button = page<MenuFragment>(home).requireView().findViewById<View>(R.id.btnMGuides)
        assertEquals(View.VISIBLE, button.visibility)
        val guides = tap<AudioGuidesActivity>(home, button)
        // The guides screen lists one row for the tree written above.
        assertEquals(1, guides.findViewById<RecyclerView>(com.belrizo.audioguides.R.id.rvList).adapter!!.itemCount)
    }

    @Test
    fun editedProfileIsStoredAndShownAndABadPhoneIsRefused() {
        val uid = signIn("j2@example.com", "Jo")
        trip("trip-j2", mapOf(uid to false))
        val home = openHome()
        val menu = page<MenuFragment>(home).requireView()
        val edit = tap<EditProfileActivity>(home, menu.findViewById(R.id.btnEditProfileMenu))
        // The form opens filled with the signed-in account's email.
        assertEquals("j2@example.com", edit.findViewById<EditText>(R.id.editTextEmailEp).text.toString())

        // A two-digit phone is refused with a toast, and the stored phone keeps the empty value
        // written at sign-in.
        edit.findViewById<EditText>(R.id.editTextPhoneEp).setText("12")
        shadowOf(edit).clickMenuItem(R.id.action_save)
        assertEquals(context.getString(R.string.invalid_phone_number), ShadowToast.getTextOfLatestToast())
        assertEquals("", (node("users/$uid") as Map<*, *>)["phone"])

        edit.findViewById<EditText>(R.id.editTextUsernameEp).setText("Joanna")
        edit.findViewById<EditText>(R.id.editTextPhoneEp).setText("+34 612 345 678")
        // This writes an 8×8 JPEG to the cache to act as the picked photo.
        val photo = File(context.cacheDir, "j2.jpg")
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, photo.outputStream())
        edit.findViewById<View>(R.id.btnEditProfilePhoto).performClick()
        // The photo button starts a picker for a result. Its reply is delivered with the file's
        // URI, as a gallery would return it.
        val pick = shadowOf(edit).nextStartedActivityForResult
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        shadowOf(edit).clickMenuItem(R.id.action_save)
        // This waits until profile_pic moves off 0, which marks the upload as finished.
        idleUntil { (node("users/$uid") as Map<*, *>)["profile_pic"] != 0L }

        val user = node("users/$uid") as Map<*, *>
        assertEquals("Joanna", user["name"])
        // The phone is stored reformatted: the typed "+34 612 345 678" becomes "+34 612 34 56 78".
        assertEquals("+34 612 34 56 78", user["phone"])
        assertTrue((user["profile_pic"] as Long) > 0)
        idle()
        assertEquals("Joanna", UserHelper.userData.name)
        // The in-memory profile holds the same photo value as a Double.
        assertEquals((user["profile_pic"] as Long).toDouble(), UserHelper.userData.profilePic, 0.0)
        // The menu and profiles show profilePics/{uid}_{profile_pic}.jpg, fetched from storage for the new value.
        val shown = File(context.filesDir, "profilePics/${uid}_${UserHelper.userData.profilePic}.jpg")
        // This waits for the file named after the new value to be downloaded. On failure, the
        // message lists the files actually present.
        idleUntil { shown.exists() }
        assertTrue(File(context.filesDir, "profilePics").list()!!.toList().toString(), shown.exists())
    }

    @Test
    fun tripContactTypedWithoutKeyEventsIsSaved() {
        // The traveller is an admin (true), which the new-contact button requires.
        val uid = signIn("j6@example.com", "Ana")
        trip("trip-j6", mapOf(uid to true))
        val home = openHome()
        val list = tap<TravelerListActivity>(home, page<MenuFragment>(home).requireView().findViewById(R.id.btnTravelerList))
        list.findViewById<View>(R.id.btnNewContact).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // One field serves both steps: the first tap on the enable button takes the text as the
        // name, and the second takes it as the phone. setText sends no key events.
        val field = dialog.findViewById<EditText>(R.id.etEmergencyMsg)!!
        field.setText("Hotel desk")
        dialog.findViewById<View>(R.id.btnEnable)!!.performClick()
        field.setText("+34612345678")
        dialog.findViewById<View>(R.id.btnEnable)!!.performClick()
        idle()

        // Contacts are pushed under the trip in the Realtime Database, so the key is generated;
        // single() also checks no duplicate was written.
        val contacts = node("groups/trip-j6/contacts") as Map<*, *>
        val contact = contacts.values.single() as Map<*, *>
        assertEquals("Hotel desk", contact["name"])
        // The phone "+34612345678" is stored formatted as "+34 612 34 56 78", and the dialog
        // closes after the second step.
        assertEquals("+34 612 34 56 78", contact["phone"])
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun acceptedJoinRequestLeavesTheList() {
        val uid = signIn("l4@example.com", "Admin")
        // The requester has a profile but is not yet in user_ids, only in user_requests.
        member("l4-req", "Rita", "rita-l4@example.com")
        trip("trip-l4", mapOf(uid to true), mapOf("user_requests" to mapOf("l4-req" to true)))
        val home = openHome()
        val settings = page<AdminSettingsFragment>(home).requireView()
        val requests = tap<UserRequestsActivity>(home, settings.findViewById(R.id.btnUsersRequests))
        val recycler = rows(requests.findViewById(R.id.rvUserRequest))
        assertEquals(1, recycler.adapter!!.itemCount)
        // Tapping the request row opens a confirmation dialog, and its positive button accepts.
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        // Acceptance adds the requester to user_ids as false, which is the non-admin value. The
        // request list then empties.
        assertEquals(false, (tripDoc("trip-l4")["user_ids"] as Map<*, *>)["l4-req"])
        assertEquals(0, recycler.adapter!!.itemCount)
    }

    @Test
    fun travellersProfileOffersCallChatAndMap() {
        val uid = signIn("j1@example.com", "Mia")
        member("j1-leo", "Leo", "leo-j1@example.com", "+34612345670")
        trip("trip-j1", mapOf(uid to false, "j1-leo" to false))
        // The pre-existing two-person chat and Leo's stored location give the profile something to
        // open for the message and map buttons.
        firestore.collection("groups/trip-j1/chats").document("chat-j1")
            .set(mapOf("name" to "", "created" to Date(), "users" to mapOf(uid to true, "j1-leo" to true)))
        db.child("groups/trip-j1/locations/j1-leo").setValue(mapOf("lat" to 41.39, "long" to 2.17, "timestamp" to 1.0))
        // Granting CALL_PHONE up front lets the call start directly instead of raising a
        // permission request.
        shadowOf(context as android.app.Application).grantPermissions(android.Manifest.permission.CALL_PHONE)
        val home = openHome()
        val list = tap<TravelerListActivity>(home, page<MenuFragment>(home).requireView().findViewById(R.id.btnTravelerList))
        val travellers = rows(list.findViewById(R.id.recyclerView_travelers))
        // The row is found by name, so the test does not depend on list order.
        val row = (0 until travellers.adapter!!.itemCount).mapNotNull { travellers.findViewHolderForAdapterPosition(it)?.itemView }
            .first { it.findViewById<TextView?>(R.id.tvUsernameItl)?.text == "Leo" }
        val profile = tap<Activity>(list, row)
        assertEquals("Leo", profile.findViewById<TextView>(R.id.tvUsernameProfile).text.toString())

        profile.findViewById<View>(R.id.btnPhoneCall).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The call URI carries the stored phone exactly as written, without reformatting.
        assertEquals("tel:+34612345670", started(profile, Intent.ACTION_CALL).data.toString())

        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.dragView).visibility)
        profile.findViewById<View>(R.id.btnDownload).performClick()
        // The map intent is a geo: URI starting with the stored lat and long.
        assertTrue(started(profile, Intent.ACTION_VIEW).data.toString().startsWith("geo:41.39,2.17"))

        profile.findViewById<View>(R.id.btnMessage).performClick()
        val chat = nextScreen(profile)!!
        // Messaging opens the existing chat with both travellers rather than creating one.
        assertEquals("chat-j1", chat.getStringExtra("chat_group_id"))
    }

    @Test
    fun travellersAndTripContactsAreListedAndCalled() {
        val uid = signIn("j3@example.com", "Sam")
        member("j3-eva", "Eva", "eva-j3@example.com", "+34612345671")
        // "contact" names a traveller's uid, and the list shows that traveller as the trip
        // contact.
        trip("trip-j3", mapOf(uid to false, "j3-eva" to true), mapOf("contact" to "j3-eva"))
        // This writes one pushed contact with a phone that contains spaces.
        db.child("groups/trip-j3/contacts").push().setValue(mapOf("name" to "Taxi", "phone" to "+34 600 000 001"))
        shadowOf(context as android.app.Application).grantPermissions(android.Manifest.permission.CALL_PHONE)
        val home = openHome()
        val list = tap<TravelerListActivity>(home, page<MenuFragment>(home).requireView().findViewById(R.id.btnTravelerList))
        // The traveller adapter reports four items for this trip.
        assertEquals(4, list.findViewById<RecyclerView>(R.id.recyclerView_travelers).adapter!!.itemCount)
        assertEquals("Eva", list.findViewById<TextView>(R.id.tvTripContactName).text.toString())

        list.findViewById<View>(R.id.btnTripContact).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Calling the trip contact dials Eva's profile phone.
        assertEquals("tel:+34612345671", started(list, Intent.ACTION_CALL).data.toString())

        val contacts = rows(list.findViewById(R.id.recyclerView_poc))
        assertEquals(1, contacts.adapter!!.itemCount)
        contacts.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A pushed contact's phone is dialled with its spaces kept.
        assertEquals("tel:+34 600 000 001", started(list, Intent.ACTION_CALL).data.toString())
    }

    @Test
    fun inviteQrHoldsTheTripsJoinLink() {
        val uid = signIn("j4@example.com", "Ivo")
        trip("trip-j4", mapOf(uid to true))
        val home = openHome()
        val list = tap<TravelerListActivity>(home, page<MenuFragment>(home).requireView().findViewById(R.id.btnTravelerList))
        list.findViewById<View>(R.id.btn_new_user_tl).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The QR code is read back from the dialog's image. Its pixels feed ZXing through a
        // luminance source and a hybrid binarizer.
        val bitmap = (dialog.findViewById<android.widget.ImageView>(R.id.imgSI).drawable as android.graphics.drawable.BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val text = com.google.zxing.qrcode.QRCodeReader().decode(com.google.zxing.BinaryBitmap(com.google.zxing.common.HybridBinarizer(
            com.google.zxing.RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        // The payload holds the join link with the trip id URL-encoded, where %3D stands for "=".
        assertTrue(text.contains("link=https://app.travelapp.example/join-trip?tripId%3Dtrip-j4&"))
        // The subtitle shows the trip name that trip() writes as "Trip {id}".
        assertEquals("Trip trip-j4", dialog.findViewById<TextView>(R.id.tvSubtitle).text.toString())
    }

    @Test
    fun adminPromotesAndRemovesATraveller() {
        val uid = signIn("j5@example.com", "Bea")
        member("j5-tom", "Tom", "tom-j5@example.com")
        member("j5-ugo", "Ugo", "ugo-j5@example.com")
        trip("trip-j5", mapOf(uid to true, "j5-tom" to false, "j5-ugo" to false))
        val home = openHome()
        val list = tap<TravelerListActivity>(home, page<MenuFragment>(home).requireView().findViewById(R.id.btnTravelerList))
        // The edit menu item switches the list into edit mode, where tapping a row promotes that
        // traveller.
        shadowOf(list).clickMenuItem(R.id.action_edit)
        val travellers = rows(list.findViewById(R.id.recyclerView_travelers))
        fun row(name: String) = (0 until travellers.adapter!!.itemCount).mapNotNull { travellers.findViewHolderForAdapterPosition(it) }
            .first { it.itemView.findViewById<TextView?>(R.id.tvUsernameItl)?.text == name }
        row("Tom").itemView.performClick()
        idle()
        // Promotion flips Tom's user_ids value from false to true.
        assertEquals(true, (tripDoc("trip-j5")["user_ids"] as Map<*, *>)["j5-tom"])

        // The layout is redone after the promotion so row("Ugo") finds a bound holder.
        rows(travellers)
        // The swipe callback is built and called directly with a left swipe, since no touch
        // gesture is simulated. It is handed the list's adapter and data so it acts on the shown
        // rows.
        com.belrizo.belrizo.ui.menu.travelerlist.utils.SwipeToDeleteCallback(list,
            travellers.adapter as com.belrizo.belrizo.ui.menu.travelerlist.adapter.NewTravelersListAdapter, list.finList, list)
            .onSwiped(row("Ugo"), androidx.recyclerview.widget.ItemTouchHelper.LEFT)
        // The removal only happens after the confirmation dialog's OK button is pressed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok_dialog).performClick()
        idle()
        val users = tripDoc("trip-j5")["user_ids"] as Map<*, *>
        // Removal takes Ugo out of user_ids and records him under removed_users as true.
        assertTrue(!users.containsKey("j5-ugo"))
        assertEquals(true, (tripDoc("trip-j5")["removed_users"] as Map<*, *>)["j5-ugo"])
        assertEquals(3, rows(travellers).adapter!!.itemCount)
    }

    @Test
    fun adminSettingsAreStoredAndTravellersEmailed() {
        val uid = signIn("l1@example.com", "Lia")
        member("l1-kim", "Kim", "kim-l1@example.com")
        member("l1-max", "Max", "max-l1@example.com")
        trip("trip-l1", mapOf(uid to true, "l1-kim" to false, "l1-max" to false))
        val home = openHome()
        val settings = page<AdminSettingsFragment>(home).requireView()
        settings.findViewById<EditText>(R.id.etTripName).setText("Lisbon")
        // The name is saved on the keyboard's Done action, not on every keystroke.
        settings.findViewById<EditText>(R.id.etTripName).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        settings.findViewById<View>(R.id.switchItiNotif).performClick()
        // The "only admins" choice is stored as chat_settings 1. Firestore returns whole numbers
        // as Long, hence the Number cast.
        settings.findViewById<View>(R.id.rbOnlyAdmins).performClick()
        idle()
        val stored = tripDoc("trip-l1")
        assertEquals("Lisbon", stored["name"])
        assertEquals(true, stored["activity_notifications"])
        assertEquals(1L, (stored["chat_settings"] as Number).toLong())

        settings.findViewById<View>(R.id.btnEmailTravelers).performClick()
        // The email button starts a chooser that wraps a SENDTO intent.
        val mail = started(home, Intent.ACTION_CHOOSER).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The mailto URI's scheme-specific part is a comma-separated address list. It holds the
        // other travellers but not the sender's own address.
        val to = mail.data!!.schemeSpecificPart.split(",").map { it.trim() }
        assertTrue(to.containsAll(listOf("kim-l1@example.com", "max-l1@example.com")))
        assertTrue("l1@example.com" !in to)
    }

    @Test
    fun safetyContactIsChosenFromTheTravellers() {
        val uid = signIn("l2@example.com", "Noa")
        member("l2-pia", "Pia", "pia-l2@example.com")
        trip("trip-l2", mapOf(uid to true, "l2-pia" to false))
        val home = openHome()
        val selector = tap<Activity>(home, page<AdminSettingsFragment>(home).requireView().findViewById(R.id.btnSafetyContact))
        val people = rows(selector.findViewById(R.id.recyclerViewTPS))
        assertEquals(2, people.adapter!!.itemCount)
        // Position 1 is taken as Pia, the second of the two travellers listed.
        people.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        // Choosing a traveller stores their uid as the trip's contact and closes the selector.
        assertEquals("l2-pia", tripDoc("trip-l2")["contact"])
        assertTrue(selector.isFinishing)
    }

    @Test
    fun adminFilesListImagesAndDownloadDocuments() {
        val uid = signIn("l3@example.com", "Ola")
        trip("trip-l3", mapOf(uid to true))
        val upload = File(context.cacheDir, "l3.pdf").apply { writeText("%PDF-1.4 plan") }
        // Only the PDF is uploaded to Storage. The file list below also names a JPEG path.
        com.google.firebase.storage.FirebaseStorage.getInstance().reference.child("groups/trip-l3/files/17-plan.pdf")
            .putFile(Uri.fromFile(upload))
        // The trip's file list is a Realtime Database map of Storage paths, split by the screen
        // into documents and images.
        db.child("groups/trip-l3/files").setValue(mapOf("a" to "groups/trip-l3/files/17-plan.pdf", "b" to "groups/trip-l3/files/18-map.jpg"))
        idle()
        val home = openHome()
        val files = tap<Activity>(home, page<AdminSettingsFragment>(home).requireView().findViewById(R.id.btnAdminFiles))
        // The download is saved without its numeric prefix: "groups/trip-l3/files/17-plan.pdf"
        // becomes feedFiles/plan.pdf.
        idleUntil { File(context.filesDir, "feedFiles/plan.pdf").exists() }
        assertEquals(1, files.findViewById<RecyclerView>(R.id.recyclerViewDocuments).adapter!!.itemCount)
        assertEquals(1, files.findViewById<RecyclerView>(R.id.recyclerViewImgFiles).adapter!!.itemCount)
        // The downloaded bytes match the uploaded text.
        assertEquals("%PDF-1.4 plan", File(context.filesDir, "feedFiles/plan.pdf").readText())
    }

    @Test
    fun subGroupOfThreeIsCreatedWithItsChat() {
        val uid = signIn("l5@example.com", "Ada")
        member("l5-bo", "Bo", "bo-l5@example.com")
        member("l5-cy", "Cy", "cy-l5@example.com")
        trip("trip-l5", mapOf(uid to true, "l5-bo" to false, "l5-cy" to false))
        val home = openHome()
        val groups = tap<Activity>(home, page<AdminSettingsFragment>(home).requireView().findViewById(R.id.btnSubGroups))
        // Creating a sub-group adds an editable row at position 0.
        groups.findViewById<View>(R.id.btnCreateNewSg).performClick()
        idle()
        val list = rows(groups.findViewById(R.id.recyclerView))
        var item = list.findViewHolderForAdapterPosition(0)!!.itemView
        item.findViewById<EditText>(R.id.etGroupName).setText("Hikers")
        item.findViewById<View>(R.id.tvBtnMembers).performClick()
        // The members button starts the picker for a result. The picker is built by hand with that
        // intent, and its result intent is fed back after saving.
        val pickIntent = shadowOf(groups).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(com.belrizo.belrizo.ui.chat.newgroupchat.view.InvitedSelectorActivity::class.java,
            pickIntent.intent).setup().get()
        val people = rows(picker.findViewById(R.id.recyclerViewInvitedPicker))
        // All three trip travellers are offered. Each one is tapped, with the layout redone before
        // each tap so the holder exists.
        assertEquals(3, people.adapter!!.itemCount)
        for (i in 0 until 3) rows(people).findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        shadowOf(picker).clickMenuItem(R.id.action_save)
        shadowOf(groups).receiveResult(pickIntent.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        idle()
        item = rows(list).findViewHolderForAdapterPosition(0)!!.itemView
        (item.findViewById<View>(R.id.swChatGroup) as android.widget.CompoundButton).isChecked = true
        shadowOf(groups).clickMenuItem(R.id.action_done)
        // This waits until the saved list shows exactly one row named Hikers.
        idleUntil { rows(list).adapter!!.itemCount == 1 && list.findViewHolderForAdapterPosition(0)?.itemView
            ?.findViewById<EditText>(R.id.etGroupName)?.text?.toString() == "Hikers" }

        var created: Map<String, Any?> = mapOf()
        // single() also checks that exactly one sub-group and one chat were created.
        firestore.collection("groups/trip-l5/subgroups").get().addOnSuccessListener { created = it.documents.single().data!! }
        var chat: Map<String, Any?> = mapOf()
        firestore.collection("groups/trip-l5/chats").get().addOnSuccessListener { chat = it.documents.single().data!! }
        idle()
        assertEquals("Hikers", created["name"])
        assertEquals(true, created["chat"])
        assertEquals(setOf(uid, "l5-bo", "l5-cy"), (created["user_ids"] as Map<*, *>).keys)
        assertEquals("Hikers", chat["name"])
        assertEquals(setOf(uid, "l5-bo", "l5-cy"), (chat["users"] as Map<*, *>).keys)

        item = rows(list).findViewHolderForAdapterPosition(0)!!.itemView
        item.findViewById<EditText>(R.id.etGroupName).setText("Climbers")
        item.findViewById<EditText>(R.id.etGroupName).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        shadowOf(groups).clickMenuItem(R.id.action_done)
        var docs: List<Map<String, Any?>> = listOf()
        // The query is rerun on every pass because one get() delivers a single snapshot, which
        // would never see the later rename.
        idleUntil {
            firestore.collection("groups/trip-l5/subgroups").get().addOnSuccessListener { docs = it.documents.map { d -> d.data!! } }
            idle()
            docs.firstOrNull()?.get("name") == "Climbers"
        }
        // Renaming updates the existing sub-group rather than adding a second one, and its three
        // members are kept.
        assertEquals(docs.toString(), 1, docs.size)
        created = docs.single()
        assertEquals("Climbers", created["name"])
        assertEquals(3, (created["user_ids"] as Map<*, *>).size)
    }
}
