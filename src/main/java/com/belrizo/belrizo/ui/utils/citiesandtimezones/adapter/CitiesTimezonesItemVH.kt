/*
 * Binds one city row: it hides the location icon, shows "name, country" and sends a tap on the
 * whole row to the adapter's callback.
 */
package com.belrizo.belrizo.ui.utils.citiesandtimezones.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.model.CitiesAndTimezones
import kotlinx.android.synthetic.main.item_sub_group_list.view.*

class CitiesTimezonesItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(city: CitiesAndTimezones.CitiesTimezones, listener: (CitiesAndTimezones.CitiesTimezones) -> Unit) = with(itemView) {

        ivLocationSg.visibility = View.INVISIBLE

        tvUsernameSg.text = "${city.name}, ${city.country}"

        // Rebinding replaces the old listener, so a recycled row reports the city it now shows.
        setOnClickListener { listener(city) }

    }
}
