/*
 * A Gson TypeToken subclass that keeps the ArrayList of NCNotification type for parsing.
 */
package com.belrizo.belrizo.utils

import com.google.gson.reflect.TypeToken
import com.belrizo.belrizo.model.NCNotification
import java.util.ArrayList

private class NotificationListTypeToken : TypeToken<ArrayList<NCNotification>>()
