/*
 * Fills one request row. It reuses the traveler-list layout by swapping the location icon for a
 * chevron and hiding the location text and status icon, then shows the name, loads the profile
 * picture asynchronously and sends row clicks to the adapter's callback.
 */
package com.belrizo.belrizo.ui.utils.requests.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.belrizo.domain.usecases.settings.UserRequestResult
import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.FirebaseHelper
import de.hdodenhof.circleimageview.CircleImageView

class UserRequestsListItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setData(user: UserRequestResult, position: Int, listener: (UserRequestResult) -> Unit) {
        itemView.findViewById<ImageView>(R.id.ivLocationItl)
            .apply {
                setImageDrawable(
                    itemView.context.resources.getDrawable(R.drawable.ic_chevron_right)
                )
            }
        itemView.findViewById<TextView>(R.id.tvLocationItl).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.ivStatus3).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.tvUsernameItl).text = user.name
        // Only a success listener is attached to the returned task. Picasso shows ph_user_profile
        // when loading the resolved uri fails.
        FirebaseHelper.getInstance()
            .getAndLoadUserPictureProfile(user.userId, user.image) {
                it.addOnSuccessListener { uri ->
                    Picasso.get()
                        .load(uri)
                        .error(R.drawable.ph_user_profile)
                        .into(itemView.findViewById<CircleImageView>(R.id.ivImageItl))
                }
            }
        itemView.setOnClickListener { listener.invoke(user) }
    }
}
