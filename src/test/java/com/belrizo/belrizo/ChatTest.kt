/*
 * Robolectric tests of HomeActivity's chat and SOS tabs, run on Firebase data that the tests write
 * in the shapes the app uses. member signs a new traveller in, writes profiles for three fixed-id
 * travellers, stores a running trip with its chat settings, contact and emergency message, adds
 * the trip chat and fills UserHelper. chat and message then add Firestore chat documents and
 * Realtime Database messages. openHome builds Home on one tab, rows lays a list out so its rows
 * exist, and pick and answer drive the new-chat screen and hand its result back to Home.
 * appStore's chat maps, the signed-in user and Koin are reset after each test.
 */
package com.belrizo.belrizo

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.ui.chat.newchat.view.NewChatActivity
import com.belrizo.belrizo.ui.chat.newgroupchat.view.NewGroupChatActivity
import com.belrizo.belrizo.ui.chat.view.ChatConversationActivity
import com.belrizo.belrizo.ui.chat.view.MessageInfoActivity
import com.belrizo.belrizo.ui.home.view.HomeActivity
import com.belrizo.belrizo.ui.sos.view.SOSFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.stfalcon.chatkit.messages.MessageInput
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.app.album.AlbumActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.Date

/**
 * The chat list, new 1:1 and group chats, also by admins under "only admins", editing a group
 * chat, messages, receipts and delete, and the SOS contacts and the SOS message, from Home's chat
 * and SOS tabs.
 */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val auth = FirebaseAuth.getInstance()
    private val firestore = FirebaseFirestore.getInstance()
    private val database = FirebaseDatabase.getInstance().reference
    /**
     * One day in milliseconds, 86400000 as a Long.
     */
    private val day = 24 * 3600 * 1000L

    @Before
    fun freshProcess() {
        UserHelper.appIntroductionDone = true
        createContentProviders()
    }

    @After
    fun tearDown() {
        // Cleared after each test, so chats and messages a test left in appStore are not seen by
        // the next one.
        appStore.state.chatItemsMap.clear()
        appStore.state.chatMessagesMap.clear()
        auth.signOut()
        stopKoin()
    }

    /** A traveller's profile node, as registering writes it. */
    private fun profile(uid: String, name: String) =
        database.child("users/$uid").setValue(mapOf("name" to name, "email" to "$uid@example.com"))

    /**
     * The signed-in traveller "Nora" in a running trip with Bea, Carl and the admin Ada, as joining
     * leaves it (or
     * as an admin); the trip chat holds everyone.
     */
    private fun member(tag: String, chatSettings: Int = 0, contact: String = "", admin: Boolean = false): String {
        // Creating the account signs it in, so currentUser is the new traveller; the tag makes
        // each test's email distinct.
        auth.createUserWithEmailAndPassword("$tag@example.com", "secret1")
        idle()
        val uid = auth.currentUser!!.uid
        UserHelper.uid = uid
        profile(uid, "Nora")
        // The others get fixed uids such as "<tag>-bea", with the name capitalised: "carl" becomes
        // "Carl".
        listOf("bea", "carl", "ada").forEach { profile("$tag-$it", it.replaceFirstChar { c -> c.uppercase() }) }
        val tripId = "trip-$tag"
        // true marks an admin: the third of the others is an admin in every trip, and the
        // signed-in traveller is one only when admin is set.
        val users = hashMapOf(uid to admin, "$tag-bea" to false, "$tag-carl" to false, "$tag-ada" to true)
        // chat_settings 1 is the only-admins case of the tests below, and contact holds the uid of
        // the traveller shown on the trip contact card.
        firestore.collection("groups").document(tripId).set(hashMapOf(
            "name" to "Trip $tag", "privacy" to "public", "company" to "", "status" to "active",
            "start_date" to Date(Date().time - day), "end_date" to Date(Date().time + day),
            "user_ids" to users, "removed_users" to HashMap<String, Boolean>(),
            "chat_settings" to chatSettings, "contact" to contact, "emergency_message" to "Call 112"))
        // The trip chat uses the trip id as its chat id and holds all four travellers.
        chat(tripId, tripId, users.keys)
        idle()
        UserHelper.tripId = tripId
        // Read back as a Trip and given trip_id, which is the document id rather than a stored
        // field.
        UserHelper.tripData = firestore.collection("groups").document(tripId).get().result!!.toObject(Trip::class.java)!!.apply { trip_id = tripId }
        return uid
    }

    /** A chat document as createSingleChat / createGroupChat write it. */
    private fun chat(tripId: String, chatId: String, users: Collection<String>, name: String? = null) {
        // Each member maps to true; only group chats get a name, so a chat without one is listed
        // under the other traveller's name.
        val data = hashMapOf<String, Any>("created" to Date(), "users" to users.associateWith { true })
        name?.let { data["name"] = it }
        firestore.collection("groups/$tripId/chats").document(chatId).set(data)
    }

    /** A message as FirebaseHelper.sendMessage pushes it; returns its key. */
    private fun message(chatId: String, sender: String, text: String): String {
        // The two-millisecond pause gives each message in a burst its own timestamp, so ordering
        // by time matches the order of the calls.
        Thread.sleep(2)
        val ref = database.child("groups/${UserHelper.tripId}/chats/$chatId/messages").push()
        // The timestamp is the millisecond clock with .001 appended and read as a Double; e.g.
        // 1700000000000 becomes 1.700000000000001E12.
        ref.setValue(mapOf("sender" to sender, "text" to text, "timestamp" to (System.currentTimeMillis().toString() + ".001").toDouble()))
        // The sender's seen pointer moves to the new key, so the sender has seen their own
        // message.
        database.child("groups/${UserHelper.tripId}/chats/$chatId/seen_messages/$sender").setValue(ref.key)
        idle()
        return ref.key!!
    }

    private fun doc(tripId: String, chatId: String) = firestore.collection("groups/$tripId/chats").document(chatId)

    private fun seen(chatId: String, uid: String, key: String) =
        database.child("groups/${UserHelper.tripId}/chats/$chatId/seen_messages/$uid").setValue(key)

    /**
     * The messages node as a map from push key to fields, or empty when the chat has none.
     */
    @Suppress("UNCHECKED_CAST")
    private fun messages(chatId: String) = (node("groups/${UserHelper.tripId}/chats/$chatId/messages") as Map<String, Map<String, Any?>>?).orEmpty()

    private fun openHome(tab: Int): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Selecting the bottom-navigation item switches the tab; one second of looper time lets
        // the tab load.
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = tab
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return home
    }

    /** Home's chat tab for a member with one conversation, chat-[tag], where [other] wrote [text]. */
    private fun chatWith(tag: String, other: String, text: String): HomeActivity {
        // The member gets a one-to-one chat, chat-<tag>, with the other traveller, who has written
        // one message.
        chat("trip-$tag", "chat-$tag", listOf(member(tag), "$tag-$other"))
        message("chat-$tag", "$tag-$other", text)
        return openHome(R.id.navigation_chat)
    }

    /** The rows a list shows, laid out as on a screen. */
    private fun rows(list: RecyclerView): List<View> {
        // Measured at exactly 1000 by 5000 and laid out so the list binds its rows; only attached
        // children are returned, in layout order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun texts(list: RecyclerView, id: Int) = rows(list).map { it.findViewById<TextView>(id).text.toString() }

    /**
     * Throws if no laid-out row shows text in id.
     */
    private fun rowNamed(list: RecyclerView, id: Int, text: String) = rows(list).first { it.findViewById<TextView>(id).text.toString() == text }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(intent: Intent) =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /** Taps [name]'s row in [home]'s chat list and opens the conversation it starts. */
    private fun conversation(home: HomeActivity, name: String): ChatConversationActivity {
        rowNamed(home.findViewById(R.id.recyclerChat), R.id.labelChatName, name).performClick()
        val intent = nextScreen(home)!!
        assertEquals(ChatConversationActivity::class.java.name, intent.component!!.className)
        val screen = open<ChatConversationActivity>(intent)
        idle()
        return screen
    }

    private fun shownMessages(screen: ChatConversationActivity) = texts(screen.findViewById(R.id.messagesList), R.id.messageText)

    /** Picks travellers by name in NewChatActivity and taps its create action in the toolbar. */
    private fun pick(home: HomeActivity, vararg names: String): NewChatActivity {
        home.findViewById<View>(R.id.btnNewMsg).performClick()
        // Home opens the new-chat screen for a result; the test builds that screen from the
        // recorded request.
        val newChat = open<NewChatActivity>(shadowOf(home).nextStartedActivityForResult.intent)
        val list = newChat.findViewById<RecyclerView>(R.id.recyclerViewNewChats)
        names.forEach { rowNamed(list, R.id.tvUsernameItl, it).performClick() }
        idle()
        // The create action runs through the toolbar menu, as a tap on it would.
        newChat.findViewById<Toolbar>(R.id.toolbarNewChat).menu.performIdentifierAction(R.id.action_create, 0)
        idle()
        return newChat
    }

    /** Hands a finished screen's result back to Home, as Android does. */
    private fun answer(home: HomeActivity, screen: Activity) {
        assertTrue(screen.isFinishing)
        // The result code and data that the screen set are delivered to Home's result handling for
        // the request started with that screen's intent.
        shadowOf(home).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
    }

    @Test
    fun listShowsConversationsWithUnreadBadgesAndTheTripContactCard() {
        val me = member("e1", contact = "e1-ada")
        chat("trip-e1", "chat-e1-bea", listOf(me, "e1-bea"))
        chat("trip-e1", "chat-e1-ada", listOf(me, "e1-ada"))
        val first = message("chat-e1-bea", "e1-bea", "Hi")
        message("chat-e1-bea", "e1-bea", "Lunch?")
        message("chat-e1-bea", "e1-bea", "At one")
        // Three messages from the other traveller and a seen pointer at the first leave two
        // unread, which is the badge's 2.
        seen("chat-e1-bea", me, first)
        message("chat-e1-ada", "e1-ada", "Welcome")
        val home = openHome(R.id.navigation_chat)

        val list = home.findViewById<RecyclerView>(R.id.recyclerChat)
        assertTrue(list.isShown)
        val row = rowNamed(list, R.id.labelChatName, "Bea")
        assertEquals("2", row.findViewById<TextView>(R.id.labelMessageBadge).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<TextView>(R.id.labelMessageBadge).visibility)
        // The contact's chat is shown on the help card rather than in the list, and the trip chat
        // is shown on its group card.
        assertEquals(listOf("Bea"), texts(list, R.id.labelChatName))
        assertTrue(home.findViewById<View>(R.id.layoutHelpChat).isShown)
        assertEquals("Ada", home.findViewById<TextView>(R.id.labelNameTC).text.toString())
        assertEquals("Welcome", home.findViewById<TextView>(R.id.labelLastMessageTC).text.toString())
        assertEquals("Trip e1", home.findViewById<TextView>(R.id.labelGroupChat).text.toString())
    }

    /** A one-to-one chat with Bea started from the chat tab; returns the screen it opens to. */
    private fun startWithBea(home: HomeActivity): Intent {
        answer(home, pick(home, "Bea"))
        val intent = nextScreen(home)!!
        assertEquals(ChatConversationActivity::class.java.name, intent.component!!.className)
        assertEquals("Bea", open<ChatConversationActivity>(intent).findViewById<TextView>(R.id.tvUserChatName).text.toString())
        return intent
    }

    /** A group chat [name] with Bea and Carl started from the chat tab; returns the screen it opens to. */
    private fun startGroup(home: HomeActivity, name: String): Intent {
        answer(home, pick(home, "Bea", "Carl"))
        // With two travellers picked, Home goes on to the group-name screen, whose save hands the
        // named group back to Home.
        val groupScreen = open<NewGroupChatActivity>(shadowOf(home).nextStartedActivityForResult.intent)
        groupScreen.findViewById<EditText>(R.id.textGroupName).setText(name)
        shadowOf(groupScreen).clickMenuItem(R.id.action_save)
        idle()
        answer(home, groupScreen)
        val intent = nextScreen(home)!!
        assertEquals(name, open<ChatConversationActivity>(intent).findViewById<TextView>(R.id.tvUserChatName).text.toString())
        return intent
    }

    @Test
    fun aOneToOneChatIsCreatedAndOpened() {
        val me = member("e2")
        val home = openHome(R.id.navigation_chat)
        // Create with nobody picked asks for a traveller and keeps the action for the next tap.
        val create = pick(home).findViewById<Toolbar>(R.id.toolbarNewChat).menu.findItem(R.id.action_create)
        assertEquals(context.getString(R.string.please_select_traveler), ShadowToast.getTextOfLatestToast())
        assertTrue(create.isVisible && create.isEnabled)

        val chatId = startWithBea(home).getStringExtra("chat_group_id")!!
        // The new chat document lists the creator and the picked traveller, each mapped to true.
        assertEquals(mapOf(me to true, "e2-bea" to true), doc("trip-e2", chatId).get().result!!.get("users"))
    }

    @Test
    fun aGroupChatIsCreatedAndOpened() {
        val me = member("e3")
        val home = openHome(R.id.navigation_chat)

        val chat = doc("trip-e3", startGroup(home, "Museum crew").getStringExtra("chat_group_id")!!).get().result!!
        assertEquals("Museum crew", chat.get("name"))
        assertEquals(mapOf(me to true, "e3-bea" to true, "e3-carl" to true), chat.get("users"))
    }

    @Test
    fun anAdminStartsChatsWhenOnlyAdminsMayStartOne() {
        // As an admin under chat_settings 1, both a one-to-one and a group chat are made, and each
        // opens its conversation.
        member("e2-admin", chatSettings = 1, admin = true)
        val home = openHome(R.id.navigation_chat)

        startWithBea(home)
        startGroup(home, "Admins' picks")
    }

    @Test
    fun aGroupChatIsRenamedFromItsConversation() {
        val me = member("e7")
        chat("trip-e7", "chat-e7", listOf(me, "e7-bea", "e7-carl"), "Museum crew")
        val home = openHome(R.id.navigation_chat)
        val screen = conversation(home, "Museum crew")

        screen.findViewById<View>(R.id.tvUserChatName).performClick()
        val edit = open<NewGroupChatActivity>(nextScreen(screen)!!)
        val name = edit.findViewById<EditText>(R.id.textGroupName)
        assertEquals("Museum crew", name.text.toString())
        // An empty name sets the required-data error on the field and leaves the screen open.
        name.setText("")
        shadowOf(edit).clickMenuItem(R.id.action_save)
        assertEquals(context.getString(R.string.error_label_required_data), name.error.toString())
        assertFalse(edit.isFinishing)
        name.setText("Art crew")
        shadowOf(edit).clickMenuItem(R.id.action_save)
        idle()

        // The new name reaches the document, the open conversation's title and Home's list without
        // reopening any of them.
        assertTrue(edit.isFinishing)
        assertEquals("Art crew", doc("trip-e7", "chat-e7").get().result!!.get("name"))
        assertEquals("Art crew", screen.findViewById<TextView>(R.id.tvUserChatName).text.toString())
        assertEquals(listOf("Art crew"), texts(home.findViewById(R.id.recyclerChat), R.id.labelChatName))

        val tripCard = home.findViewById<TextView>(R.id.labelGroupChat)
        assertEquals("Trip e7", tripCard.text.toString())
        // The trip chat opens from its card and is renamed the same way; the card already on
        // screen shows the new name.
        home.findViewById<View>(R.id.cardGroupChat).performClick()
        val tripScreen = open<ChatConversationActivity>(nextScreen(home)!!)
        idle()
        tripScreen.findViewById<View>(R.id.tvUserChatName).performClick()
        val tripEdit = open<NewGroupChatActivity>(nextScreen(tripScreen)!!)
        tripEdit.findViewById<EditText>(R.id.textGroupName).setText("Lyon gang")
        shadowOf(tripEdit).clickMenuItem(R.id.action_save)
        idle()
        assertEquals("Lyon gang", tripCard.text.toString())
    }

    @Test
    fun aMemberIsRefusedANewChatWhenOnlyAdminsMayStartOne() {
        member("e2-admins", chatSettings = 1)
        val home = openHome(R.id.navigation_chat)

        home.findViewById<View>(R.id.btnNewMsg).performClick()
        // Under chat_settings 1, a non-admin's tap starts no screen and only shows the admins-only
        // toast.
        idle()

        assertNull(nextScreen(home))
        assertEquals(context.getString(R.string.chat_admins_description), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aConversationShowsItsHistoryAReplyArrivingAndSendsAPhoto() {
        val me = member("e4")
        chat("trip-e4", "chat-e4", listOf(me, "e4-bea"))
        message("chat-e4", "e4-bea", "Where are you?")
        val second = message("chat-e4", me, "At the museum")
        message("chat-e4", "e4-bea", "Which one?")
        // The seen pointer is at the traveller's own second message, so only the last message from
        // the other is unread.
        seen("chat-e4", me, second)
        val home = openHome(R.id.navigation_chat)
        val screen = conversation(home, "Bea")

        // Messages are shown newest first.
        assertEquals(listOf("Which one?", "At the museum", "Where are you?"), shownMessages(screen))

        // A reply that arrives while the conversation is open goes to the top and gets a seens
        // entry for the signed-in traveller.
        val reply = message("chat-e4", "e4-bea", "I am coming")
        assertEquals("I am coming", shownMessages(screen).first())
        assertTrue((messages("chat-e4")[reply]!!["seens"] as Map<*, *>).containsKey(me))

        val photo = File(context.cacheDir, "e4.jpg")
        // An 8 by 8 pixel JPEG, enough to be sent as a photo.
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val input = screen.findViewById<MessageInput>(R.id.inputMessage)
        // The first child of MessageInput opens the album; its static sResult callback is then
        // called with the photo, as if it had been picked.
        input.getChildAt(0).performClick()
        AlbumActivity.sResult.onAction(arrayListOf(AlbumFile().apply { path = photo.path }))
        // The upload finishes later, so the test waits until some message has an image_path.
        idleUntil { messages("chat-e4").values.any { it["image_path"] != null } }

        val sent = messages("chat-e4").values.single { it["image_path"] != null }
        assertEquals(me, sent["sender"])
        // The image path ends in "<key>.jpg"; e.g. ".../abc.jpg" gives abc, and a copy under that
        // key must exist in filesDir/chatPics.
        val key = (sent["image_path"] as String).substringAfterLast('/').removeSuffix(".jpg")
        assertTrue(File(context.filesDir, "chatPics/$key.jpg").exists())
    }

    @Test
    fun aMessageShowsWhoReadIt() {
        val home = chatWith("e5", "bea", "Ready?")
        val screen = conversation(home, "Bea")

        val input = screen.findViewById<MessageInput>(R.id.inputMessage)
        input.inputEditText.setText("On my way")
        input.button.performClick()
        idle()
        val sent = messages("chat-e5").entries.single { it.value["text"] == "On my way" }.key
        // Writing a seen time for the other traveller under the message's seens map gives the info
        // screen a read time to show.
        database.child("groups/trip-e5/chats/chat-e5/messages/$sent/seens/e5-bea").setValue(1_700_000_000_000L)
        idle()

        val list = screen.findViewById<RecyclerView>(R.id.messagesList)
        // A long press selects the message and shows the info button, whose intent carries the
        // message key and the chat id.
        rowNamed(list, R.id.messageText, "On my way").performLongClick()
        screen.findViewById<View>(R.id.btnInfo).performClick()
        val intent = nextScreen(screen)!!
        assertEquals(sent, intent.getStringExtra("message_id"))
        assertEquals("chat-e5", intent.getStringExtra("conversation_id"))
        assertTrue(intent.getBooleanExtra("isAnUser", false))
        val info = open<MessageInfoActivity>(intent)
        assertTrue(info.findViewById<TextView>(R.id.labelDate).text.isNotEmpty())

        // A message deleted on the server leaves the open conversation standing.
        database.child("groups/trip-e5/chats/chat-e5/messages/$sent").removeValue()
        idle()
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aSwipedConversationIsDeleted() {
        val home = chatWith("e6", "carl", "Bye")
        val list = home.findViewById<RecyclerView>(R.id.recyclerChat)
        rows(list)

        // ItemTouchHelper attaches itself as an item decoration, so it is found there; its private
        // mCallback is read by reflection, and onSwiped is called directly in place of a swipe
        // gesture.
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        val swipe = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        // The swipe asks for confirmation; OK deletes the chat document and empties the list.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok_dialog).performClick()
        idle()

        assertFalse(doc("trip-e6", "chat-e6").get().result!!.exists())
        assertTrue(texts(list, R.id.labelChatName).isEmpty())
    }

    @Test
    fun everySOSContactIsListedAndCalled() {
        member("i1")
        // SOS contacts live in the Realtime Database under the trip's contacts node and are
        // expected in key order, c1 then c2.
        database.child("groups/trip-i1/contacts/c1").setValue(mapOf("name" to "Hotel desk", "phone" to "+3491111", "details" to "Front desk", "always_available" to true))
        database.child("groups/trip-i1/contacts/c2").setValue(mapOf("name" to "Local guide", "phone" to "+3492222", "details" to "Marta", "always_available" to true))
        // ACTION_CALL requires the CALL_PHONE permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        val home = openHome(R.id.navigation_sos)

        // The SOS fragment's list is reached through its binding, found among Home's fragments.
        val list = home.supportFragmentManager.fragments.filterIsInstance<SOSFragment>().single().binding.rvContacts
        assertEquals(listOf("Hotel desk", "Local guide"), texts(list, R.id.tvUsernameContact))
        listOf("Hotel desk" to "+3491111", "Local guide" to "+3492222").forEach { (name, phone) ->
            rowNamed(list, R.id.tvUsernameContact, name).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            // generateSequence ends at the first null, so this takes the first ACTION_CALL intent
            // and throws if there is none.
            val call = generateSequence { shadowOf(home).nextStartedActivity }.first { it.action == Intent.ACTION_CALL }
            assertEquals("tel:$phone", call.data.toString())
        }
    }

    @Test
    fun theSOSMessageGoesToTheAdminsChat() {
        val me = member("i2")
        val home = openHome(R.id.navigation_sos)

        home.findViewById<View>(R.id.btnMessageSOS).performClick()
        // Choosing the admins in the SOS dialog makes a chat named "<name> + Admins" that holds
        // the traveller and the trip's only admin.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnAdminSos).performClick()
        idle()

        val intent = nextScreen(home)!!
        val chatId = intent.getStringExtra("chat_group_id")!!
        val chat = doc("trip-i2", chatId).get().result!!
        assertEquals("Nora + Admins", chat.get("name"))
        assertEquals(mapOf(me to true, "i2-ada" to true), chat.get("users"))
        open<ChatConversationActivity>(intent)
        idle()
        assertEquals(context.getString(R.string.emergency_message_placeholder), messages(chatId).values.single()["text"])
    }
}
