/*
 * Binds one notification row with three pieces of text: a header of the app name plus a freshness
 * label, a type title, and a description chosen by notificationType. The whole row also calls the
 * listener when clicked. Poll and post descriptions look up the trip by id in the app store's
 * current feedTripList. Chat rows read body and title straight from extraData. For "other",
 * localization keys in an args map become string resources through CommonUtils.
 */
package com.belrizo.belrizo.ui.utils.notificationcenter.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.internal.LinkedTreeMap
import com.belrizo.domain.entities.PollTrip
import com.belrizo.domain.entities.PostTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.calls.fcm.NotificationArgs
import com.belrizo.belrizo.extension.getString
import com.belrizo.belrizo.getAppStore
import com.belrizo.belrizo.model.NCNotification
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.DateUtils
import kotlinx.android.synthetic.main.item_notification_center.view.*

class NCNItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(notification: NCNotification, listener: (NCNotification) -> Unit) = with(itemView) {
        // Unseen notifications always read New. Seen ones are labelled from isTodayOrEarlier: 0
        // gives Today, 1 gives Earlier, and any other result gives an empty label.
        val subTitle = if (!notification.seen) {
            "New"
        } else {
            when {
                DateUtils.isTodayOrEarlier(notification.receivedDate.time) == 0 -> "Today"
                DateUtils.isTodayOrEarlier(notification.receivedDate.time) == 1 -> "Earlier"
                DateUtils.isTodayOrEarlier(notification.receivedDate.time) == 2 -> ""
                else -> ""
            }
        }

        // A seen notification from today renders as "<app name> • Today".
        titleNotification.text = "${getString(R.string.app_name)} \u2022 $subTitle"
        labelNotificationType.text = getTypeTitle(context, notification)

        // Stays empty for any type not matched below.
        var description = ""
        when (notification.notificationType) {
            NotificationKeyActivity -> {
                description = "temporal"
            }
            NotificationKeyPoll -> {
                val notifPoll = context.getString(R.string.notification_feed_poll_new)
                // The poll is looked up by id in the current feed state; one absent from it (deleted
                // since) is formatted with an empty question.
                val poll = getAppStore().state.feedTripList.firstOrNull { it.id == notification.extraData[NotificationKeyPoll] }
                // The as? cast also gives an empty question when the id matches a trip that is not
                // a PollTrip.
                description = String.format(notifPoll, (poll as? PollTrip)?.question ?: "")
            }
            NotificationKeyPost -> {
                val notifPost = context.getString(R.string.notification_feed_post_new)
                val post = getAppStore().state.feedTripList.firstOrNull { it.id == notification.extraData[NotificationKeyPost] }
                // A missing post, or a trip that is not a PostTrip, leaves the text empty.
                description = String.format(notifPost, (post as? PostTrip)?.text ?: "")
            }
            NotificationKeyChat -> {
                // Throws if body is absent or is not a String.
                description = notification.extraData["body"] as String
            }
            "other" -> {
                // Expects args as a Gson LinkedTreeMap; each absent key falls back to an empty
                // string.
                val args = notification.extraData["args"] as LinkedTreeMap<String, String>
                val notificationArgs = NotificationArgs(
                        args["titleLocalizationKey"] ?: "",
                        args["titleLocalizationArg"] ?: "",
                        args["bodyLocalizationKey"] ?: "",
                        args["bodyLocalizationArg"] ?: ""
                )

                // Only the body key feeds the description; CommonUtils maps it to a resource id,
                // which is resolved in the row's context.
                description = context.getString(CommonUtils.getNotificationResource(notificationArgs.bodyLocalizationKey))
            }
        }
        labelNotificationDescription.text = description
        setOnClickListener { listener.invoke(notification) }
    }

    // Resolves the title shown above the description: itinerary for activity, feed for poll and
    // post, a resource chosen from the title key for "other", and the generic label for anything
    // else.
    private fun getTypeTitle(context: Context, notification: NCNotification): String {
        val typeTitle = when (notification.notificationType) {
            NotificationKeyActivity -> R.string.notification_title_itinerary
            NotificationKeyPoll -> R.string.notification_title_feed
            NotificationKeyPost -> R.string.notification_title_feed
            "other" -> {
                val args = notification.extraData["args"] as LinkedTreeMap<String, String>
                val notificationArgs = NotificationArgs(
                        args["titleLocalizationKey"] ?: "",
                        args["titleLocalizationArg"] ?: "",
                        args["bodyLocalizationKey"] ?: "",
                        args["bodyLocalizationArg"] ?: ""
                )
                CommonUtils.getNotificationResource(notificationArgs.titleLocalizationKey)
            }
            NotificationKeyChat -> {
                // Chat skips resource lookup and returns the title plus a colon, e.g. "Trip:". A
                // missing title renders as "null:".
                return "${notification.extraData["title"]}:"
            }
            else -> R.string.notification_label
        }

        return context.getString(typeTitle)
    }
}
