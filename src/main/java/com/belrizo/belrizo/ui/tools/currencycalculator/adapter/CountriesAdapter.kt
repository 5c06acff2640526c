/*
 * Feeds a RecyclerView with one row per currency code, drawing from three parallel lists of codes,
 * values and symbols. setList replaces all three lists together and then redraws every row.
 * CountriesListItemVH binds each row and also receives the activity and the click listener.
 */
package com.belrizo.belrizo.ui.tools.currencycalculator.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R
import com.belrizo.belrizo.ui.tools.currencycalculator.view.CurrencyCalculatorActivity

class CountriesAdapter(private val listener: (String, Int, View) -> Unit): RecyclerView.Adapter<CountriesListItemVH>() {

    private var countriesList = emptyList<String>()
    private var valuesList = emptyList<Float>()
    private var symbolList = emptyList<String>()
    private var activity: CurrencyCalculatorActivity? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountriesListItemVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_country, parent, false)
        return CountriesListItemVH(view)
    }

    override fun getItemCount() = countriesList.size

    override fun onBindViewHolder(holder: CountriesListItemVH, position: Int) {
        // All three lists are read at the same index, so the value and symbol lists must be at
        // least as long as the code list. The activity is null only before setList, when
        // getItemCount is zero, so no row is bound while it is null.
        holder.setData(countriesList[position], valuesList[position], activity!!, position, symbolList[position], listener)
    }

    fun setList(activity: CurrencyCalculatorActivity, countriesList: List<String>, valuesList: List<Float>, symbolList: List<String>) {
        this.countriesList = countriesList
        this.valuesList = valuesList
        this.activity = activity
        this.symbolList = symbolList
        notifyDataSetChanged()
    }
}
