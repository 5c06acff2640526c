/*
 * Binds a chat image row. After the library's default binding, it restyles the time and picks a
 * click action based on whether the message carries a video path. Video messages show the play
 * icon and open ShowImageActivity with one-entry id and path lists. Other messages hide the icon
 * and open PreviewImageActivity keyed by the message id. getPayloadForImageLoader passes the
 * message id to the image loader.
 */
package com.belrizo.belrizo.ui.chat.adapter.viewholder

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView
import com.stfalcon.chatkit.messages.MessageHolders
import com.belrizo.domain.entities.ChatMessageEntity
import com.belrizo.domain.entities.ConversationEntity
import com.belrizo.belrizo.R
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.ui.image.PreviewImageActivity
import com.belrizo.belrizo.ui.utils.showimages.view.ShowImageActivity
import com.belrizo.belrizo.utils.DateUtils

class CustomOutcomingImageMessageVH(itemView: View, payload: Any?) : MessageHolders.IncomingImageMessageViewHolder<ChatMessageEntity>(itemView, payload) {


    override fun onBind(message: ChatMessageEntity?) {
        // Runs first so the library fills the image and time views before the lines below override
        // the time colour and text.
        super.onBind(message)

        val conversationEntity = payload as ConversationEntity?
        message?.let {
            time.setTextColor(ContextCompat.getColor(itemView.context, R.color.title_gray))
            time.text = DateUtils.getHourByDate(it.createdAt)
            // An empty videoPath means a plain image. The icon's visibility is set in both
            // branches, so a reused row never keeps the previous message's icon state.
            if (it.videoPath.isNotEmpty()) {
                itemView.findViewById<ImageView>(R.id.videoIcon).visibility = View.VISIBLE
                itemView.findViewById<PorterShapeImageView>(R.id.image).setOnClickListener {
                    val list1: MutableList<String> = ArrayList()
                    val list2: MutableList<String> = ArrayList()

                    list1.add(message.messageId)
                    list2.add(message.videoPath)

                    val intent = Intent(itemView.context, ShowImageActivity::class.java)
                    // Casting to ArrayList selects the Serializable putExtra overload; the cast
                    // holds because both lists were created as ArrayList.
                    intent.putExtra("images_id", list1 as ArrayList)
                    intent.putExtra("file_route", "chatPics")
                    intent.putExtra("feed_images_values", list2 as ArrayList)
                    intent.putExtra("is_from_files", 0)
                    itemView.context.startActivity(intent)

                }
            } else {
                itemView.findViewById<ImageView>(R.id.videoIcon).visibility = View.GONE
                itemView.findViewById<PorterShapeImageView>(R.id.image).setOnClickListener {

                    val bundle = Bundle()
                    bundle.putString("path_image_extra", message.messageId)

                    it.context.goIntent(PreviewImageActivity::class.java, bundle)

                }
            }

        }
    }

    /**
     * Never returns null: a null message yields an empty string.
     */
    override fun getPayloadForImageLoader(message: ChatMessageEntity?): Any {
        return message?.messageId ?: ""
    }

}
