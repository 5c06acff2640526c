/*
 * Wraps one private SharedPreferences file of string values: a date, a weather date, weather info,
 * and one entry per currency code keyed by the code itself. Every getter returns the empty string
 * when its key was never written. Every setter saves with apply(), so later reads on this instance
 * see the new value at once while the disk write happens in the background. The values are stored
 * and returned as plain strings, and no parsing into numbers or dates happens here.
 */
package com.belrizo.belrizo.ui.tools.currencycalculator.utils

import android.content.Context
import android.content.SharedPreferences

class Prefs(context: Context) {
    /**
     * This string names the preferences file on the device. Renaming it opens a new, empty file,
     * and values saved under the old name can no longer be read.
     */
    val PREFS_NAME = "com.belrizo.axcu.ng_currencyconverter"
    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app can access the file.
     */
    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, 0)

    /**
     * The "" default means a fresh install returns an empty string rather than null, even though
     * the return type allows null.
     */
    fun getDate(): String? {
        return prefs.getString("DATE", "")
    }

    /**
     * SharedPreferences treats putString with null as removing the key, so setDate(null) makes the
     * next getDate return "" again.
     */
    fun setDate(value: String?) {
        prefs.edit().putString("DATE", value).apply()
    }

    /**
     * DATE_WEATHER is a different key from DATE, so the two dates can be updated independently.
     */
    fun getDateForWeather(): String? {
        return prefs.getString("DATE_WEATHER", "")
    }

    fun setDateForWeather(value: String?) {
        prefs.edit().putString("DATE_WEATHER", value).apply()
    }

    /**
     * WEATHER holds whatever string was last stored, and its format is not checked here.
     */
    fun getWeatherInfo(): String? {
        return prefs.getString("WEATHER", "")
    }

    fun setWeatherInfo(value: String?) {
        prefs.edit().putString("WEATHER", value).apply()
    }


    /**
     * From here on, each currency uses its bare code as the key, for example "PHP". These keys
     * share one namespace with DATE, DATE_WEATHER and WEATHER, so a new code must not clash with
     * them. Adding a currency means adding a getter and setter pair keyed by that code.
     */
    fun getBasePHP(): String? {
        return prefs.getString("PHP", "")
    }

    /**
     * Each setter opens its own editor and applies on its own. Saving every rate therefore issues
     * one apply per currency rather than a single batched write.
     */
    fun setBasePHP(value: String?) {
        prefs.edit().putString("PHP", value).apply()
    }

    fun getBaseHUF(): String? {
        return prefs.getString("HUF", "")
    }

    fun setBaseHUF(value: String?) {
        prefs.edit().putString("HUF", value).apply()
    }

    fun getBaseIDR(): String? {
        return prefs.getString("IDR", "")
    }

    fun setBaseIDR(value: String?) {
        prefs.edit().putString("IDR", value).apply()
    }

    /**
     * The key is the plain code "TRY", even though the row view uses a drawable named tryy.
     */
    fun getBaseTRY(): String? {
        return prefs.getString("TRY", "")
    }

    fun setBaseTRY(value: String?) {
        prefs.edit().putString("TRY", value).apply()
    }

    fun getBaseRON(): String? {
        return prefs.getString("RON", "")
    }

    fun setBaseRON(value: String?) {
        prefs.edit().putString("RON", value).apply()
    }

    fun getBaseISK(): String? {
        return prefs.getString("ISK", "")
    }

    fun setBaseISK(value: String?) {
        prefs.edit().putString("ISK", value).apply()
    }

    fun getBaseILS(): String? {
        return prefs.getString("ILS", "")
    }

    fun setBaseILS(value: String?) {
        prefs.edit().putString("ILS", value).apply()
    }

    fun getBaseCNY(): String? {
        return prefs.getString("CNY", "")
    }

    fun setBaseCNY(value: String?) {
        prefs.edit().putString("CNY", value).apply()
    }

    /**
     * Like every currency getter, this returns "" when nothing is stored. "".toFloat() throws
     * NumberFormatException, so code that converts the value must handle the empty case first.
     */
    fun getBaseUSD(): String? {
        return prefs.getString("USD", "")
    }

    fun setBaseUSD(value: String?) {
        prefs.edit().putString("USD", value).apply()
    }

    fun getBaseEUR(): String? {
        return prefs.getString("EUR", "")
    }

    fun setBaseEUR(value: String?) {
        prefs.edit().putString("EUR", value).apply()
    }

    fun getBasePLN(): String? {
        return prefs.getString("PLN", "")
    }

    fun setBasePLN(value: String?) {
        prefs.edit().putString("PLN", value).apply()
    }

    fun getBaseGBP(): String? {
        return prefs.getString("GBP", "")
    }

    fun setBaseGBP(value: String?) {
        prefs.edit().putString("GBP", value).apply()
    }

    fun getBaseCAD(): String? {
        return prefs.getString("CAD", "")
    }

    fun setBaseCAD(value: String?) {
        prefs.edit().putString("CAD", value).apply()
    }

    fun getBaseAUD(): String? {
        return prefs.getString("AUD", "")
    }

    fun setBaseAUD(value: String?) {
        prefs.edit().putString("AUD", value).apply()
    }

    fun getBaseMYR(): String? {
        return prefs.getString("MYR", "")
    }

    fun setBaseMYR(value: String?) {
        prefs.edit().putString("MYR", value).apply()
    }

    fun getBaseNZD(): String? {
        return prefs.getString("NZD", "")
    }

    fun setBaseNZD(value: String?) {
        prefs.edit().putString("NZD", value).apply()
    }

    fun getBaseCHF(): String? {
        return prefs.getString("CHF", "")
    }

    fun setBaseCHF(value: String?) {
        prefs.edit().putString("CHF", value).apply()
    }

    fun getBaseHRK(): String? {
        return prefs.getString("HRK", "")
    }

    fun setBaseHRK(value: String?) {
        prefs.edit().putString("HRK", value).apply()
    }

    fun getBaseSGD(): String? {
        return prefs.getString("SGD", "")
    }

    fun setBaseSGD(value: String?) {
        prefs.edit().putString("SGD", value).apply()
    }

    fun getBaseDKK(): String? {
        return prefs.getString("DKK", "")
    }

    fun setBaseDKK(value: String?) {
        prefs.edit().putString("DKK", value).apply()
    }

    fun getBaseBGN(): String? {
        return prefs.getString("BGN", "")
    }

    fun setBaseBGN(value: String?) {
        prefs.edit().putString("BGN", value).apply()
    }

    fun getBaseCZK(): String? {
        return prefs.getString("CZK", "")
    }

    fun setBaseCZK(value: String?) {
        prefs.edit().putString("CZK", value).apply()
    }

    fun getBaseBRL(): String? {
        return prefs.getString("BRL", "")
    }

    fun setBaseBRL(value: String?) {
        prefs.edit().putString("BRL", value).apply()
    }

    fun getBaseJPY(): String? {
        return prefs.getString("JPY", "")
    }

    fun setBaseJPY(value: String?) {
        prefs.edit().putString("JPY", value).apply()
    }

    fun getBaseKRW(): String? {
        return prefs.getString("KRW", "")
    }

    fun setBaseKRW(value: String?) {
        prefs.edit().putString("KRW", value).apply()
    }

    fun getBaseINR(): String? {
        return prefs.getString("INR", "")
    }

    fun setBaseINR(value: String?) {
        prefs.edit().putString("INR", value).apply()
    }

    fun getBaseSEK(): String? {
        return prefs.getString("SEK", "")
    }

    fun setBaseSEK(value: String?) {
        prefs.edit().putString("SEK", value).apply()
    }

    fun getBaseMXN(): String? {
        return prefs.getString("MXN", "")
    }

    fun setBaseMXN(value: String?) {
        prefs.edit().putString("MXN", value).apply()
    }

    fun getBaseRUB(): String? {
        return prefs.getString("RUB", "")
    }

    fun setBaseRUB(value: String?) {
        prefs.edit().putString("RUB", value).apply()
    }

    fun getBaseHKD(): String? {
        return prefs.getString("HKD", "")
    }

    fun setBaseHKD(value: String?) {
        prefs.edit().putString("HKD", value).apply()
    }

    fun getBaseZAR(): String? {
        return prefs.getString("ZAR", "")
    }

    fun setBaseZAR(value: String?) {
        prefs.edit().putString("ZAR", value).apply()
    }

    fun getBaseTHB(): String? {
        return prefs.getString("THB", "")
    }

    fun setBaseTHB(value: String?) {
        prefs.edit().putString("THB", value).apply()
    }

    /**
     * NOK follows the same pattern as the other currencies, storing under "NOK" and returning ""
     * when it is unset or was cleared with null.
     */
    fun getBaseNOK(): String? {
        return prefs.getString("NOK", "")
    }

    fun setBaseNOK(value: String?) {
        prefs.edit().putString("NOK", value).apply()
    }


}
