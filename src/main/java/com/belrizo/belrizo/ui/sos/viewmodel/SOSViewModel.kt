/*
 * Builds two SOS dialogs and routes the user from them into a chat screen. callSOSContactDialog
 * fills a top-anchored card with a contact's name and picture from the app store.
 * msgSOSContactDialog wires a bottom-anchored dialog whose buttons either reuse or create an admin
 * group chat, or use the conversation passed in. Both return the dialog without showing it, so the
 * caller shows it. Every chat route ends in goToHelpChat, which resolves the conversation and
 * starts ChatConversationActivity with the SOS text attached.
 */
package com.belrizo.belrizo.ui.sos.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import com.belrizo.domain.entities.ConversationEntity
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.chat.view.ChatConversationActivity
import com.belrizo.belrizo.utils.ImageUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.io.Serializable

class SOSViewModel(application: Application) : AndroidViewModel(application)  {



    /**
     * Looks the contact id up in appStore.state.usersMap; when the id is absent, the name and
     * image views keep whatever the item_sos layout defines.
     */
    fun callSOSContactDialog(context: Context,  contact: String): AlertDialog {

        val dialogBuilder = AlertDialog.Builder(context)

        val layoutInflaterAndroid = LayoutInflater.from(context)
        val promptView: View = layoutInflaterAndroid.inflate(R.layout.item_sos, null)
        dialogBuilder.setView(promptView)

        val dialogToShow = dialogBuilder.create()
        dialogToShow.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialogToShow.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialogToShow.window?.attributes?.apply {
            this.gravity = Gravity.TOP
        }

        val user = appStore.state.usersMap[contact]

        if(user != null) {
            promptView.findViewById<TextView>(R.id.tvUsernameContact).text = user.name.toString()
            ImageUtils.loadProfileImageLocal(contact,  promptView.findViewById<CircleImageView>(R.id.ivImageContact))
        }

        return dialogToShow

    }

    fun msgSOSContactDialog(context: Context,  chatItem: ConversationEntity?, sosMessage: String): AlertDialog {

        val dialogBuilder = AlertDialog.Builder(context)

        val layoutInflaterAndroid = LayoutInflater.from(context)
        val promptView: View = layoutInflaterAndroid.inflate(R.layout.dialog_chat_msg_sos, null)
        dialogBuilder.setView(promptView)

        val dialogToShow = dialogBuilder.create()
        dialogToShow.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogToShow.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialogToShow.window?.attributes?.apply {
            this.gravity = Gravity.BOTTOM
        }

        promptView.findViewById<TextView>(R.id.btnAdminSos).setOnClickListener {

            val users = HashMap<String, Boolean>()

            // Only trip members whose flag is true are kept, and the current user is always added.
            // This map is both the membership of a new group and the key for finding an existing
            // one.
            for(user in UserHelper.getTripData().user_ids) {
                if(user.value) {
                    users[user.key] = true
                }
            }

            users[UserHelper.getUid()] = true

            // With a user named Kim and an admin string of Admin, this yields "Kim + Admins"; the
            // name is half of the match test below.
            val groupName = UserHelper.getUserData().name + " + " + context.getString(R.string.admin) + "s"
            val tripPicPath = File(context.filesDir,"profilePics/" + UserHelper.getUid() + ".jpg")

            // Reuse an existing admin chat with the same name and members
            var groupExistId: String? = null
            // Both the name and the member map must be equal; if several conversations match, the
            // last one iterated wins.
            for (item in appStore.state.chatItemsMap) {
                val groupMap = item.value
                if (groupName == groupMap.name && users == groupMap.users) {
                    groupExistId = item.key
                }
            }

            if (groupExistId != null) {
                goToHelpChat(context,groupExistId, sosMessage, null)
            } else {
                // Navigation waits for this callback. goToHelpChat then looks the id up in
                // chatItemsMap and opens nothing if it is not found there. A chat that could not
                // be made is told with a toast.
                FirebaseHelper.getInstance().createGroupChat(groupName, users, null, tripPicPath.path) { successful, id ->
                    if (successful) {
                        goToHelpChat(context,id, sosMessage, null)
                    } else {
                        Toast.makeText(context, context.getString(R.string.message_error_unknown), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Runs right after the lookup or the request to create the group, so the dialog closes
            // before the asynchronous callback opens the chat.
            dialogToShow.dismiss()
        }

        promptView.findViewById<Button>(R.id.btnCancelSos).setOnClickListener {
            dialogToShow.dismiss()
        }

        promptView.findViewById<TextView>(R.id.btnGroupChatSos).setOnClickListener {

            // An empty id makes goToHelpChat use chatItem as given; if that is null, nothing
            // opens.
            goToHelpChat(context,"", sosMessage, chatItem)

            dialogToShow.dismiss()

        }

        return dialogToShow

    }

    /**
     * A non-empty groupId always wins: the conversation is taken from chatItemsMap and the
     * ChatItem argument is ignored, even when the lookup yields null.
     */
    private fun goToHelpChat(context: Context, groupId: String, sosMessage: String, ChatItem: ConversationEntity?) {

        var chatItem = ChatItem
        if(groupId.isNotEmpty()) {
            chatItem = appStore.state.chatItemsMap[groupId]
        }

        if(chatItem != null) {

            val bundle = Bundle()
            // The keys are plain strings here, so they must match the ones
            // ChatConversationActivity reads; the SOS text goes under S.O.S. and the member map is
            // passed as a Serializable.
            bundle.putString("chat_group_id", chatItem.groupId)
            bundle.putString("S.O.S.", sosMessage)
            bundle.putBoolean("extra_user_or_group", false)
            bundle.putSerializable("extra_user_list", chatItem.users as Serializable)

            val intent = Intent(context, ChatConversationActivity::class.java)
            intent.putExtras(bundle)
            ContextCompat.startActivity(context, intent, null)
        }

    }
}
