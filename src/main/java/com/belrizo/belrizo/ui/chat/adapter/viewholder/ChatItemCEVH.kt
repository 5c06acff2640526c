package com.belrizo.belrizo.ui.chat.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.stfalcon.chatkit.messages.MessageInput
import com.belrizo.domain.entities.ChatMessageEntity
import com.belrizo.domain.entities.ConversationEntity
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.BaseViewHolder
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.DateUtils
import com.belrizo.belrizo.utils.ImageUtils
import com.belrizo.belrizo.utils.MessagesUtil

import de.hdodenhof.circleimageview.CircleImageView

class ChatItemCEVH(view: View): BaseViewHolder<ConversationEntity>(view) {

    private var boundItem: ConversationEntity? = null

    override fun setData(data: ConversationEntity, onClickItem: (ConversationEntity) -> Unit) {
        boundItem = data
        var tripUser = TripUser()
        // More than two members makes a group; a two-member map is treated as a one-to-one chat.
        val isGroup = data.users.size > 2
        if (isGroup) {
            CommonUtils.loadGroupImage(data.imagePath, itemView.findViewById<CircleImageView>(R.id.circleImageProfile))
        } else {
            // Takes the member whose key is not the current uid. If the map holds only the current
            // user, tripUser stays an empty TripUser.
            for ((key, value) in data.users) {
                if (key != UserHelper.uid) {
                    tripUser = UserHelper.tripUserByKey(key)
                    setUserImage(key, itemView.findViewById<CircleImageView>(R.id.circleImageProfile))
                }
            }
        }

        // An unnamed conversation falls back to the other member's name. For groups tripUser is
        // never replaced, so a group needs its own name.
        val title = if (data.name.isEmpty()) tripUser.name else data.name
        itemView.findViewById<TextView>(R.id.labelChatName).text = title
        itemView.findViewById<TextView>(R.id.labelChatDate).text = DateUtils.getSlashDateByDate(data.created)

        // For groups this receives the empty TripUser, because only the one-to-one branch assigns
        // it.
        CommonUtils.setStatus(tripUser, itemView.findViewById<ImageView>(R.id.ivStatusCHF), 3)

        // The badge result also sets the date colour: primary when there are unread messages,
        // light gray otherwise.
        val hasMessages = MessagesUtil.setBadgeMessage(data, itemView.findViewById<TextView>(R.id.labelMessageBadge))
        itemView.findViewById<TextView>(R.id.labelChatDate).setTextColor(
            ContextCompat.getColor(
                itemView.context,
                if (hasMessages) R.color.PrimaryColor else R.color.grayLight
            )
        )

        // Read once per bind. The typing listener below restores this captured value, not any
        // message that arrives later.
        val lastMessage = MessagesUtil.getLastMessageReceived(data.groupId)
        setLastSenderText(isGroup, lastMessage)

        // Groups show who is typing in the sender label. One-to-one chats replace the last-message
        // text instead.
        data.typingUsersChanged = object: MessageInput.TypingListener {
            override fun onStartTyping() {
                if (boundItem !== data) return
                if (isGroup) {
                    itemView.findViewById<TextView>(R.id.labelLastSender).text = MessagesUtil.getUsersTypingText(itemView.context, data)
                } else {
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

        // Set on every bind so a recycled holder opens the conversation it currently shows.
        itemView.setOnClickListener {
            onClickItem(data)
        }
    }

    private fun setUserImage(uid: String, imageView: ImageView){
        ImageUtils.loadProfileImageLocal(uid, imageView)
    }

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
