/*
 * Reads one query value ("tripId", "group" or "email") from a scanned string parsed as an android
 * Uri. Each method returns an empty string, never null, when the input is null, the key is missing
 * or its value is null. The three methods share the same loop over the query names.
 */
package com.belrizo.belrizo.ui.utils

import android.net.Uri

object DeepLinkUtils {

    /**
     * Returns the first "tripId" query value, or "" when the input is null, the key is absent or
     * its value is null. An opaque URI such as "mailto:x" has no query parameters and also
     * yields "".
     */
    fun getTripIdByUrl(qrResult: String?): String {
        var id = ""
        return if (qrResult == null) {
            id
        } else {
            val uri = Uri.parse(qrResult)
            if (uri.isOpaque) {
                return id
            }
            // queryParameterNames holds distinct names, so "tripId" matches at most once, and
            // getQueryParameter returns its first value, already decoded.
            for (param in uri.queryParameterNames) {
                val value = uri.getQueryParameter(param)
                if (param == "tripId") {
                    if (value == null) {
                        // Leaving the loop here falls through to return the empty id.
                        break
                    }
                    return value
                }
            }
            id
        }
    }

    /**
     * Does the same lookup as getTripIdByUrl for the "group" key. Null input, an opaque URI, a
     * missing key or a null value give an empty string; otherwise the first decoded value is
     * returned.
     */
    fun getSubGroupIdByUrl(qrResult: String?): String {
        var id = ""
        return if (qrResult == null) {
            id
        } else {
            val uri = Uri.parse(qrResult)
            if (uri.isOpaque) {
                return id
            }
            for (param in uri.queryParameterNames) {
                val value = uri.getQueryParameter(param)
                if (param == "group") {
                    if (value == null) {
                        break
                    }
                    return value
                }
            }
            id
        }
    }

    /**
     * Looks up the "email" key with the same loop; a missing key or null value leaves the loop and
     * returns the empty email.
     */
    fun getEmailByUrl(qrResult: String?): String {
        var email = ""
        return if (qrResult == null) {
            email
        } else {
            val uri = Uri.parse(qrResult)
            for (param in uri.queryParameterNames) {
                val value = uri.getQueryParameter(param)
                if (param == "email") {
                    if (value == null) {
                        break
                    }
                    return value
                }
            }
            email
        }
    }
}
