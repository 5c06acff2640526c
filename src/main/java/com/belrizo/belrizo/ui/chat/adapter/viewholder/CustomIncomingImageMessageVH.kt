/*
 * Extends the chat library's incoming image holder. After the base bind, group chats also show the
 * sender's avatar and name, and the time is redrawn in gray as an hour. A tap opens a viewer for a
 * video or a preview for a still image. The conversation arrives as the holder payload and decides
 * the group case; if the payload or the message is null, only the base bind runs.
 */
package com.belrizo.belrizo.ui.chat.adapter.viewholder

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView
import com.stfalcon.chatkit.messages.MessageHolders
import com.belrizo.domain.entities.ChatMessageEntity
import com.belrizo.domain.entities.ConversationEntity
import com.belrizo.belrizo.R
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.image.PreviewImageActivity
import com.belrizo.belrizo.ui.utils.showimages.view.ShowImageActivity
import com.belrizo.belrizo.utils.DateUtils
import com.belrizo.belrizo.utils.ImageUtils

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

class CustomIncomingImageMessageVH(itemView: View, payload: Any?):
    MessageHolders.IncomingImageMessageViewHolder<ChatMessageEntity>(itemView, payload) {

    override fun onBind(message: ChatMessageEntity?) {
        super.onBind(message)

        // The payload must be a ConversationEntity or null, because any other type makes this cast
        // throw.
        val chatItem = payload as ConversationEntity?
        if (chatItem != null && message != null) {
            // The sender is looked up from each message's sender key, so messages in one group can
            // show different people.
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

            // A non-empty videoPath marks the message as a video, which shows the play icon and
            // makes a tap open the multi-item viewer.
            if (message.videoPath.isNotEmpty()) {
                itemView.findViewById<ImageView>(R.id.videoIcon).visibility = View.VISIBLE
                itemView.findViewById<PorterShapeImageView>(R.id.image).setOnClickListener {
                    // The viewer takes parallel lists, here one id and one path at the same index.
                    val idsList = ArrayList<String>()
                    val pathsList = ArrayList<String>()

                    idsList.add(message.messageId)
                    pathsList.add(message.videoPath)

                    itemView.context.startActivity(
                        Intent(itemView.context, ShowImageActivity::class.java)
                            .putExtra("images_id", idsList)
                            .putExtra("file_route", "chatPics")
                            .putExtra("feed_images_values", pathsList)
                            .putExtra("is_from_files", 0)
                    )
                }
            } else {
                // The icon is hidden explicitly because a recycled holder may still show it from
                // an earlier video message.
                itemView.findViewById<ImageView>(R.id.videoIcon).visibility = View.GONE
                itemView.findViewById<PorterShapeImageView>(R.id.image).setOnClickListener {
                    val extras = Bundle().apply {
                        // The preview receives the message id, not a file path, under the path
                        // extra.
                        putString("path_image_extra", message.messageId)
                    }
                    it.context.goIntent(PreviewImageActivity::class.java, extras)
                }
            }
        }
    }

    /**
     * Gives the image loader the message id as its key, with an empty string when there is no
     * message.
     */
    override fun getPayloadForImageLoader(message: ChatMessageEntity?): Any {
        return message?.messageId ?: ""
    }
}
