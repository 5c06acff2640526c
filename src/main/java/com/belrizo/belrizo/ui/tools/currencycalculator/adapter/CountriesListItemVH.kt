/*
 * Binds one currency row, filling in the symbol, the code, the formatted value and a flag image,
 * and passes taps to the adapter's listener. The card is tinted when the code matches the
 * activity's selectedCurrency. setData runs on every bind, so it first puts the card colour and
 * the image back to defaults and then applies this row's choices. This stops a recycled view from
 * keeping another row's highlight or flag.
 */
package com.belrizo.belrizo.ui.tools.currencycalculator.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.tools.currencycalculator.view.CurrencyCalculatorActivity

import java.text.DecimalFormat

class CountriesListItemVH(itemView: View): RecyclerView.ViewHolder(itemView) {

    fun setData(country: String, value: Float, activity: CurrencyCalculatorActivity, position: Int, symbol: String, listener: (String, Int, View) -> Unit) {
        itemView.findViewById<TextView>(R.id.textView2).text = symbol
        itemView.findViewById<CardView>(R.id.cardView_c).setCardBackgroundColor(
                ContextCompat.getColor(itemView.context, R.color.backgroundPrimary))

        // Only the row whose code equals selectedCurrency is highlighted. When the company name is
        // not blank, the colour is parsed from the company's primaryColor string, and
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. Otherwise
        // the app's colorPrimary resource is used.
        if (country == activity.selectedCurrency) {
            if (UserHelper.companyData.name.isNotBlank()) {
                itemView.findViewById<CardView>(R.id.cardView_c).setCardBackgroundColor(
                        Color.parseColor(UserHelper.companyData.primaryColor))
            } else {
                itemView.findViewById<CardView>(R.id.cardView_c).setCardBackgroundColor(
                        ContextCompat.getColor(activity, R.color.colorPrimary))
            }
        }

        itemView.findViewById<TextView>(R.id.textViewNameBase).text = country
        // The pattern groups thousands and always shows two decimals, so 1234.5 shows as 1,234.50
        // and 0.456 as 0.46. The separators follow the default locale.
        val df = DecimalFormat("###,##0.00")
        itemView.findViewById<TextView>(R.id.textViewValue).text = df.format(value)
        // The EUR image is set first as a fallback. A code that the when below does not list then
        // shows the euro image rather than a flag left over from a recycled row.
        itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.eur)

        // Each branch maps a three-letter code to the drawable of the same name in lower case,
        // except TRY, which uses the drawable tryy.
        when(country) {
            "AUD" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.aud)
            "BGN" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.bgn)
            "BRL" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.brl)
            "CAD" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.cad)
            "CHF" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.chf)
            "CNY" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.cny)
            "CZK" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.czk)
            "DKK" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.dkk)
            "EUR" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.eur)
            "GBP" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.gbp)
            "HKD" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.hkd)
            "HRK" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.hrk)
            "HUF" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.huf)
            "IDR" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.idr)
            "ILS" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.ils)
            "INR" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.inr)
            "ISK" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.isk)
            "JPY" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.jpy)
            "KRW" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.krw)
            "MXN" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.mxn)
            "MYR" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.myr)
            "NOK" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.nok)
            "NZD" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.nzd)
            "PHP" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.php)
            "PLN" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.pln)
            "RON" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.ron)
            "RUB" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.rub)
            "SEK" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.sek)
            "SGD" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.sgd)
            "THB" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.thb)
            "TRY" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.tryy)
            "USD" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.usd)
            "ZAR" -> itemView.findViewById<ImageView>(R.id.imageViewBase).setImageResource(R.drawable.zar)
        }

        // The lambda captures the country and position from this bind, and passes itemView so the
        // caller can act on the tapped view. Every bind installs a new listener, so the reported
        // position matches the data shown until the next rebind.
        itemView.setOnClickListener {
            listener(country, position, itemView)
        }
    }
}
