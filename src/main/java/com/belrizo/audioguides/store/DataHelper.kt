/*
 * Keeps small values in one private SharedPreferences file and fetches audio guide JSON for a code
 * over HTTP. The fetch runs off the main thread and hands its outcome to a listener on the UI
 * thread. On success it writes the code and body through saveData, so later getData calls with
 * CODE_DATA or JSON_DATA return them.
 */
package com.belrizo.audioguides.store

import android.content.Context
import com.belrizo.audioguides.BuildConfig
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

object DataHelper {

    fun saveUserID(context:Context, userId:String) {
        context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit().putString(USER_ID,userId ).apply()
    }
    /**
     * Returns an empty string when no user ID has been saved.
     */
    fun getUserID(context:Context):String {
        return context.getSharedPreferences(PREFS_FILENAME,Context.MODE_PRIVATE).getString(USER_ID,"") ?: ""
    }

    fun saveBuildType(context:Context, userId:String) {
        context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit().putString(BUILD_TYPE,userId ).apply()
    }
    fun getBuildType(context:Context):String {
        return context.getSharedPreferences(PREFS_FILENAME,Context.MODE_PRIVATE).getString(BUILD_TYPE,"") ?: ""
    }

    /**
     * Writes are queued with apply() and return before reaching disk. A key should keep one type,
     * because reading a key stored as a Long through getData throws ClassCastException.
     */
    fun saveData(context:Context, route:String, value:String) {
        context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit().putString(route,value).apply()
    }

    fun saveData(context:Context, route:String, value:Long) {
        context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit().putLong(route,value).apply()
    }
    fun getData(context: Context, route:String):String {
        return context.getSharedPreferences(PREFS_FILENAME,Context.MODE_PRIVATE).getString(route,"") ?: ""
    }
    /**
     * Returns 0 when no expiration date has been stored.
     */
    fun getExpirationDate(context: Context) : Long {
        return context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).getLong(EXPIRATION_DATE,0)
    }

    fun getJSONData(context: Context, code:String, listener: (String) -> Unit) {
        doAsync {
            // Encoding keeps the code a single query value; for example "a b&c" becomes "a+b%26c".
            val encodedCode = URLEncoder.encode(code, "UTF-8")
            // Release builds query the production host; every other build type uses the dev host.
            val url = when(BuildConfig.BUILD_TYPE) {
                "release" -> URL("https://api.tours.example/audioguides?code=${encodedCode}")
                else -> URL("https://api.dev.tours.example/audioguides?code=${encodedCode}")
            }

            var result = ""
            var resultError = ""
            // Stays -1 if connecting fails before a status is read.
            var responseCode = -1
            var connection: HttpURLConnection? = null
            try {
                connection = url.openConnection() as HttpURLConnection

                connection.requestMethod = "GET"
                connection.connect()

                responseCode = connection.responseCode
                // a 400 response carries its error message in the error stream
                if (responseCode == 400) {
                    resultError = connection.errorStream.use { it.readBytes() }.toString(Charsets.UTF_8)
                } else if (responseCode == 200) {
                    result = connection.inputStream.use { it.readBytes() }.toString(Charsets.UTF_8)
                }
            } catch (e: Exception) {
                // Any failure maps to BAD_REQUEST, including one while reading a body after a
                // status has arrived.
                responseCode = -1
            } finally {
                connection?.disconnect()
            }
            uiThread {
                when (responseCode) {
                    200 -> {
                        // The listener runs before the save, so reading JSON_DATA inside it still
                        // gives the previous body.
                        listener(result)
                        saveData(context, CODE_DATA, code)
                        saveData(context, JSON_DATA, result)
                    }
                    400 -> listener(resultError)
                    else -> listener(BAD_REQUEST)
                }
            }
        }
    }



}
