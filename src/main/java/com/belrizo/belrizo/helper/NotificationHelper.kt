/*
 * Schedules and cancels notification alarms that fire a broadcast to
 * ItineraryNotificationReceiver, using the notification id as the PendingIntent request code so
 * that later calls with the same id find or replace the same alarm. scheduleNotification sets an
 * exact wall-clock alarm for an itinerary and also records an ItineraryNotification in
 * UserHelper.itinerarySchedule, keeping one entry per id. deleteNotification works from that
 * stored list: it cancels the alarm only when the id is found there. cancelScheduledNotification
 * and addNotification touch the AlarmManager only and leave the stored list unchanged.
 */
package com.belrizo.belrizo.helper

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.EventTrip
import com.belrizo.domain.entities.SurveyTrip
import com.belrizo.domain.entities.TravelTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.extension.getPlural
import com.belrizo.belrizo.extension.getString
import com.belrizo.belrizo.model.ItineraryNotification
import com.belrizo.belrizo.model.ItineraryNotificationParent
import com.belrizo.belrizo.service.ItineraryNotificationReceiver
import java.util.Date

object NotificationHelper {

    /**
     * AlarmManager matches alarms by the intent's component and the request code, not its extras,
     * so any id used in scheduleNotification or addNotification can be cancelled here;
     * FLAG_CANCEL_CURRENT first cancels any live PendingIntent with that key.
     */
    fun cancelScheduledNotification(context: Context, notificationId: Int, title: String, description: String) {
        val intent = Intent(context, ItineraryNotificationReceiver::class.java)
        intent.putExtra("notification_id", notificationId)
        intent.putExtra("notification_title", title)
        intent.putExtra("notification_body", description)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = PendingIntent.getBroadcast(
            context, notificationId, intent,  PendingIntent.FLAG_CANCEL_CURRENT)

        alarmManager.cancel(pendingIntent)

        // Also cancels the PendingIntent built just above, so no live PendingIntent remains for
        // this id.
        pendingIntent.cancel()
    }

    /**
     * delay is an absolute epoch time in milliseconds, because it goes straight to setExact with
     * RTC_WAKEUP; an earlier entry with the same notificationId is replaced both in the
     * AlarmManager and in the stored schedule.
     */
    fun scheduleNotification(context: Context, notificationId: Int, itineraryNotifId: String, delay: Long, itinerary: ActivityTrip, type: String, notificationDate: Date?) {
        val itineraryId = itinerary.id
        // Any trip that is neither an EventTrip nor a TravelTrip, including a SurveyTrip, is
        // recorded as SURVEY_TYPE.
        val activityType = when (itinerary) {
            is EventTrip -> ItineraryNotification.EVENT_TYPE
            is TravelTrip -> ItineraryNotification.TRAVEL_TYPE
            else -> ItineraryNotification.SURVEY_TYPE
        }

        val intent = Intent(context, ItineraryNotificationReceiver::class.java)
        intent.putExtra("notification_id", notificationId)
        intent.putExtra("notification_title", itinerary.name)
        intent.putExtra("itinerary_id", itinerary.id)
        intent.putExtra("notification_type", type)
        //show in minutes or hours or days
        val displayTime = if(itinerary.reminder >= 24*60) {
            val days = (itinerary.reminder.toInt())/60/24
            getPlural(R.plurals.pluralsReminderDays, days)
        }else if(itinerary.reminder in 60..(24 * 60 - 1)) {
            val hours = (itinerary.reminder.toInt())/60
            getPlural(R.plurals.pluralsReminderHours, hours)
        }else {
            getPlural(R.plurals.pluralsReminderMinutes, itinerary.reminder.toInt())
        }
        // displayTime is only used by REMINDER_NOTIF; any unrecognised type gets the fixed
        // fallback text.
        val content = when(type) {
            ItineraryNotification.ALARM_NOTIF -> {
                if(itinerary is SurveyTrip) {
                    "Answer the Survey/Quiz"
                }else {
                    getString(R.string.activity_notification_alert_now)
                }
            }
            ItineraryNotification.FEEDBACK_NOTIF -> {
                String.format(getString(R.string.activity_notification_rate), itinerary.name)
            }
            ItineraryNotification.ATTENDANCE_NOTIF -> {
                getString(R.string.activity_notification_checkIn)
            }
            ItineraryNotification.REMINDER_NOTIF -> {
                String.format(getString(R.string.activity_notification_alert_later), displayTime)
            }
            else -> {
                "Error in notification"
            }
        }
        intent.putExtra("notification_body", content)

        val pendingIntent = PendingIntent.getBroadcast(
            context, notificationId, intent,  PendingIntent.FLAG_CANCEL_CURRENT)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // RTC_WAKEUP wakes the device at the given wall-clock time.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, delay, pendingIntent)

        val itinerarySchedule = UserHelper.itinerarySchedule

        Log.d("NOTIFICATION", "Alarm Manager: $alarmManager")
        Log.d("NOTIFICATION", "itinerarySchedule: ${UserHelper.itinerarySchedule}")

        // Copies the stored list without the entry for this id, then appends the new one, so
        // scheduling the same id twice leaves a single entry.
        val alarmList = mutableListOf<ItineraryNotification>()
        if(itinerarySchedule.alarmList.isNotEmpty()) {
            alarmList.addAll(itinerarySchedule.alarmList.filter { it.notification_id != notificationId })
        }
        //add notification object to the itinerary schedule
        val notification = ItineraryNotification(
            notificationId, itineraryNotifId, itineraryId, activityType, itinerary.name,
            itinerary.description, type, notificationDate
        )
        alarmList.add(notification)
        val newItinerarySchedule = ItineraryNotificationParent()
        newItinerarySchedule.alarmList.addAll(alarmList)
        // A fresh ItineraryNotificationParent is assigned back to UserHelper rather than mutating
        // the object read above.
        UserHelper.itinerarySchedule = newItinerarySchedule
    }

