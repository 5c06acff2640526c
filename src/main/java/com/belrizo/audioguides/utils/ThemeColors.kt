/*
 * Keeps the app's accent color as a six-digit hex string in preferences and applies a matching
 * theme. Construction reads the string (default 5d74e2), parses it into color, and then sets a
 * style looked up by the name "T_" plus the hex, so a style must exist for every stored value.
 * setNewThemeColor snaps the channels to multiples of 15, saves the result and recreates the
 * activity so the next construction applies it.
 */
package com.belrizo.audioguides.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import com.belrizo.audioguides.R

class ThemeColors(context: Context) {

	var color: Int

	init {
		val sharedPref = context.getSharedPreferences(THEME_COLORS, Context.MODE_PRIVATE)
		val colorString = sharedPref.getString(COLOR_KEY, "5d74e2")!!
		color = Color.parseColor("#$colorString")
		if (isLightActionBar())
			context.setTheme(R.style.AppThemeDarkActionBar)
		context.setTheme(context.resources.getIdentifier("T_$colorString", "style", context.packageName))
	}

	fun setNewThemeColor(activity: Activity, red: Int, green: Int, blue: Int) {
		val p = 15
		// Integer division floors before the float conversion, so Math.round has nothing left to
		// round: red 200 gives 200/15 = 13, then 13*15 = 195.
		val rnew = p * Math.round(((red / 15).toFloat()))
		val gnew = p * Math.round(((green / 15).toFloat()))
		val bnew = p * Math.round(((blue / 15).toFloat()))

		val newColor = Color.rgb(rnew, gnew, bnew)
		val hex = java.lang.Integer.toHexString(newColor)
		// Color.rgb sets alpha to ff, so the hex string always has eight digits and dropping the
		// first two leaves rrggbb.
		val colorString = hex.substring(2)

		val sharedPref = activity.getSharedPreferences(THEME_COLORS, Context.MODE_PRIVATE)
		with (sharedPref.edit()) {
			putString(COLOR_KEY, colorString )
			apply()
		}
		//reboot app to refresh color theme
		if (Build.VERSION.SDK_INT >= 11) {
			activity.recreate()
		} else {
			val i = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
			i!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			activity.startActivity(i)
		}
	}

	fun getRandomColor(red: Int, green: Int, blue: Int): String {
		val p = 15
		val rnew = p * Math.round(((red / 15).toFloat()))
		val gnew = p * Math.round(((green / 15).toFloat()))
		val bnew = p * Math.round(((blue / 15).toFloat()))

		val newColor = Color.rgb(rnew, gnew, bnew)

		val hex = java.lang.Integer.toHexString(newColor)
		val colorString = hex.substring(2)
        return colorString
	}

	private fun isLightActionBar(): Boolean {
		// A mean channel above 210 counts as light, e.g. 230, 220, 200 averages 216.
		return (Color.red(color) + Color.green(color) + Color.blue(color)) / 3 > 210
	}

}
