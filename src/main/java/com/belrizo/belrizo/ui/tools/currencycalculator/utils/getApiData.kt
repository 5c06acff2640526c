/*
 * Refreshes cached exchange-rate data. checkForUpdates compares today's local date with a saved
 * date. When they differ, it moves to a background thread, where getApiData requests rates for
 * every code in countryList. Each response goes to saveBase, which writes it through the matching
 * AppCore.prefs setter. Only after all bases succeed is a second request made to read the API's
 * date, and that date is saved as the marker for the next check.
 */
package com.belrizo.belrizo.ui.tools.currencycalculator.utils

import android.content.Context
import android.util.Log
import com.belrizo.belrizo.AppCore
import org.jetbrains.anko.doAsync
import org.json.JSONObject
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

object getApiData {

    /**
     * Used only for the date lookup in checkForUpdates; the per-base rate requests go to a
     * different host, built in getApiData.
     */
    val URL_BASE_USD = "https://api.exchangeratesapi.io/latest?base=USD"


    /**
     * Sets both which bases are requested and the order they are requested in. saveBase has a
     * branch for each of these 33 codes, so a code added here also needs a branch there, or its
     * response is dropped.
     */
    val countryList = arrayListOf(
        "PHP",
        "HUF",
        "IDR",
        "TRY",
        "RON",
        "ISK",
        "ILS",
        "CNY",
        "USD",
        "EUR",
        "PLN",
        "GBP",
        "CAD",
        "AUD",
        "MYR",
        "NZD",
        "CHF",
        "HRK",
        "SGD",
        "DKK",
        "BGN",
        "CZK",
        "BRL",
        "JPY",
        "KRW",
        "INR",
        "SEK",
        "MXN",
        "RUB",
        "HKD",
        "ZAR",
        "THB",
        "NOK"
    )

    /**
     * Returns at once, because the network work runs later on a background thread, so callers
     * can't rely on fresh rates being saved when it returns.
     */
    fun checkForUpdates(context: Context) {

        //        Check if data hasn't been obtained today
        val currentTimeStamp = System.currentTimeMillis()
        // Formatted in the device's default time zone and locale, so the day boundary follows
        // local time.
        val todayDate =
            SimpleDateFormat("yyyy-MM-dd").format(Date(currentTimeStamp))

        // The saved value comes from the API's "date" field, not from todayDate, so the fetch is
        // skipped only when the API reports the same day as the device; otherwise every call
        // repeats all requests.
        if (todayDate != AppCore.prefs.getDate()) {


            // URL.readText blocks, and Android forbids network access on the main thread, so all
            // requests stay inside this block.
            doAsync {

                // Runs before the date request, on the same background thread; the date is only
                // saved once every base has been fetched, so a failed base is retried next call.
                getApiData(context)

                //grab there the currency date
                val resultRates = URL(URL_BASE_USD).readText()


                // A body that isn't valid JSON, or one with no "date" string, makes org.json throw
                // here, and the date is then not saved.
                val currencyJsonUSD = JSONObject(resultRates)

                val dateRates = currencyJsonUSD.getString("date")

                AppCore.prefs.setDate(dateRates)

            }

        }
    }


    /**
     * Requests each code in turn (33 in all) on the calling thread; some bases may be saved while
     * others are not, and any failure is rethrown once all codes have been tried.
     */
    private fun getApiData(context: Context) {

        //grab there the currency data for each base

        var failure: Exception? = null

        // Requests run one after another, so the total wait is the sum of all 33 responses.
        for (countryLoop in countryList) {

            try {
                // Each response is saved as it arrives, in list order.
                val result = URL("https://api.exchangerate.host/latest?base=$countryLoop").readText()

                saveBase(countryLoop, result)

            } catch (e: Exception) {
                Log.e("BBO", "$countryLoop request failed", e)
                // Only the latest failure is kept; earlier ones are visible only in the log.
                failure = e
            }

        }

        // Rethrown after the loop so that one failing base doesn't stop the rest, while
        // checkForUpdates still sees the failure and skips saving the date.
        failure?.let { throw it }
    }

    /**
     * Stores the raw response text for one base without parsing it. A code with no branch is
     * ignored, and every matched branch logs the full body.
     */
    fun saveBase(code: String, resu: String) {
        when (code) {
            "PHP" -> {
                Log.d("BBO", "$code Resu: $resu")
                AppCore.prefs.setBasePHP(resu)

            }
            "HUF" -> {
                Log.d("BBO", "$code Resu: $resu")
                AppCore.prefs.setBaseHUF(resu)

            }
            "IDR" -> {
                Log.d("BBO", "$code Resu: $resu")
                AppCore.prefs.setBaseIDR(resu)


            }
            "TRY" -> {
                AppCore.prefs.setBaseTRY(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "RON" -> {
                AppCore.prefs.setBaseRON(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "ISK" -> {
                AppCore.prefs.setBaseISK(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "ILS" -> {
                AppCore.prefs.setBaseILS(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "CNY" -> {
                AppCore.prefs.setBaseCNY(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "USD" -> {
                AppCore.prefs.setBaseUSD(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "EUR" -> {
                AppCore.prefs.setBaseEUR(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "PLN" -> {
                AppCore.prefs.setBasePLN(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "GBP" -> {
                AppCore.prefs.setBaseGBP(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "CAD" -> {
                AppCore.prefs.setBaseCAD(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "AUD" -> {
                AppCore.prefs.setBaseAUD(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "MYR" -> {
                AppCore.prefs.setBaseMYR(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "NZD" -> {
                AppCore.prefs.setBaseNZD(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "CHF" -> {
                AppCore.prefs.setBaseCHF(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "HRK" -> {
                AppCore.prefs.setBaseHRK(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "SGD" -> {
                AppCore.prefs.setBaseSGD(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "DKK" -> {
                AppCore.prefs.setBaseDKK(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "BGN" -> {
                AppCore.prefs.setBaseBGN(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "CZK" -> {
                AppCore.prefs.setBaseCZK(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "BRL" -> {
                AppCore.prefs.setBaseBRL(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "JPY" -> {
                AppCore.prefs.setBaseJPY(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "KRW" -> {
                AppCore.prefs.setBaseKRW(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "INR" -> {
                AppCore.prefs.setBaseINR(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "SEK" -> {
                AppCore.prefs.setBaseSEK(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "MXN" -> {
                AppCore.prefs.setBaseMXN(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "RUB" -> {
                AppCore.prefs.setBaseRUB(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "HKD" -> {
                AppCore.prefs.setBaseHKD(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "ZAR" -> {
                AppCore.prefs.setBaseZAR(resu)
                Log.d("BBO", "$code Resu: $resu")

            }
            "THB" -> {
                AppCore.prefs.setBaseTHB(resu)
                Log.d("BBO", "$code Resu: $resu")


            }
            "NOK" -> {
                AppCore.prefs.setBaseNOK(resu)
                Log.d("BBO", "$code Resu: $resu")

            }

        }
    }

}
