/*
 * Applies a saved color theme to a Context as a side effect of construction. It reads an integer
 * index from the private ThemeColors shared preferences and maps it through a when block to one of
 * 21 style resources via setTheme. An instance keeps nothing useful after init, so callers build
 * it and discard it; WebViewActivity does this before inflating its layout.
 */
package com.belrizo.belrizo.ui.utils.ThemeColors

import android.content.Context
import android.content.SharedPreferences
import com.belrizo.belrizo.R

const val COLOR_KEY = "color"
/**
 * Name of the preference file read by loadColor; COLOR_KEY is the entry inside it that holds the
 * theme index.
 */
const val THEME_COLORS = "ThemeColors"

@Suppress("unused")
class ThemeColors(private val context: Context) {

    /**
     * The theme is applied here, once per construction; nothing else in the class runs afterwards.
     */
    init {
        loadColor()
    }

    private fun loadColor() {
        val sharedPref: SharedPreferences = context.getSharedPreferences(THEME_COLORS, Context.MODE_PRIVATE) ?: return
        // A missing key, or the hex string CommonUtils.saveNewTheme stores under the same key, falls
        // back to 0, the default AppTheme; any index outside 0..20 matches no branch and leaves the
        // current theme untouched.
        when (sharedPref.all[COLOR_KEY] as? Int ?: 0) {
            0 -> context.setTheme(R.style.AppTheme)
            1 -> context.setTheme(R.style.Orange)
            2 -> context.setTheme(R.style.Amber)
            3 -> context.setTheme(R.style.BlueGrey)
            4 -> context.setTheme(R.style.DeepOrange)
            5 -> context.setTheme(R.style.Yellow)
            6 -> context.setTheme(R.style.Brown)
            7 -> context.setTheme(R.style.Lime)
            8 -> context.setTheme(R.style.Red)
            9 -> context.setTheme(R.style.Pink)
            10 -> context.setTheme(R.style.Purple)
            11 -> context.setTheme(R.style.DeepPurple)
            12 -> context.setTheme(R.style.Indigo)
            13 -> context.setTheme(R.style.Blue)
            14 -> context.setTheme(R.style.LightBlue)
            15 -> context.setTheme(R.style.Cyan)
            16 -> context.setTheme(R.style.Teal)
            17 -> context.setTheme(R.style.Green)
            18 -> context.setTheme(R.style.LightGreen)
            19 -> context.setTheme(R.style.Grey)
            20 -> context.setTheme(R.style.Black)
        }
    }
}
