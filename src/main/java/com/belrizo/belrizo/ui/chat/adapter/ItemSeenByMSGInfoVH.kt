/*
 * Binds one MessageInfo row: the user's name, the profile picture loaded locally by uid, and the
 * date plus hour when date is nonzero. A zero date hides the date label but keeps its space.
 */
package com.belrizo.belrizo.ui.chat.adapter

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.utils.DateUtils
import com.belrizo.belrizo.utils.ImageUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Date

class ItemSeenByMSGInfoVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setData(data: MessageInfo) {
        Log.e("SEENBY", "userData")
        itemView.findViewById<TextView>(R.id.labelName).text = data.user.name
        ImageUtils.loadProfileImageLocal(data.user.uid, itemView.findViewById<CircleImageView>(R.id.imageUser))
        if (data.date != 0L) {
            itemView.findViewById<TextView>(R.id.labelDate).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.labelDate).text =
                DateUtils.getSlashDateByDate(Date(data.date)) + "\n" + DateUtils.getHourByTimeStamp(data.date.toDouble())
        } else {
            // INVISIBLE rather than GONE keeps the row the same height with or without a date.
            // Setting it here also hides a date left over from a recycled row.
            itemView.findViewById<TextView>(R.id.labelDate).visibility = View.INVISIBLE
        }
    }

}
