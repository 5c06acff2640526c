/*
 * Schedules, reschedules and cancels local notifications for a user's itinerary items, keeping
 * them in step with the notification records in UserHelper's itinerary schedule. For each item,
 * scheduleItineraryPushNotification works out the wanted fire dates and compares them with the
 * stored records for the same item id through checkIfItsScheduled, which cancels any record whose
 * date no longer matches. It then asks NotificationHelper to schedule only what is still
 * unscheduled and lies in the future. Each new notification gets a numeric id from notificationId
 * that avoids stored ids, and a text key built from its type and the item id. The stored schedule
 * must be loaded before any public method runs, since every one of them dereferences it with !!.
 */
package com.belrizo.belrizo.helper

import android.content.Context
import android.util.Log

import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.EventTrip
import com.belrizo.domain.entities.SurveyTrip
import com.belrizo.domain.entities.TravelTrip
import com.belrizo.belrizo.extension.addMinutes
import com.belrizo.belrizo.extension.reduceMinutes
import com.belrizo.belrizo.extension.withTimeZone
import com.belrizo.belrizo.model.ItineraryNotification
import com.belrizo.belrizo.utils.DateUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Holds no fields of its own; the only state it reads is the stored schedule in UserHelper, and
 * the only state it changes goes through NotificationHelper.
 */
object ItineraryHelper {

