/*
 * Lets the user create a group chat or, when started with the "edit_mode" extra, edit an existing
 * chat's name, participants, cover image and admin-channel switch. onCreate reads the initial
 * invited-user map from the intent, shows the participant count and, in edit mode, fills the form
 * from the chat item held in the app store. The invite button and the admin dialog both open
 * InvitedSelectorActivity, and its result comes back through onActivityResult along with
 * media-picker cover images. The edit flags, usersHashmap, chatData and albumFiles are shared
 * state that the save action in onOptionsItemSelected reads to create a chat, send the changed
 * fields, or finish with nothing to change.
 */
package com.belrizo.belrizo.ui.chat.newgroupchat.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.Glide
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.extension.content
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.ChatItem
import com.belrizo.belrizo.model.NewConversationSettings
import com.belrizo.belrizo.ui.chat.newchat.adapter.ChatListAdapter
import com.belrizo.belrizo.ui.chat.newchat.view.NEW_CHAT_RESULT_CODE
import com.belrizo.belrizo.ui.chat.view.ChatConversationActivity
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.FileUtils
import com.belrizo.belrizo.utils.ImageUtils
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import java.io.File
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_new_group_chat.*

import tech.mingxi.mediapicker.MXMediaPicker
import tech.mingxi.mediapicker.models.ResultItem

class NewGroupChatActivity : AppCompatActivity() {
    /**
     * Read from the "trip_chat" extra; in edit mode it hides the invite button and, for admins,
     * shows the admin-channel switch.
     */
    private var isTripChat = false
    private var isEditMode = false
    /**
     * These four flags record what changed in edit mode. Cover and invited flags are set as the
     * user picks; name and admin-channel flags are set only when save is pressed.
     */
    private var nameWasEdited: Boolean = false
    private var invitedWasEdited: Boolean = false
    private var coverImageWasEdited: Boolean = false
    private var adminChannelEdited: Boolean = false

    /**
     * Maps user id to invited flag; the loops in onCreate, the invite button and save treat only
     * entries set to true as invited.
     */
    private var usersHashmap:HashMap<String,Boolean> = HashMap()
    /**
     * The one added for the current user when the participant count is rebuilt after a selection.
     */
    val userscount = 1
    /**
     * Collects the name and users sent on save; in edit mode the name is set only when it differs
     * from the stored chat's name.
     */
    private var chatData = ChatItem()
    private val newChatData = mutableMapOf<String, Any>()


    /**
     * Set when the cover came from the media picker rather than the Album picker.
     */
    private var coverFromSdk29OrUpper = false
    /**
     * Resolved on first use from chatItemsMap by the "chat_group_id" extra; null when the extra is
     * absent or has no entry, so edit-mode fields fall back to an empty image path and a null
     * name.
     */
    private val chatItem by lazy {
        val bundle: Bundle? = intent.extras
        appStore.state.chatItemsMap[bundle?.getString("chat_group_id")]
    }

    private val adapter by lazy {
        ChatListAdapter { tripUser: TripUser ->

        }
    }

    private val albumPaths = arrayListOf<String>()
    /**
     * Holds either an AlbumFile from the Album picker or a String path from the media picker, so
     * its type is Any; save passes it unchanged to FirebaseHelper.
     */
    private val albumFiles = arrayListOf<Any>()

    val filesList = MutableLiveData<List<AlbumFile>>()

    private var routePath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        setContentView(R.layout.activity_new_group_chat)
        setSupportActionBar(toolbarNewGroup)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A translucent status bar lets content draw under it, which is why the top spacer below
        // is resized from the window insets.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val rootView = findViewById<View>(android.R.id.content) as? ViewGroup
        val content = rootView?.getChildAt(0)
        // Pad the top spacer by the status bar height
        content?.setOnApplyWindowInsetsListener { v, insets ->
            val statusBarSize = insets.systemWindowInsetTop
            findViewById<View>(R.id.spaceView).layoutParams.height = statusBarSize
            return@setOnApplyWindowInsetsListener insets
        }
        isEditMode = intent.getBooleanExtra("edit_mode", false)
        if (intent.hasExtra("trip_chat")) {
            isTripChat = intent.getBooleanExtra("trip_chat", false)
        }
        recyclerViewInvited.adapter = adapter
        // With isUpdate false the empty map is ignored and the list is built from the intent's
        // initial invited users.
        createOrUpdateList(false, HashMap())
        usersHashmap= intent.getSerializableExtra("actual_invited_users_is") as HashMap<String,Boolean>
        val selectedList = ArrayList<String>()

