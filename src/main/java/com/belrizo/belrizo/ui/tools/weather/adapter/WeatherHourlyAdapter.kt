/*
 * Shows a list of hourly forecast entries. setList replaces the whole list and triggers a full
 * redraw. Each holder is inflated from item_day_weather, and each bind hands the entry at that
 * position to WeatherHourlyListItemVH.setData.
 */
package com.belrizo.belrizo.ui.tools.weather.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.Weather

class WeatherHourlyAdapter : RecyclerView.Adapter<WeatherHourlyListItemVH>() {
    /**
     * Starts empty, so getItemCount is 0 until setList is called.
     */
    private var weatherList : List<Weather.Hourly.HourWeather> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeatherHourlyListItemVH =
            WeatherHourlyListItemVH(LayoutInflater.from(parent.context).inflate(R.layout.item_day_weather, parent, false))

    override fun getItemCount(): Int = weatherList.size

    override fun onBindViewHolder(holder: WeatherHourlyListItemVH, position: Int) {
        holder.setData(weatherList[position])
    }

    fun setList(weatherList : List<Weather.Hourly.HourWeather>){
        this.weatherList = weatherList
        notifyDataSetChanged()
    }
}
