/*
 * Binds a TripUser row in the seen-by list by setting the name label and loading that user's
 * profile picture locally by uid. Unlike ItemSeenByMSGInfoVH, it shows no date.
 */
package com.belrizo.belrizo.ui.chat.adapter

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.utils.ImageUtils
import de.hdodenhof.circleimageview.CircleImageView

class ItemSeenByVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setData(data: TripUser) {
        Log.e("SEENBY", "userData")
        itemView.findViewById<TextView>(R.id.labelName).text = data.name
        ImageUtils.loadProfileImageLocal(data.uid, itemView.findViewById<CircleImageView>(R.id.imageUser))
    }

}
