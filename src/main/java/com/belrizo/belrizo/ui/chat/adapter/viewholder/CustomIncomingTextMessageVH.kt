/*
 * Extends the chat library's incoming text holder with the same group sender name and avatar and
 * gray hour-only time as the image holder. It then turns web addresses in the message text into
 * clickable links. Nothing beyond the base bind happens when the payload conversation or the
 * message is null.
 */
package com.belrizo.belrizo.ui.chat.adapter.viewholder

import android.text.util.Linkify
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.stfalcon.chatkit.messages.MessageHolders
import com.belrizo.domain.entities.ChatMessageEntity
import com.belrizo.domain.entities.ConversationEntity
import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.utils.DateUtils
import com.belrizo.belrizo.utils.ImageUtils

import de.hdodenhof.circleimageview.CircleImageView

class CustomIncomingTextMessageVH(itemView: View, payload: Any?):
    MessageHolders.IncomingTextMessageViewHolder<ChatMessageEntity>(itemView, payload) {

    override fun onBind(message: ChatMessageEntity?) {
        super.onBind(message)

        // The payload must be a ConversationEntity or null, because any other type makes this cast
        // throw.
        val chatItem = payload as ConversationEntity?
        if (chatItem != null && message != null) {
            if (chatItem.isChatGroup()) {
                val user = UserHelper.tripUserByKey(message.sender)
                itemView.findViewById<CircleImageView>(R.id.messageUserAvatar).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.labelUserName).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.labelUserName).text = user.name

                ImageUtils.loadProfileImageLocal(user.uid, itemView.findViewById<CircleImageView>(R.id.messageUserAvatar))
            }

            time.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.title_gray
                )
            )

            time.text = DateUtils.getHourByDate(message.createdAt)

            // Runs after super.onBind has filled the text, so links are found in the message just
            // bound. Only web URLs are linked, not phone numbers or emails.
            Linkify.addLinks(
                itemView.findViewById<TextView>(R.id.messageText),
                Linkify.WEB_URLS
            )
        }
    }
}