    /**
     * Does nothing when the id is not in the stored schedule, so an alarm that was never recorded
     * there is not cancelled by this call.
     */
    fun deleteNotification(context: Context, notificationId: Int) {
        val itinerarySchedule = UserHelper.itinerarySchedule
        val alarmList = mutableListOf<ItineraryNotification>()
        if(itinerarySchedule.alarmList.isNotEmpty()) {
            Log.d("NOTIF_DELETING", "Already have notifications")
            alarmList.addAll(itinerarySchedule.alarmList)
        }
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        for(notification in alarmList) {
            if(notification.notification_id == notificationId) {
                // Removing from alarmList while iterating over it is only allowed because the loop
                // breaks right after; continuing would throw ConcurrentModificationException.
                alarmList.remove(notification)

                val newItinerarySchedule = ItineraryNotificationParent()
                newItinerarySchedule.alarmList.addAll(alarmList)

                UserHelper.itinerarySchedule = newItinerarySchedule
                Log.d("NOTIF_DELETING", "Deleted from UserHelper: $notificationId")

                Log.d("NOTIF_DELETING", "Statring deleting of Notification manager: $notificationId")
                // The is_delete extra does not affect matching, so this intent with the same
                // component and request code still cancels the scheduled alarm.
                val intent = Intent(context, ItineraryNotificationReceiver::class.java)
                intent.putExtra("notification_id", notificationId)
                intent.putExtra("is_delete", true)

                val pendingIntent = PendingIntent.getBroadcast(
                    context, notificationId, intent,  PendingIntent.FLAG_CANCEL_CURRENT)
                alarmManager.cancel(pendingIntent)
                Log.d("NOTIF_DELETING", "Deleted?")
                break
            }
        }
    }

    /**
     * Unlike scheduleNotification, delay here is relative to now on the elapsed-realtime clock,
     * the alarm is inexact, and nothing is written to the stored schedule.
     */
    fun addNotification(context: Context, notificationId: Int, delay: Long, title: String, message: String) {

        val intent = Intent(context, ItineraryNotificationReceiver::class.java)
        intent.putExtra("notification_id", notificationId)
        intent.putExtra("notification_title", title)
        intent.putExtra("notification_body", message)

        val pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent,  PendingIntent.FLAG_CANCEL_CURRENT)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pendingIntent)
    }
}
