/*
 * Lets the user pick trip members to start a chat with. On creation every other trip user goes
 * into a selection map as unselected, and that map feeds the attendees adapter, whose taps flip
 * entries and hand the map back. The toolbar create action counts the selected users and checks
 * the trip's chat settings and admin rights. It then opens or creates a one-to-one conversation,
 * returns the map to the caller for a group, or shows a dialog saying the chat is not allowed.
 */
package com.belrizo.belrizo.ui.chat.newchat.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.belrizo.domain.entities.ConversationEntity
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.NewConversationSettings
import com.belrizo.belrizo.ui.chat.view.ChatConversationActivity
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.attenders.adapter.AttendeesAdapterVh
import com.belrizo.belrizo.utils.CommonUtils
import kotlinx.android.synthetic.main.activity_new_chat.*
import kotlinx.android.synthetic.main.dialog_confirm_exit_ag.view.*
import java.io.Serializable

const val NEW_CHAT_REQUEST_CODE = 9998
/**
 * Passed to setResult on both paths that hand a conversation id or a selection back.
 */
const val NEW_CHAT_RESULT_CODE = 9999

class NewChatActivity : AppCompatActivity() {

    /**
     * Lets createOrUpdateList seed the map only once, so the calls made after each tap keep the
     * user's choices.
     */
    private var firstTimeSelected = true
    /**
     * Maps user uid to whether that user is selected; the adapter shows it, and a group request
     * returns all of it.
     */
    val invitedMap = hashMapOf<String, Boolean>()