    /**
     * Surveys get a single alarm at the survey date. Other items are handled only if they are
     * group items or list the current uid, and have a non-empty time zone id; otherwise nothing is
     * scheduled or cancelled.
     */
    fun scheduleItineraryPushNotification(context: Context, itinerary: ActivityTrip) {
        Log.e("NOTIFICATIONS: ", "${itinerary.name}, displayTime: ${itinerary.startDate}")
        if (itinerary is SurveyTrip) {
            val date = Date(itinerary.date.time).withTimeZone(
                TimeZone.getDefault()
            )
            var notifiedAlarmSurvey = false
            // Check Alarm
            val alarmsList = UserHelper.getItinerarySchedule()!!.alarmList
            val alarms = ArrayList<ItineraryNotification>()
            alarms.addAll(alarmsList)
            // If several stored alarm records match this survey, the flag keeps the result of the
            // last one, and each record with a different date is cancelled as the loop passes it.
            for (itineraryNotification in alarms) {
                if (itineraryNotification.itenerary_id.equals(itinerary.id) && itineraryNotification.notif_type == ItineraryNotification.ALARM_NOTIF) {
                    notifiedAlarmSurvey =
                        checkIfItsScheduled(context, itineraryNotification, date)
                }
            }

            //set timezone

            val currentDate = Calendar.getInstance().time
            val sdf = SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.getDefault())
            sdf.timeZone = TimeZone.getDefault()

            val alarmDateToBeSchedule = date.time

            // A survey date that has already passed is never scheduled, and one whose stored alarm
            // has an equal date is not scheduled again.
            if (date.after(currentDate) && !notifiedAlarmSurvey) {
                val notificationId = notificationId()
                Log.d(
                    "NOTIFICATIONS: ",
                    "NEW SURVEY Alarm, ID: $notificationId \nDate: $date"
                )
                NotificationHelper.scheduleNotification(
                    context,
                    notificationId,
                    notificationItinId(itinerary.id, ItineraryNotification.ALARM_NOTIF),
                    alarmDateToBeSchedule,
                    itinerary,
                    ItineraryNotification.ALARM_NOTIF,
                    date
                )
            }
        } else {

            val conditionToGenerateNotification =
                itinerary.isGroup() || itinerary.users.containsKey(UserHelper.getUid())

            if (conditionToGenerateNotification && itinerary.timeZone.id.isNotEmpty()) {
                var notifiedReminder = false
                var notifiedFeedback = false
                var notifiedAttendance = false
                var notifiedAlarm = false

                // Throws a NullPointerException if the schedule has not been loaded.
                val itineraryNotifications = UserHelper.getItinerarySchedule()!!
                val notifications = ArrayList<ItineraryNotification>()
                notifications.addAll(itineraryNotifications.alarmList)

                // Subtracts the reminder minutes from the start, so an event at 10:00 with a
                // reminder of 15 gives 09:45. Item types other than events and travels fall back
                // to the current moment.
                val reminderDateToBeSchedule: Date = when (itinerary) {
                    is EventTrip -> Date(itinerary.location.date.time)
                        .withTimeZone(TimeZone.getDefault()).reduceMinutes(itinerary.reminder)
                    is TravelTrip -> DateUtils.getTravelDateAsTimeZone(itinerary, false)
                        .reduceMinutes(itinerary.reminder)
                    else -> Date()
                }

                val alarmDateToBeSchedule: Date = when (itinerary) {
                    is EventTrip -> Date(itinerary.location.date.time)
                        .withTimeZone(TimeZone.getDefault())
                    is TravelTrip -> DateUtils.getTravelDateAsTimeZone(itinerary, false)
                    else -> Date()
                }

                // For an event, the feedback date is the start plus the duration, so 10:00 with a
                // duration of 90 gives 11:30. A duration of 0 or less gives null, and so does any
                // type other than event or travel.
                val feedbackDateToBeSchedule: Date? = when (itinerary) {
                    is EventTrip -> (
                            if (itinerary.duration > 0) Date(itinerary.location.date.time).withTimeZone(
                                TimeZone.getDefault()
                            )
                                .addMinutes(itinerary.duration)
                            else null

                            )
                    is TravelTrip -> DateUtils.getTravelDateAsTimeZone(
                        itinerary,
                        true
                    )
                    else -> null
                }

                // Attendance records are compared against the alarm date because attendance is
                // scheduled at the start time. A stored record whose date differs from the new one
                // is cancelled here, and its flag stays false so that it is scheduled again below.
                for (itineraryNotification in notifications) {
                    if (itineraryNotification.itenerary_id.equals(itinerary.id)) {
                        when (itineraryNotification.notif_type) {
                            ItineraryNotification.FEEDBACK_NOTIF -> {
                                notifiedFeedback =
                                    checkIfItsScheduled(context, itineraryNotification, feedbackDateToBeSchedule)
                            }
                            ItineraryNotification.REMINDER_NOTIF -> {
                                notifiedReminder =
                                    checkIfItsScheduled(context, itineraryNotification, reminderDateToBeSchedule)
                            }
                            ItineraryNotification.ALARM_NOTIF -> {
                                notifiedAlarm =
                                    checkIfItsScheduled(context, itineraryNotification, alarmDateToBeSchedule)
                            }
                            ItineraryNotification.ATTENDANCE_NOTIF -> {
                                notifiedAttendance =
                                    checkIfItsScheduled(context, itineraryNotification, alarmDateToBeSchedule)
                            }
                        }
                    }
                }

                //set timezone

                val currentDate = Calendar.getInstance().time
                val sdf = SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.getDefault())
                sdf.timeZone = TimeZone.getDefault()

                // For an event with no positive duration, the date becomes the moment this line
                // runs, while the time computed next for that case is 0.
                val finalFeedbackDateToBeSchedule: Date? = when (itinerary) {
                    is EventTrip -> (when {
                        itinerary.duration <= 0 -> Date()
                        else -> feedbackDateToBeSchedule
                    })
                    is TravelTrip -> feedbackDateToBeSchedule
                    else -> Date()
                }

                // The negative fallback, 0 minus the current time, is used only when the date is
                // null, and that case never reaches scheduling, because the feedback block below
                // requires a non-null date.
                val feedbackTimeToBeSchedule: Long = when (itinerary) {
                    is EventTrip -> (when {
                        itinerary.duration > 0 -> finalFeedbackDateToBeSchedule?.time ?: (0 - currentDate.time)
                        else -> 0
                    })
                    is TravelTrip -> finalFeedbackDateToBeSchedule?.time ?: (0 - currentDate.time)
                    else -> 0
                }

                // Minutes are turned into milliseconds: a reminder of 15 gives 15 * 1000 * 60 =
                // 900000 ms, so an alarm at 10:00 yields a trigger at 09:45.
                val reminderTimeToBeSchedule = alarmDateToBeSchedule.time - itinerary.reminder * 1000 * 60

                // The gate checks the alarm date, not the reminder time, so a reminder whose
                // trigger is already past can still be passed on while the start lies ahead. A
                // reminder of 0 or less means no reminder.
                if (alarmDateToBeSchedule.after(currentDate) && itinerary.reminder > 0 && !notifiedReminder) {
                    val notificationId = notificationId()
                    Log.d(
                        "NOTIFICATIONS: ",
                        "NEW Reminder, ID: $notificationId \nDate: $reminderDateToBeSchedule"
                    )
                    NotificationHelper.scheduleNotification(
                        context,
                        notificationId,
                        notificationItinId(itinerary.id, ItineraryNotification.REMINDER_NOTIF),
                        reminderTimeToBeSchedule,
                        itinerary,
                        ItineraryNotification.REMINDER_NOTIF,
                        reminderDateToBeSchedule
                    )
                }

                when {
                    // Only the first matching branch of this when runs. While attendance is on and
                    // not yet scheduled, no alarm is scheduled in the same call.
                    alarmDateToBeSchedule.after(currentDate) && itinerary.attendance && !notifiedAttendance -> {
                        val notificationId = notificationId()
                        Log.d(
                            "NOTIFICATIONS: ",
                            "NEW Attendance, ID: $notificationId \nDate: $reminderDateToBeSchedule"
                        )
                        NotificationHelper.scheduleNotification(
                            context,
                            notificationId,
                            notificationItinId(itinerary.id, ItineraryNotification.ATTENDANCE_NOTIF),
                            alarmDateToBeSchedule.time,
                            itinerary,
                            ItineraryNotification.ATTENDANCE_NOTIF,
                            alarmDateToBeSchedule
                        )
                    }
                    alarmDateToBeSchedule.after(currentDate) && itinerary.alarm && !notifiedAlarm -> {
                        val notificationId = notificationId()
                        Log.d(
                            "NOTIFICATIONS: ",
                            "NEW Alarm, ID: $notificationId \nDate: $reminderDateToBeSchedule"
                        )
                        NotificationHelper.scheduleNotification(
                            context,
                            notificationId,
                            notificationItinId(itinerary.id, ItineraryNotification.ALARM_NOTIF),
                            alarmDateToBeSchedule.time,
                            itinerary,
                            ItineraryNotification.ALARM_NOTIF,
                            alarmDateToBeSchedule
                        )
                    }
                }
                // Feedback needs all four conditions: no matching stored record, a non-null date,
                // a date after the current moment, and the item's feedback flag set.
                if (!notifiedFeedback && finalFeedbackDateToBeSchedule != null) {
                    if (finalFeedbackDateToBeSchedule.after(currentDate) && itinerary.feedback) {
                        val notificationId = notificationId()
                        Log.d(
                            "NOTIFICATIONS: ",
                            "NEW Feedback, ID: $notificationId \nDate: $reminderDateToBeSchedule"
                        )
                        NotificationHelper.scheduleNotification(
                            context,
                            notificationId,
                            notificationItinId(itinerary.id, ItineraryNotification.FEEDBACK_NOTIF),
                            feedbackTimeToBeSchedule,
                            itinerary,
                            ItineraryNotification.FEEDBACK_NOTIF,
                            feedbackDateToBeSchedule
                        )
                    }
                }
            }
        }
    }

    /**
     * Dates are compared with equals, so two Dates holding the same millisecond count as equal and
     * two nulls also count as the same. On a mismatch the stored notification is cancelled, using
     * id 0 when the record is null, and false is returned so that the caller schedules it again.
     * The stored record list itself is not changed here.
     */
    private fun checkIfItsScheduled(
        context: Context,
        itineraryNotification: ItineraryNotification?,
        notificationDate: Date?
    ): Boolean {
        val sameDate = notificationDate == itineraryNotification?.notificationDate
        Log.d(
            "NOTIFICATIONS:",
            "Checking: ${itineraryNotification?.itinerary_notification_id}\n" +
                    "Equal date: $sameDate || old date: ${itineraryNotification?.notificationDate} || new date: $notificationDate"
        )
        if (!sameDate) {
            Log.d(
                "NOTIFICATIONS:",
                "Staring deleting of notification:\n" +
                        "ID -> ${itineraryNotification?.itinerary_notification_id}\n" +
                        "Name ->${itineraryNotification?.itenerary_name}\n" +
                        "with old date: ${itineraryNotification?.notificationDate}"
            )
            NotificationHelper.deleteNotification(context, itineraryNotification?.notification_id ?: 0)
        }
        return sameDate
    }

    private fun validateEqualsDate(itineraryEndingDate: Date?, itineraryNotification: ItineraryNotification?, notifiactionDate: Date?): Boolean {
        val typeNotif: String? = itineraryNotification?.notif_type
        return when (itineraryEndingDate) {
            null -> true
            itineraryNotification?.notificationDate -> true
            else -> when (typeNotif) {
                ItineraryNotification.FEEDBACK_NOTIF -> false
                ItineraryNotification.REMINDER_NOTIF -> false
                ItineraryNotification.ALARM_NOTIF -> false
                ItineraryNotification.ATTENDANCE_NOTIF -> false
                else -> true
            }
        }
    }

    /**
     * Cancels, through NotificationHelper, every stored notification whose itinerary id matches
     * the given id. Records for other items are left alone.
     */
    fun removePushNotification(context: Context, itineraryId: String) {
        val textTitle = "Method removePushNotification"
        Log.d("NOTIFICATIONS: ", textTitle)
        val itineraryNotifications = UserHelper.getItinerarySchedule()
        for (list in itineraryNotifications!!.alarmList) {
            if (list.itenerary_id.equals(itineraryId)) {
                NotificationHelper.deleteNotification(context, list.notification_id)
                Log.d("NOTIFICATIONS: ", "removed? " + list.notification_id)
            }
        }
    }


    /**
     * Cancels every notification in the stored schedule, whatever its itinerary or type.
     */
    fun removeAllNotifications(context: Context) {
        val textTitle = "removing all notifications"
        Log.d("NOTIFICATIONS: ", textTitle)
        val itineraryNotifications = UserHelper.getItinerarySchedule()
        for (list in itineraryNotifications!!.alarmList) {
            NotificationHelper.deleteNotification(context, list.notification_id)
            Log.d("NOTIFICATIONS: ", "removed: " + list.notification_id)
        }
    }

    /**
     * Builds an Int from the current day of month, minute, second and millisecond ("mm" is
     * minutes, not month). For example, day 05, minute 07, second 09 and ms 123 give "050709123",
     * which becomes 50709123. An id that a stored notification holds, as one scheduled in the same
     * millisecond or a month before, is passed over for the next free one. The largest value,
     * 315959999, still fits in an Int.
     */
    private fun notificationId(): Int {
        val date = Date()
        val annotation = "ddmmssSSS"
        val sdf = SimpleDateFormat(annotation, Locale.US)
        var id = sdf.format(date).toInt()
        val storedIds = UserHelper.itinerarySchedule.alarmList.map { it.notification_id }
        // Each step adds 1, so if 50709123 is already stored, 50709124 is tried next, and so on
        // until an unused value is found.
        while (id in storedIds) id++
        return id
    }

    // Return the itinerary Notification id
    private fun notificationItinId(itineraryId: String, notifType: String): String {
        // Joins the type and the item id with a hyphen, so type T and id 42 give "T-42". The same
        // item therefore gets a different key for each notification type.
        return "$notifType-$itineraryId"
    }
}
