/*
 * Feeds city rows to the timezone calculator's RecyclerView from three parallel string lists of
 * cities, date details and hours. All three lists, and the activity, are replaced together by
 * setList. The item count comes from citiesList alone, so the other lists must be at least as
 * long.
 */
package com.belrizo.belrizo.ui.tools.timezonecalculator.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.ui.tools.timezonecalculator.view.TimezoneCalculatorActivity

class TimezoneCalculatorAdapter (private val listener: (String, Int, View)->Unit): RecyclerView.Adapter<TimezoneCalcListItemVH>()
{
    private var citiesList = listOf<String>()
    private var hourDetailList = listOf<String>()
    /**
     * This field is null until setList runs. The count is zero until then, so onBindViewHolder is
     * never reached first.
     */
    private var activity: TimezoneCalculatorActivity? = null
    private var hoursList = listOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimezoneCalcListItemVH
    {
        val layoutInflater = LayoutInflater.from(parent.context)
        val cellForRow = layoutInflater.inflate(R.layout.item_timezone_calculator, parent, false)

        return TimezoneCalcListItemVH(cellForRow)
    }

    override fun getItemCount(): Int
    {
        return citiesList.size
    }

    override fun onBindViewHolder(holder: TimezoneCalcListItemVH, position: Int)
    {
        // The same position indexes all three lists.
        val cityItem = citiesList[position]
        val dateItem = hourDetailList[position]

        holder.setData(cityItem, dateItem, activity!!, position, hoursList[position], listener)
    }

    fun setList(activity: TimezoneCalculatorActivity, citiesList: List<String>, hourDetailList: List<String>, hoursList: List<String>)
    {
        this.citiesList = citiesList
        this.hourDetailList = hourDetailList
        this.activity = activity
        this.hoursList = hoursList
        // The whole list is redrawn, because no per-item change is tracked.
        notifyDataSetChanged()
    }
}
