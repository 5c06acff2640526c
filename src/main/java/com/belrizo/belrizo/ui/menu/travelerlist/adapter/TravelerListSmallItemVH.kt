/*
 * Fills a compact user row with a profile image, loaded through ImageUtils using the user's uid,
 * and the user's name.
 */
package com.belrizo.belrizo.ui.menu.travelerlist.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.utils.ImageUtils

import de.hdodenhof.circleimageview.CircleImageView

class TravelerListSmallItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(user: TripUser) {

        itemView.apply {

            // The uid, not an image address, is passed to loadProfileImageLocal as the key for the
            // image.
            val imageUrl = user.uid
            ImageUtils.loadProfileImageLocal(
                imageUrl,
                findViewById<CircleImageView>(R.id.imageUser)
            )
            findViewById<TextView>(R.id.labelName).text = user.name
        }

    }
}
