package com.belrizo.belrizo.ui.tools.expenses.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.UserBalance
import com.belrizo.belrizo.utils.ImageUtils
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Binds one member's row of the balance overview: name, avatar, balance with a sign-based colour,
 * and a click that hands the member's uid and serialized balance to the listener.
 */
class OverviewItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(user: TripUser, userBalance: UserBalance, listener: (String, Map<String, Any?>) -> Unit) {

        itemView.findViewById<TextView>(R.id.textView_username_general_view).text = user.name
        ImageUtils.loadProfileImageLocal(
            user.uid,
            itemView.findViewById<CircleImageView>(R.id.imageUser2)
        )


        // The colour choice below tests this formatted string, not the raw number, so -0.001
        // formats as "-0.00" and gets the minus colour. Under a default locale with a comma
        // separator, zero formats as "0,00" and falls to the plus colour.
        val balance = String.format("%.2f", (userBalance.getBalance()))
        itemView.findViewById<TextView>(R.id.textView_cost_general_view).text = String.format("$%s", balance)

        if (balance.contains("-")) {
            itemView.findViewById<TextView>(R.id.textView_cost_general_view).setTextColor(
                itemView.context.resources.getColor(
                    R.color.color_minus_balance
                )
            )
        } else if (balance == "0.00") {
            itemView.findViewById<TextView>(R.id.textView_cost_general_view).setTextColor(
                itemView.context.resources.getColor(
                    R.color.MainTextColor
                )
            )
        } else {
            itemView.findViewById<TextView>(R.id.textView_cost_general_view).setTextColor(
                itemView.context.resources.getColor(
                    R.color.color_plus_balance
                )
            )

        }

        itemView.setOnClickListener {

            listener.invoke(user.uid, userBalance.serialize())

        }

    }


}
