/*
 * Binds one chat summary row. Chats with more than two users show the group image; otherwise the
 * holder finds the other participant in the users map and shows their picture, name and status.
 * The title, creation date and last received message fill the text labels. A typing listener is
 * attached to the item so later typing events can redraw the last-message line. boundItem records
 * which item the holder shows now, so listeners left on earlier items stop writing into a recycled
 * row.
 */
package com.belrizo.belrizo.ui.chat.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.stfalcon.chatkit.messages.MessageInput
import com.belrizo.domain.entities.ChatMessageEntity
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.BaseViewHolder
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.ChatItem
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.DateUtils
import com.belrizo.belrizo.utils.ImageUtils
import com.belrizo.belrizo.utils.MessagesUtil

import de.hdodenhof.circleimageview.CircleImageView

class ChatItemVH(view: View): BaseViewHolder<ChatItem>(view) {

    private var boundItem: ChatItem? = null

    override fun setData(data: ChatItem, onClickItem: (ChatItem) -> Unit) {
        boundItem = data
        var tripUser = TripUser()
        // Two users means the current user plus one other, while three or more is a group; for
        // example, a users map of size 3 takes the group branch.
        val isGroup = data.users.size > 2
        if (isGroup) {
            CommonUtils.loadGroupImage(data.image_path, itemView.findViewById<CircleImageView>(R.id.circleImageProfile))
        } else {
            // Each key other than the current uid overwrites tripUser, so in a one-to-one chat the
            // single other user is the one kept.
            for ((key, value) in data.users) {
                if (key != UserHelper.uid) {
                    tripUser = UserHelper.tripUserByKey(key)
                    setUserImage(key, itemView.findViewById<CircleImageView>(R.id.circleImageProfile))
                }
            }
        }

        // An empty chat name falls back to the other user's name; in a group, tripUser stays the
        // default TripUser.
        val title = if (data.name.isEmpty()) tripUser.name else data.name

        itemView.findViewById<TextView>(R.id.labelChatName).text = title
        itemView.findViewById<TextView>(R.id.labelChatDate).text = DateUtils.getSlashDateByDate(data.created)
        CommonUtils.setStatus(tripUser, itemView.findViewById<ImageView>(R.id.ivStatusCHF), 3)

        val lastMessage = MessagesUtil.getLastMessageReceived(data.groupId)
        setLastSenderText(isGroup, lastMessage)

        // The listener captures isGroup and lastMessage from this bind, and stopping restores the
        // label to that captured message.
        data.typingUsersChanged = object: MessageInput.TypingListener {
            override fun onStartTyping() {
                // The identity check ignores events for an item this holder no longer shows.
                if (!isGroup && boundItem === data) {
                    itemView.findViewById<TextView>(R.id.labelLastMessage).text = itemView.context.getString(R.string.typing_group)
                }
            }

            override fun onStopTyping() {
                if (boundItem !== data) return
                setLastSenderText(isGroup, lastMessage)
                itemView.findViewById<TextView>(R.id.labelLastMessage).text = lastMessage?.text
            }

        }
        itemView.findViewById<TextView>(R.id.labelLastMessage).text = lastMessage?.text

        itemView.setOnClickListener {
            onClickItem(data)
        }
    }

    private fun setUserImage(uid: String, imageView: ImageView){
        ImageUtils.loadProfileImageLocal(uid, imageView)
    }

    /**
     * Shows "FirstName:" before the preview only in groups that have a last message; otherwise the
     * label is GONE and takes no space.
     */
    fun setLastSenderText(isGroup: Boolean, lastMessage: ChatMessageEntity?) {
        if (isGroup && lastMessage != null) {
            val sender = UserHelper.tripUserByKey(lastMessage.sender)
            itemView.findViewById<TextView>(R.id.labelLastSender).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.labelLastSender).text = "${sender.firstName()}:"
        } else {
            itemView.findViewById<TextView>(R.id.labelLastSender).visibility = View.GONE
        }
    }
}
