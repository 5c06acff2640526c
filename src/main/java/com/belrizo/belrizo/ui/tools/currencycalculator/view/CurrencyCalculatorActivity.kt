/*
 * Shows a currency converter: one row per currency, taken from the app store's countries map plus
 * the device locale's currency, and rendered by CountriesAdapter from three parallel lists of
 * codes, values and symbols. Tapping a row makes its currency the base, clears the typed input and
 * binds the on-screen numeric keypad to that row's value text. Each keypress rebuilds the typed
 * number in builder, and UpdateMapValue converts it into every listed currency using stored rate
 * JSON for the selected base. Back and Up hide the keypad first and leave the screen only when it
 * is already hidden.
 */
package com.belrizo.belrizo.ui.tools.currencycalculator.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.AppCore
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.model.Countries
import com.belrizo.belrizo.ui.tools.currencycalculator.adapter.CountriesAdapter
import com.belrizo.belrizo.ui.tools.currencycalculator.utils.getApiData
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.destinations.view.DestinationsActivity
import com.belrizo.belrizo.utils.CommonUtils

import java.util.Currency
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class CurrencyCalculatorActivity : AppCompatActivity() {

    /**
     * Digits typed for the selected row; cleared on each row tap and by a long press on backspace.
     */
    var builder = StringBuilder()
    /**
     * countriesList, valuesList and symbolsList are parallel: index i names the same currency in
     * all three. They are filled once in onCreate, in countriesHashmapNR's iteration order.
     */
    val countriesList = mutableListOf<String>()
    /**
     * Keyed by currency code, so countries sharing a first currency collapse into one row; two
     * countries whose first currency is EUR give a single EUR row.
     */
    val countriesHashmapNR = hashMapOf<String, Countries>()
    val valuesList = mutableListOf<Float>()
    val symbolsList = mutableListOf<String>()
    /**
     * Base code used by UpdateMapValue; empty until a row is tapped.
     */
    var selectedCurrency = ""


    var numericKeyboard: View? = null
    lateinit var animSlideUp: Animation
    lateinit var animSlideDown: Animation


    /**
     * The callback receives the tapped code, its position and its row view. Other rows keep their
     * old values until the next keypress recomputes all of them.
     */
    private val adapter: CountriesAdapter by lazy {
        CountriesAdapter { string, i, view ->
            selectedCurrency = string
            builder.delete(0, (builder.lastIndex+1))
            // Only the tapped row is zeroed here; i is the adapter position and indexes valuesList
            // directly.
            valuesList[i] = 0f
            refreshList()

            val textViewValue = view.findViewById<TextView>(R.id.textViewValue)

            // Re-registering the keypad listeners replaces the previous ones, so keys write only
            // to the most recently tapped row.
            CustomKeyboard(textViewValue, this)
            findViewById<RecyclerView>(R.id.recyclerView_cc).scrollToPosition(i)
            showCustomKeyboard()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val currentThemeColors = ThemeColors(this)

        setContentView(R.layout.activity_currency_calculator)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarCC))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        getApiData.checkForUpdates(this)

        numericKeyboard = findViewById(R.id.custom_keyboard)

        findViewById<RecyclerView>(R.id.recyclerView_cc).adapter = adapter

        // Currency.getInstance(Locale) can throw for a locale whose country has no ISO code. The
        // local currency is added to countriesMap under its code only when that key is absent, so
        // an existing entry is not overwritten.
        val currency = Currency.getInstance(Locale.getDefault())
        val currencyCode = currency.currencyCode
        val symbol = currency.symbol

        val countries = Countries()
        val countryAdditionNewCurrencies = arrayListOf<HashMap<String, String>>()
        val currentCountry = hashMapOf<String, String>()

        currentCountry["code"] = currencyCode
        currentCountry["symbol"] = symbol
        countryAdditionNewCurrencies.add(currentCountry)

        countries.currencies = countryAdditionNewCurrencies
        if (!appStore.state.countriesMap.containsKey(currencyCode)){
            appStore.state.countriesMap[currencyCode] = countries
        }


        for (element in appStore.state.countriesMap) {
            val country = element.value
            // Only currencies[0] of each country is used. A later country with the same first code
            // overwrites the earlier entry.
            val currencyCode = country.currencies[0]["code"].toString()
            countriesHashmapNR[currencyCode] = country
        }

        // HashMap iteration order is unspecified but stays the same while the map is unchanged.
        // UpdateMapValue iterates this same map, so its results line up index by index with
        // countriesList.
        for (element in countriesHashmapNR){
            val currencyCode = element.key
            val currencyValue = element.value
            val currencySymbol = currencyValue.currencies[0]["symbol"].toString()

            countriesList.add(currencyCode)
            valuesList.add(0f)
            symbolsList.add(currencySymbol)
        }

        adapter.setList(this, countriesList, valuesList, symbolsList)

        /**
         * No Data Layout
         */
        if (countriesList.size < 2) {
            // With fewer than two currencies there is nothing to convert between, so the
            // empty-state layout is shown. Admins get the add-destination button instead of the
            // message.
            findViewById<ConstraintLayout>(R.id.layoutNoDestinations).visibility = View.VISIBLE
            if (CommonUtils.userIsAdmin()) {
                findViewById<TextView>(R.id.btnAddDestination).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvNoDestinMsg).visibility = View.GONE
            }
        }
        // finish() takes this activity off the back stack, so the list is not left behind under
        // DestinationsActivity.
        findViewById<TextView>(R.id.btnAddDestination).setOnClickListener {
            goIntent(DestinationsActivity::class.java)
            finish()
        }

        // The lateinit animations are used by showCustomKeyboard and onBackPressed, which run only
        // after onCreate has finished.
        animSlideUp = AnimationUtils.loadAnimation(this, R.anim.item_animation_up_down)
        animSlideDown = AnimationUtils.loadAnimation(this, R.anim.item_animation_fall_down)
    }


    /**
     * Pushes the current parallel lists to the adapter again; used after a row's value is zeroed.
     */
    fun refreshList(){
        adapter.setList(this, countriesList, valuesList, symbolsList)
    }


    /**
     * Picks the stored JSON for the base currency and reads its "rates" object, then multiplies
     * fValue by each listed currency's rate. An unlisted base leaves jSonObject empty, so the
     * first getDouble throws JSONException and the values stay unchanged.
     */
    private fun UpdateMapValue(fValue: Float) {
        try {
            var jSonObject = JSONObject()

            when(selectedCurrency){

                "AUD" ->  jSonObject = JSONObject(AppCore.prefs.getBaseAUD()).getJSONObject("rates")
                "BGN" ->  jSonObject = JSONObject(AppCore.prefs.getBaseBGN()).getJSONObject("rates")
                "BRL" ->  jSonObject = JSONObject(AppCore.prefs.getBaseBRL()).getJSONObject("rates")
                "CAD" ->  jSonObject = JSONObject(AppCore.prefs.getBaseCAD()).getJSONObject("rates")
                "CHF" ->  jSonObject = JSONObject(AppCore.prefs.getBaseCHF()).getJSONObject("rates")
                "CNY" ->  jSonObject = JSONObject(AppCore.prefs.getBaseCNY()).getJSONObject("rates")
                "CZK" ->  jSonObject = JSONObject(AppCore.prefs.getBaseCZK()).getJSONObject("rates")
                "DKK" ->  jSonObject = JSONObject(AppCore.prefs.getBaseDKK()).getJSONObject("rates")
                "EUR" ->  jSonObject = JSONObject(AppCore.prefs.getBaseEUR()).getJSONObject("rates")
                "GBP" ->  jSonObject = JSONObject(AppCore.prefs.getBaseGBP()).getJSONObject("rates")
                "HKD" ->  jSonObject = JSONObject(AppCore.prefs.getBaseHKD()).getJSONObject("rates")
                "HRK" ->  jSonObject = JSONObject(AppCore.prefs.getBaseHRK()).getJSONObject("rates")
                "HUF" ->  jSonObject = JSONObject(AppCore.prefs.getBaseHUF()).getJSONObject("rates")
                "IDR" ->  jSonObject = JSONObject(AppCore.prefs.getBaseIDR()).getJSONObject("rates")
                "ILS" ->  jSonObject = JSONObject(AppCore.prefs.getBaseILS()).getJSONObject("rates")
                "INR" ->  jSonObject = JSONObject(AppCore.prefs.getBaseINR()).getJSONObject("rates")
                "ISK" ->  jSonObject = JSONObject(AppCore.prefs.getBaseISK()).getJSONObject("rates")
                "JPY" ->  jSonObject = JSONObject(AppCore.prefs.getBaseJPY()).getJSONObject("rates")
                "KRW" ->  jSonObject = JSONObject(AppCore.prefs.getBaseKRW()).getJSONObject("rates")
                "MXN" ->  jSonObject = JSONObject(AppCore.prefs.getBaseMXN()).getJSONObject("rates")
                "MYR" ->  jSonObject = JSONObject(AppCore.prefs.getBaseMYR()).getJSONObject("rates")
                "NOK" ->  jSonObject = JSONObject(AppCore.prefs.getBaseNOK()).getJSONObject("rates")
                "NZD" ->  jSonObject = JSONObject(AppCore.prefs.getBaseNZD()).getJSONObject("rates")
                "PHP" ->  jSonObject = JSONObject(AppCore.prefs.getBasePHP()).getJSONObject("rates")
                "PLN" ->  jSonObject = JSONObject(AppCore.prefs.getBasePLN()).getJSONObject("rates")
                "RON" ->  jSonObject = JSONObject(AppCore.prefs.getBaseRON()).getJSONObject("rates")
                "RUB" ->  jSonObject = JSONObject(AppCore.prefs.getBaseRUB()).getJSONObject("rates")
                "SEK" ->  jSonObject = JSONObject(AppCore.prefs.getBaseSEK()).getJSONObject("rates")
                "SGD" ->  jSonObject = JSONObject(AppCore.prefs.getBaseSGD()).getJSONObject("rates")
                "THB" ->  jSonObject = JSONObject(AppCore.prefs.getBaseTHB()).getJSONObject("rates")
                "TRY" ->  jSonObject = JSONObject(AppCore.prefs.getBaseTRY()).getJSONObject("rates")
                "USD" ->  jSonObject = JSONObject(AppCore.prefs.getBaseUSD()).getJSONObject("rates")
                "ZAR" ->  jSonObject = JSONObject(AppCore.prefs.getBaseZAR()).getJSONObject("rates")
            }

            val newValues = mutableListOf<Float>()
            for ((key, value) in countriesHashmapNR) {
                // The EUR-to-EUR pair skips the lookup and uses 1.0; every other key, including
                // the base itself, is read from rates. Example: base USD, fValue 10 and rates
                // {"EUR":0.9} give 9.0 for the EUR row. Any missing key throws and aborts the
                // whole update.
                val multiplier = if (key != "EUR" || selectedCurrency != "EUR") jSonObject.getDouble(key)  else 1.0
                newValues.add(multiplier.toFloat() * fValue)
            }
            // The list is cleared and refilled only after every rate has been read, so a failure
            // leaves the previous values intact.
            valuesList.clear()
            valuesList.addAll(newValues)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Runs even after a caught JSONException, so the display always reflects valuesList.
        adapter.setList(this, countriesList, valuesList, symbolsList)
    }


    /**
     * Acts only when the keypad is currently GONE, so repeated row taps neither repeat the hint
     * toast nor restart the animation.
     */
    internal fun showCustomKeyboard(){
        if (numericKeyboard != null && numericKeyboard?.visibility == View.GONE) {
            Toast.makeText(this,"Long click on Backspace to clean all", Toast.LENGTH_SHORT).show()
            numericKeyboard?.visibility = View.VISIBLE
            numericKeyboard!!.startAnimation(animSlideDown)
        }
    }


    /**
     * Binds every keypad button to view and resets its text to "0.00". For example, pressing 1, 2,
     * ., 5 leaves builder as "12.5" and calls UpdateMapValue(12.5f) after each step.
     */
    internal fun CustomKeyboard(view: TextView, context: Context){

        view.text = "0.00"

        findViewById<Button>(R.id.button0).setOnClickListener {
            // builder holds only digits and at most one dot, so toFloat succeeds here; "007"
            // parses to 7.0 and ".1" parses to 0.1.
            builder.append("0")
            view.text = builder
            UpdateMapValue(builder.toString().toFloat())
        }

        findViewById<Button>(R.id.button1).setOnClickListener {
            builder.append("1")
            view.text = builder
            UpdateMapValue(builder.toString().toFloat())
        }

        findViewById<Button>(R.id.button2).setOnClickListener {
            builder.append("2")
            view.text = builder
            UpdateMapValue(builder.toString().toFloat())
        }

        findViewById<Button>(R.id.button3).setOnClickListener {
            builder.append("3")
            view.text = builder
            UpdateMapValue(builder.toString().toFloat())
        }

        findViewById<Button>(R.id.button4).setOnClickListener {
            builder.append("4")
            view.text = builder
            UpdateMapValue(builder.toString().toFloat())
        }

        findViewById<Button>(R.id.button5).setOnClickListener {
            builder.append("5")
            view.text = builder
            UpdateMapValue(builder.toString().toFloat())
        }

        findViewById<Button>(R.id.button6).setOnClickListener {
            builder.append("6")
            view.text = builder
            UpdateMapValue(builder.toString().toFloat())
        }

        findViewById<Button>(R.id.button7).setOnClickListener {
            builder.append("7")
            view.text = builder
            UpdateMapValue(builder.toString().toFloat())
        }

        findViewById<Button>(R.id.button8).setOnClickListener {
            builder.append("8")
            view.text = builder
            UpdateMapValue(builder.toString().toFloat())
        }

        findViewById<Button>(R.id.button9).setOnClickListener {
            builder.append("9")
            view.text = builder
            UpdateMapValue(builder.toString().toFloat())
        }

        findViewById<Button>(R.id.buttonDot).setOnClickListener {
            // Allows at most one decimal point per number.
            if (!builder.contains(".")){
                builder.append(".")
                view.text = builder
                // a lone "." counts as zero
                UpdateMapValue(builder.toString().toFloatOrNull() ?: 0f)
            }
        }

        findViewById<Button>(R.id.buttonBS).setOnClickListener {
            // With an empty builder, lastIndex is -1 and nothing is deleted.
            if (builder.lastIndex < 0) Toast.makeText(context,"Nothing to delete", Toast.LENGTH_SHORT).show()
            else {
                builder.deleteCharAt(builder.lastIndex)
                view.text = builder
                // Deleting down to a lone "." parses as null and converts as zero. Deleting the
                // last character shows "0.0" and converts zero.
                if (builder.toString() != "") UpdateMapValue(builder.toString().toFloatOrNull() ?: 0f) else {
                    view.text = "0.0"
                    UpdateMapValue("0.0".toFloat())
                }
            }
        }

        // Clears the whole input. Returning true consumes the long press, so the short-click
        // delete does not also run.
        findViewById<Button>(R.id.buttonBS).setOnLongClickListener() {
            builder.delete(0, (builder.lastIndex+1))
            view.text = "0.0"
            UpdateMapValue("0.0".toFloat())
            true
        }
    }

    /**
     * When visible, the keypad is hidden and animated away, and the activity stays open.
     */
    override fun onBackPressed() {
        if (numericKeyboard != null && numericKeyboard?.visibility == View.VISIBLE) {
            numericKeyboard?.visibility = View.GONE
            numericKeyboard!!.startAnimation(animSlideUp)
        } else{
            super.onBackPressed()
        }
    }

    /**
     * Routes the toolbar Up arrow through the same keypad-first back handling.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
