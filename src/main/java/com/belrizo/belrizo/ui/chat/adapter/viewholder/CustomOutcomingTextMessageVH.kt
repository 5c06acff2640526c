/*
 * Binds an outgoing text row. After the library's default binding, it restyles the time and
 * rewrites the message text, but only when a ConversationEntity payload is present. It then turns
 * web URLs in that text view into clickable links.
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
import com.belrizo.belrizo.utils.DateUtils

// NESSA CLASSE ESTÁ ENTRANDO COMO CONVERSATION ENTITY
class CustomOutcomingTextMessageVH(itemView: View, payload: Any?) : MessageHolders.OutcomingTextMessageViewHolder<ChatMessageEntity>(itemView, payload) {


    override fun onBind(message: ChatMessageEntity?) {
        super.onBind(message)

        val conversationEntity = payload as ConversationEntity?
        message?.let {

            time.setTextColor(ContextCompat.getColor(itemView.context, R.color.title_gray))
            time.text = DateUtils.getHourByDate(it.createdAt)
            if (conversationEntity != null) {
                itemView.findViewById<TextView>(R.id.messageText).text = it.text
            }

            // Runs after the text is final, because setting the text again would replace it and
            // drop the link spans added here.
            Linkify.addLinks(itemView.findViewById<TextView>(R.id.messageText), Linkify.WEB_URLS)

        }
    }
}
