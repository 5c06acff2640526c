/*
 * Shows one row per destination weather. setList stores the weathers, their destination ids and
 * one shared reference time together. Each bind passes all three, plus the click listener, to
 * WeathersItemVH.setData.
 */
package com.belrizo.belrizo.ui.tools.weather.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.Weather
import java.util.Date

/**
 * The listener receives the destination id and the row's image, city name and temperature views.
 */
class WeathersAdapter(private val listener : (destinId: String, ivImageCityAW: View, tvCityNameAW: View, tvTempAW: View) -> Unit) : RecyclerView.Adapter<WeathersItemVH>() {
    private var weathersList : List<Weather> = emptyList()
    private var destinIdList : List<String> = emptyList()
    private var now : Date = Date()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeathersItemVH =
            WeathersItemVH(LayoutInflater.from(parent.context).inflate(R.layout.item_city_weather, parent, false))

    override fun getItemCount(): Int = weathersList.size

    override fun onBindViewHolder(holder: WeathersItemVH, position: Int) {
        // destinIdList is read at the same index, so it must be at least as long as weathersList
        // or binding throws.
        holder.setData(weathersList[position], destinIdList[position], now, listener)
    }

    fun setList(now: Date, weathersList : List<Weather>, destinIdList : List<String>){
        this.weathersList = weathersList
        this.destinIdList = destinIdList
        this.now = now
        notifyDataSetChanged()
    }
}