        for ((key, value) in usersHashmap){
            if(value){
                selectedList.add(key)
            }
        }
        // The plural count adds one for the current user, e.g. two true entries show three
        // participants.
        tvParticipants.text = resources.getQuantityString(R.plurals.pluralParticipants,selectedList.size + 1, selectedList.size.plus(1))
        if (isEditMode) {
            textView47.text = getString(R.string.title_chat_edit)
            if(isTripChat){
                btnInvite.visibility = View.GONE
                if (CommonUtils.userIsAdmin()) {
                    layoutChannel.visibility = View.VISIBLE
                    switchChannel.isChecked = chatItem?.adminChannel ?: false
                }
            }
            textGroupName.setText(chatItem?.name)
            val stringImage: String = chatItem?.imagePath ?: ""
            // Keeps the last path segment and strips ".jpg" and ".png", e.g. "chats/x/cover.jpg"
            // gives "cover", the name used for the local cache file.
            val imageName = stringImage.split("/").last().replace(".jpg", "").replace(".png","")
            val dir = File(filesDir, "chatPics")
            if (stringImage.isNotEmpty()) {
                // A cached copy in filesDir/chatPics is loaded directly; otherwise the picture is
                // fetched into that same directory.
                if (!ImageUtils.getImageExistence(imageName, dir)) {
                    FirebaseHelper.instance.getItineraryPictures(
                        stringImage,
                        imageName,
                        imageParalaxNg,
                        dir, "chatPics"
                    )
                } else {
                    ImageUtils.loadImageByDirLocal("chatPics", imageName, imageParalaxNg)
                }
            } else {
                // With no chat image, the company logo is shown only for the chat whose groupId
                // matches the current trip; every other case gets the default drawable.
                if (UserHelper.companyData.logo.isNotEmpty()) {
                    if (chatItem?.groupId == UserHelper.tripId) {
                        ImageUtils.loadCompanyLogo(UserHelper.companyData.logo, imageParalaxNg)
                    } else {
                        Glide.with(imageParalaxNg).load(R.drawable.new_chat).into(imageParalaxNg)
                    }
                } else {
                    Glide.with(imageParalaxNg).load(R.drawable.new_chat).into(imageParalaxNg)
                }
            }

        }
        // Only users marked true are passed on as the selector's starting selection.
        btnInvite.setOnClickListener {
            val usersSelected:HashMap<String,Boolean> = HashMap()
            for ((key, value) in usersHashmap){
                if(value){
                    usersSelected[key] =  true
                }
            }
            val intent = android.content.Intent(this, InvitedSelectorActivity::class.java)
            intent.putExtra("actual_invited_users_is", usersSelected as Serializable)
            // INVITED_RESULT is the request code matched in onActivityResult and reused by the
            // dialog's OK button.
            startActivityForResult(intent, INVITED_RESULT)
        }
        btnImageSelectorNg.setOnClickListener {
            // On SDK 29 and above the media picker returns through onActivityResult with
            // MEDIA_PICKER_REQUEST; older versions use the Album picker, whose result arrives in
            // the onResult callback below.
            if (CommonUtils.isUpperSDK29()) {
                FileUtils.mediaPickerOne(this)
            } else {
                Album.image(this)
                    .singleChoice()
                    .widget(
                        Widget.newLightBuilder(this)
                            .title(getString(R.string.label_select_image_one))
                            .statusBarColor(ContextCompat.getColor(this, R.color.bgFeedContent))
                            .toolBarColor(ContextCompat.getColor(this, R.color.bgFeedContent))
                            .mediaItemCheckSelector(Color.BLACK, ContextCompat.getColor(this, R.color.bgFeedContent))
                            .bucketItemCheckSelector(Color.BLACK, ContextCompat.getColor(this, R.color.bgFeedContent))
                            .buttonStyle(Widget.ButtonStyle.newLightBuilder(this).setButtonSelector(Color.BLACK, Color.BLACK).build())
                            .navigationBarColor(ContextCompat.getColor(this, android.R.color.transparent))
                            .build()
                    )
                    .camera(true)
                    .columnCount(3)
                    .filterSize { file -> false }
                    .filterMimeType { path ->
                        false
                    }
                    .afterFilterVisibility(true)
                    .onResult { result ->
                        albumFiles.clear()
                        // The picker is single choice, so the new result replaces any earlier pick
                        // and index 0 is the chosen file.
                        albumFiles.addAll(result)
                        ImageUtils.loadImageByFile(
                            albumFiles[0].run {
                                this as AlbumFile
                                this.path
                            }, imageParalaxNg
                        )
                        coverImageWasEdited = true
                    }
                    .onCancel {

                    }
                    .start()
            }
        }
    }

    /**
     * Builds the participant list shown in the recycler view, always starting with the current
     * user, who must be present in usersMap. On first build it adds the true entries of the
     * intent's initial map; on update it adds the true entries of users instead. The list is
     * sorted by name before it is handed to the adapter.
     */
    private fun createOrUpdateList(isUpdate: Boolean, users:HashMap<String,Boolean>) {
        val list = ArrayList<TripUser>()
        list.add(appStore.state.usersMap[UserHelper.uid]!!)
        val usersSave = intent.getSerializableExtra("actual_invited_users_is") as HashMap<String,Boolean>
        usersSave.forEach { (key, value) ->
            if (value && !isUpdate){
                list.add(UserHelper.tripUserByKey(key))
            }
        }
        // On update, the users with a true value replace the initial invited users.
        if(isUpdate){
            users.forEach { (key, value) ->
                if (value) list.add(appStore.state.usersMap[key]!!)
            }

        }
        adapter.setList(list.sortedBy {
            it.name
        })
    }

    /**
     * Only RESULT_OK results are handled; a cancelled selector or picker leaves the current state
     * untouched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                INVITED_RESULT -> {
                    if(data!=null) {
                        if(data.hasExtra("invited_users_is")){
                            // The chat_settings value decides the rule: withAdmins or onlyAdmins
                            // require a check, allUsers accepts any selection.
                            val adminsIn =
                                UserHelper.tripData.chat_settings == NewConversationSettings.withAdmins.value ||
                                        UserHelper.tripData.chat_settings == NewConversationSettings.onlyAdmins.value
                            val allUsers =
                                 UserHelper.tripData.chat_settings == NewConversationSettings.allUsers.value
                            val userIds = ArrayList<String>()
                            // Collects the ids of trip users flagged true, used to see whether the
                            // selection includes a trip user.
                            UserHelper.tripData.user_ids.forEach { (key, value) ->
                                if (value) userIds.add(key)
                            }

                            val selectedUsers = data.getSerializableExtra("invited_users_is") as HashMap<String,Boolean>
                            val previousUsers = usersHashmap
                            // usersHashmap and the participant label change before the admin check
                            // below; a rejected selection is replaced by the earlier one, which
                            // seeds the selector that the dialog's OK button reopens.
                            usersHashmap = selectedUsers
                            // Counts one for the current user plus every key of the returned map,
                            // e.g. a map of three users shows four participants; a count of one or
                            // less leaves the label as it was.
                            val count = userscount + usersHashmap.size
                            if (count > 1) {
                                tvParticipants.text =  resources.getQuantityString(R.plurals.pluralParticipants,count, count)
                            }
                            var contains = false
                            // contains becomes true when any selected key, whatever its flag, is a
                            // trip user id.
                            usersHashmap.forEach { (key, value) ->
                                if(userIds.contains(key)) contains = true
                            }
                            // The selection must include a trip user unless the current user is an admin
                            if(allUsers || (adminsIn && (contains|| CommonUtils.userIsAdmin())) ) {
                                createOrUpdateList(true, selectedUsers)
                                invitedWasEdited = true
                            }else{
                                // Restoring the earlier map keeps invitedWasEdited false and means
                                // the dialog's OK button reopens the selector with the previous
                                // selection.
                                usersHashmap = previousUsers
                                dialogContainsAdmin().show()
                            }
                        }
                    }
                }
                // Each returned item sets the cover and replaces albumFiles with its path, so with
                // several items the last one is what gets saved.
                FileUtils.MEDIA_PICKER_REQUEST -> {
                    if (data != null) {
                        coverImageWasEdited = true
                        val pathList: MutableList<ResultItem>? =
                            MXMediaPicker.getInstance().getSelectedItems(resultCode, data)
                        pathList?.forEach {
                            imageParalaxNg.setImageURI(Uri.parse(it.uri))
                            coverFromSdk29OrUpper = true
                            albumFiles.clear()
                            albumFiles.add(it.path)
                        }
                    }

                }
            }
        }
    }

    /**
     * Builds a bottom-aligned, transparent-background dialog explaining the admin requirement. Its
     * cancel button is hidden, so OK is the only way out; it dismisses and reopens the selector
     * seeded with the current true entries under INVITED_RESULT.
     */
    private fun dialogContainsAdmin(): AlertDialog {
        val builder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_confirm_exit_ag, null)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM
        dialogView.findViewById<TextView>(R.id.tvTitle).text =getString(R.string.chat_with_admins)
        dialogView.findViewById<TextView>(R.id.tvSubtitle).text =getString(R.string.chat_with_admins_descriptioon)
        dialogView.findViewById<TextView>(R.id.tvSubtitle).visibility = View.VISIBLE
        dialogView.findViewById<TextView>(R.id.btn_cancel_dialog).visibility = View.GONE
        dialogView.findViewById<Button>(R.id.btn_ok_dialog).text = getString(R.string.btn_ok)
        dialogView.findViewById<TextView>(R.id.btn_cancel_dialog).setOnClickListener {
            dialog.dismiss()
        }
        dialogView.findViewById<Button>(R.id.btn_ok_dialog).setOnClickListener {
            dialog.dismiss()
            val usersSelected:HashMap<String,Boolean> = HashMap()
            for ((key, value) in usersHashmap){
                if(value){
                    usersSelected[key] =  true
                }
            }
            val intent = android.content.Intent(this, InvitedSelectorActivity::class.java)
            intent.putExtra("actual_invited_users_is", usersSelected as Serializable)
            startActivityForResult(intent, INVITED_RESULT)
        }
        return dialog
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_save) {
            if (!isEditMode) {

                // An empty name only shows the error and keeps the activity open.
                if (textGroupName.content().isEmpty()) {
                    textGroupName.error = getString(R.string.error_label_required_data)
                } else {
                    textGroupName.error = null
                    chatData.name = textGroupName.text.toString()
                    // The creator is marked invited before the copy, so the new chat always
                    // includes the current user.
                    usersHashmap[UserHelper.uid] = true
                    val users:HashMap<String,Boolean> = HashMap()
                    for ((key, value) in usersHashmap){
                        if(value){
                            users[key] =  true
                        }
                    }
                    chatData.users = users
                    // The chat is created from the name, the true-only users map and the picked
                    // cover files. On success the returned id goes back to the caller; on failure
                    // the activity stays open.
                    FirebaseHelper.instance.createGroupChat(
                        chatData.name,
                        chatData.users,
                        albumFiles,
                        ""
                    ) { succesful, id ->
                        if (succesful) {
                            var intent = Intent()
                            intent.putExtra("CID", id)
                            // The caller reads the new chat id ("CID") under NEW_CHAT_RESULT_CODE.
                            setResult(NEW_CHAT_RESULT_CODE, intent);
                            finish()
                        }
                    }
                }
            } else {
                // When chatItem is null its name is null, so any entered name counts as edited.
                if (textGroupName.content() != chatItem?.name)  {
                    chatData.name = textGroupName.content()
                    nameWasEdited = true
                }
                // Users are sent only after a selection passed the admin check, with the current
                // user added back as a member.
                if (invitedWasEdited) {
                    usersHashmap[UserHelper.uid] = true
                    chatData.users = usersHashmap
                }
                // The admin-channel change counts only when the switch is shown, which happens for
                // admins in trip chats in edit mode.
                if(layoutChannel.visibility == View.VISIBLE && switchChannel.isChecked != chatItem?.adminChannel) {
                    adminChannelEdited = true
                }
                // With no change, nothing is sent and the screen closes; the empty-name check
                // applies only when something changed.
                if (!nameWasEdited && !invitedWasEdited && !coverImageWasEdited && !adminChannelEdited) {
                    Toast.makeText(this, "Nothing to change",Toast.LENGTH_SHORT).show()
                    finish()
                } else if(textGroupName.content().isEmpty()) {
                    textGroupName.error = getString(R.string.error_label_required_data)
                } else {
                    // Each edit flag is passed next to its value; the activity finishes right
                    // after the call without waiting for a result.
                    FirebaseHelper.instance.changeChatGroupData(
                        chatItem?.groupId.orEmpty(),
                        nameWasEdited,
                        chatData.name,
                        invitedWasEdited,
                        chatData.users,
                        coverImageWasEdited,
                        albumFiles,
                        adminChannelEdited,
                        switchChannel.isChecked
                    )
                    finish()
                }
            }
        }
        // Returning super lets the framework handle other items, such as the home button.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Opens the conversation for a chat item and does nothing when it is null. userId ends as the
     * last key that is not the current user, and "extra_user_or_group" is true for two or fewer
     * users, e.g. {current user, A} gives userId A and true.
     */
    private fun goToConversationScreen(item: ChatItem?) {
        val dataBundle = Bundle()
        item?.let {

            var userId = ""
            it.users.forEach { (key, value) ->
                if (key != UserHelper.uid) {
                    userId = key
                }
            }
            dataBundle.putBoolean("extra_user_or_group", (it.users.size <= 2))
            dataBundle.putString("extra_id_single", userId)
            dataBundle.putSerializable("extra_user_list", it.users as Serializable)
            dataBundle.putParcelable("extra_message_group", item)
            goIntent(ChatConversationActivity::class.java, dataBundle)
        }
    }

    /**
     * Up navigation behaves like the back button and reports the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}
