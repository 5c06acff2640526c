/*
 * Binds one message in a conversation list. Plain text shows the text layout, and any image or
 * video path switches to the image layout. The sender's profile picture is loaded in every case.
 */
package com.belrizo.belrizo.ui.chat.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belrizo.data.model.MessageTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.BaseViewHolder
import com.belrizo.belrizo.utils.ImageUtils
import com.belrizo.belrizo.utils.TypeImage

import de.hdodenhof.circleimageview.CircleImageView

class ConversationVH(view: View): BaseViewHolder<MessageTrip>(view) {

    override fun setData(data: MessageTrip, onClickItem: (MessageTrip) -> Unit) {
        if (data.image_path.isEmpty() && data.video_path.isEmpty()) {
            itemView.findViewById<LinearLayout>(R.id.layoutText).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.layoutImage).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.labelMessageText).text = data.text
        } else {
            itemView.findViewById<LinearLayout>(R.id.layoutImage).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.layoutText).visibility = View.GONE
            // A video with no image path gets the error thumbnail. Otherwise the picture is looked
            // up by message_id as a chat image, not by the stored path.
            if (data.image_path.isEmpty()){
                ImageUtils.loadThumbnailErrorImage(itemView.findViewById<ImageView>(R.id.imageMessage))
            } else {
                ImageUtils.loadImageByType(data.message_id,
                    itemView.findViewById<ImageView>(R.id.imageMessage), TypeImage.CHAT)
            }
        }

        ImageUtils.loadProfileImageLocal(data.sender, itemView.findViewById<CircleImageView>(R.id.circleImageProfile))
    }
}