    private val adapter by lazy {
        AttendeesAdapterVh(
            //OnItemClicked
            { user, isChecked ->
                run {
                    // Stores the inverse of the flag the adapter reports for this row, then passes
                    // the map back so the row redraws.
                    invitedMap[user.uid] = !isChecked
                    createOrUpdateList()
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        setContentView(R.layout.activity_new_chat)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        setSupportActionBar(toolbarNewChat)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        recyclerViewNewChats.adapter = adapter
        createOrUpdateList()
    }

    fun createOrUpdateList() {
        //by default all trip users except the current one are unselected, sorted by name
        if (firstTimeSelected) {
            // Keeps only users listed in the trip's user_ids and drops the current user, so nobody
            // can pick themselves.
            val usersFiltered = appStore.state.usersMap
                .filterKeys { UserHelper.tripData.user_ids.containsKey(it) && it != UserHelper.uid }

            val list = ArrayList(usersFiltered.values)
            list.sortBy { it.name }

            for (item in list) {
                invitedMap[item.uid] = false
            }
            firstTimeSelected = false
        }

        // Every call passes the same map instance to the adapter, whether or not it was just
        // seeded.
        adapter.setList(invitedMap)
    }

    private fun goToConversation(tripUser: TripUser) {
        Log.d("testChat", "conversation ${tripUser.email}")

        var chatEntity: ConversationEntity? = null
        run loop@{
            // Looks for an existing chat with at most two members that contains both the picked
            // user and the current user, which means exactly these two.
            appStore.state.chatItemsMap.values.forEach {
                var hasOtherUser = false
                var hasCurrentUser = false

                if (it.users.size <= 2) {
                    it.users.forEach { user ->
                        if (user.key == tripUser.uid) {
                            hasOtherUser = true
                        }
                        if (user.key == UserHelper.uid) {
                            hasCurrentUser = true
                        }
                    }

                    if (hasOtherUser && hasCurrentUser) {
                        chatEntity = it
                        // Renames the stored conversation entity itself to the other user's name
                        // before it is opened.
                        chatEntity!!.name = tripUser.name
                        // Leaves the whole run block, so the forEach stops at the first match.
                        return@loop
                    }
                }
            }
        }

        if (chatEntity == null) {
            // With no matching chat, one is created asynchronously; on success its id goes back
            // under CID, and on failure the screen stays open.
            FirebaseHelper.getInstance().createSingleChat(tripUser.uid) { conversationID, succeed ->
                if (succeed) {
                    setResult(NEW_CHAT_RESULT_CODE, Intent().putExtra("CID", conversationID))
                    finish()
                }
            }

            return
        }

        // Opens the existing chat with its member map, group id and the other user's uid, then
        // closes this screen.
        val bundle = Bundle()
        bundle.putSerializable("extra_user_list", chatEntity!!.users as Serializable)
        bundle.putString("chat_group_id", chatEntity!!.groupId)
        bundle.putString("extra_id_single", tripUser.uid)
        goIntent(ChatConversationActivity::class.java, bundle, true)
        finish()
    }


    //region ToolbarActions

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_create, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_create -> {
                // Hides and disables the create action while the tap is handled. It comes back
                // on the paths that show the dialog and when nobody is selected.
                item.isVisible = false
                item.isEnabled = false

                // Under "only admins" the admins, the only ones let in here, start chats as under 2.
                val chatWithAdmins = UserHelper.tripData.chat_settings == NewConversationSettings.withAdmins.value ||
                        UserHelper.tripData.chat_settings == NewConversationSettings.onlyAdmins.value
                val chatWithAll = UserHelper.tripData.chat_settings == NewConversationSettings.allUsers.value

                // check if user is admin add it
                val adminUsersGroup = UserHelper.tripData.user_ids.filterValues { it }.keys
                var containsAnAdminUser = false
                var websiteUserName = ""
                // The filter counts the selected entries and also records whether any selected uid
                // is an admin and the last selected uid seen. For example, {a: true, b: false}
                // gives a count of 1 and websiteUserName "a", which is only meaningful when
                // exactly one user is selected.
                val selectedItemsCounter = invitedMap.filter {
                    if (it.value) {
                        if (adminUsersGroup.contains(it.key)) {
                            containsAnAdminUser = true
                        }

                        websiteUserName = it.key
                    }

                    it.value
                }.count()


                // With nobody selected, the action comes back and a prompt shows instead of
                // leaving.
                if (selectedItemsCounter == 0) {
                    item.isVisible = true
                    item.isEnabled = true
                    Toast.makeText(this, getString(R.string.please_select_traveler), Toast.LENGTH_SHORT).show()
                    return super.onOptionsItemSelected(item)
                }

                //One to One conversation
                if (selectedItemsCounter == 1) {
                    // chat with admins creates a 1 to 1 conversation with the selected user
                    if (chatWithAdmins && (containsAnAdminUser || CommonUtils.userIsAdmin())) {
                        goToConversation(UserHelper.tripUserByKey(websiteUserName))
                        return super.onOptionsItemSelected(item)
                    }

                    // Under allUsers any single selection is allowed, admin or not.
                    if (chatWithAll) {
                        goToConversation(UserHelper.tripUserByKey(websiteUserName))
                        return super.onOptionsItemSelected(item)
                    }else{
                        //Here the new conversation with anyone is not allowed
                        item.isVisible = true
                        item.isEnabled = true
                        dialogContainsAdmin().show()
                    }

                    return super.onOptionsItemSelected(item)
                }


                //Group Conversation
                if (chatWithAdmins && (containsAnAdminUser || CommonUtils.userIsAdmin())) {
                    // For a group, the full map, unselected entries included, goes back under
                    // actual_invited_users_is.
                    setResult(
                        NEW_CHAT_RESULT_CODE,
                        Intent().putExtra("actual_invited_users_is", invitedMap)
                    )
                    finish()
                } else if (chatWithAll) {
                    setResult(
                        NEW_CHAT_RESULT_CODE,
                        Intent().putExtra("actual_invited_users_is", invitedMap)
                    )
                    finish()
                    return super.onOptionsItemSelected(item)
                } else {

                    // Neither setting allows this selection, so the dialog explains why and the
                    // action comes back.
                    dialogContainsAdmin().show()
                    item.isVisible = true
                    item.isEnabled = true
                }


            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Alert Dialog
    private fun dialogContainsAdmin(): AlertDialog {
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        // Reuses the confirm-exit layout with a new title, and hides cancel so only OK, which just
        // dismisses, remains.
        val dialogView = inflater.inflate(R.layout.dialog_confirm_exit_ag, null)
        builder.setView(dialogView)

        val dialog = builder.create()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Gives the dialog window a transparent background and sets its gravity to the bottom.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val wlp: WindowManager.LayoutParams? = dialog.window?.attributes

        wlp?.gravity = Gravity.BOTTOM


        dialogView.tvTitle.text = dialogView.context.getString(R.string.chat_with_admins)
        dialogView.tvSubtitle.text = dialogView.context.getString(R.string.chat_with_admins_descriptioon)
        dialogView.tvSubtitle.visibility = View.VISIBLE


        dialogView.btn_cancel_dialog.visibility = View.GONE
        dialogView.btn_ok_dialog.text = getString(R.string.btn_ok)

        dialogView.btn_cancel_dialog.setOnClickListener { dialog.dismiss() }
        dialogView.btn_ok_dialog.setOnClickListener {
            dialog.dismiss()
        }
        return dialog
    }

    override fun onSupportNavigateUp(): Boolean {
        // Toolbar Up acts like Back and closes the screen without setting a result.
        onBackPressed()
        return true
    }

    //endregion
}
