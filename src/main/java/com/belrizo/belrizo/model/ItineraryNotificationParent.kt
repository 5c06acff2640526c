package com.belrizo.belrizo.model

/**
 * Itinerary reminder parent.
 */
class ItineraryNotificationParent(var alarmList: MutableList<ItineraryNotification> = arrayListOf())
