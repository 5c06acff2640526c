/*
 * Shows the daily forecast list. setList swaps in a new list and redraws everything. Each holder
 * is inflated from item_weekly_weather, and each bind passes the day at that position to
 * WeatherWeeklyListItemVH.setData.
 */
package com.belrizo.belrizo.ui.tools.weather.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.Weather

class WeatherWeeklyAdapter : RecyclerView.Adapter<WeatherWeeklyListItemVH>() {
    /**
     * Empty until setList is called, so no rows show before data arrives.
     */
    private var weatherList : List<Weather.Daily.DayWeather> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeatherWeeklyListItemVH =
        WeatherWeeklyListItemVH(LayoutInflater.from(parent.context).inflate(R.layout.item_weekly_weather, parent, false))

    override fun getItemCount(): Int = weatherList.size

    override fun onBindViewHolder(holder: WeatherWeeklyListItemVH, position: Int) {
        holder.setData(weatherList[position])
    }

    fun setList(weatherList : List<Weather.Daily.DayWeather>){
        this.weatherList = weatherList
        notifyDataSetChanged()
    }
}
