/*
 * Handles Firebase Cloud Messaging pushes and token refreshes. Each data message is first offered
 * to the Twilio Voice SDK, and call invites and cancellations go by intent to
 * IncomingCallNotificationService. Any other data message that has a notification part is handled
 * only while the app is visible. It becomes an NCNotification, is appended to the list from
 * CommonUtils, is saved as JSON in shared preferences and is posted to the UserHelper observers.
 * The location keys in the data are only logged.
 */
package com.belrizo.belrizo.calls.fcm

import android.content.Intent
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.belrizo.belrizo.AppCore
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.base.NotificationData
import com.belrizo.belrizo.calls.classes.IncomingCallNotificationService
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.NCNotification
import com.belrizo.belrizo.utils.CommonUtils
import com.twilio.voice.CallException
import com.twilio.voice.CallInvite
import com.twilio.voice.CancelledCallInvite
import com.twilio.voice.MessageListener
import com.twilio.voice.Voice
import java.util.Date

/**
 * As a FirebaseMessagingService subclass, its callbacks are invoked by the Firebase messaging
 * library, not by app code.
 */
class VoiceFirebaseMessagingServiceKt : FirebaseMessagingService() {

  private val TAG = "VoiceFCMServiceKt"

  override fun onCreate() {
    super.onCreate()
  }

  /**
   * A message with an empty data map is ignored entirely, even if it carries a notification part.
   * notificationDate is taken once, so any record built here shares that arrival time.
   */
  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    Log.d(TAG, "Received onMessageReceived()")
    Log.d(TAG, "Bundle data: " + remoteMessage.data)
    Log.d(TAG, "From: " + remoteMessage.from)

    // Check if message contains a data payload.
    val notificationDate = Date()
    if (remoteMessage.data.isNotEmpty()) {
      // handleMessage returns true only for Twilio Voice payloads, and in that case it calls back
      // this listener with either an invite or a cancellation.
      val valid = Voice.handleMessage(this, remoteMessage.data, object : MessageListener {
        override fun onCallInvite(callInvite: CallInvite) {
          // Milliseconds cast to Int keep only the low 32 bits, so the id can be negative. It
          // becomes the incoming call notification id.
          val notificationId = System.currentTimeMillis().toInt()
          handleInvite(callInvite, notificationId)
        }

        override fun onCancelledCallInvite(cancelledCallInvite: CancelledCallInvite,
          callException: CallException?) {
          handleCanceledCallInvite(cancelledCallInvite)
        }
      })

      // The message is not Twilio Voice SDK related
      if (!valid) {
        Log.e(TAG, "The message was not a valid Twilio Voice SDK payload: " +
          remoteMessage.data)
        Log.e(TAG, "Notification: " + remoteMessage.notification)


        // Records are built only while at least one activity is started. A message that arrives in
        // the background is not stored here.
        if(isAppVisible()) {
          Log.e(TAG, "App en foreground")

          val notificationList = CommonUtils.getNotificationList()

          // The keys are tested in the order activity, post, poll. For example, a payload with
          // both post_id and poll_id is stored as a post.
          if(remoteMessage.data[NotificationKeyActivity] != null ||  remoteMessage.data[NotificationKeyPost] != null || remoteMessage.data[NotificationKeyPoll] != null) {
            Log.e(TAG, "Primer if")
            if(remoteMessage.notification != null) {
              val notification = NCNotification()
              notification.receivedDate = notificationDate

              // Activity records keep only their type and date, with no args, sender or id in
              // extraData.
              if (remoteMessage.data[NotificationKeyActivity] != null) {
                notification.notificationType = NotificationKeyActivity

              } else if(remoteMessage.data[NotificationKeyPost] != null) {

                notification.notificationType = NotificationKeyPost
                // Only the first title and body localization argument is kept, and a missing key
                // or argument becomes an empty string. The !! relies on the null check above.
                val args = NotificationArgs(remoteMessage.notification!!.titleLocalizationKey ?: "", remoteMessage.notification!!.titleLocalizationArgs?.firstOrNull() ?: "", remoteMessage.notification!!.bodyLocalizationKey ?: "", remoteMessage.notification!!.bodyLocalizationArgs?.firstOrNull() ?: "")
                notification.extraData.put("args", args)
                notification.extraData.put("sender", remoteMessage.data[NotificationKeySender] ?: "")
                notification.extraData.put(NotificationKeyPost, remoteMessage.data[NotificationKeyPost]?: "")

              } else {
                notification.notificationType = NotificationKeyPoll
                val args = NotificationArgs(remoteMessage.notification!!.titleLocalizationKey ?: "", remoteMessage.notification!!.titleLocalizationArgs?.firstOrNull() ?: "", remoteMessage.notification!!.bodyLocalizationKey ?: "", remoteMessage.notification!!.bodyLocalizationArgs?.firstOrNull() ?: "")
                notification.extraData.put("args", args)
                notification.extraData.put("sender", remoteMessage.data[NotificationKeySender] ?: "")
                notification.extraData.put(NotificationKeyPoll, remoteMessage.data[NotificationKeyPoll]?: "")
              }
              // The whole list is serialized again with Gson and replaces the JSON stored under
              // listNotifications. Mode 0 is MODE_PRIVATE, and apply writes asynchronously.
              notificationList.add(notification)
              val adapter = Gson().toJson(notificationList)
              val sharedPref = AppCore.instance.getSharedPreferences("com.belrizo.belrizo.notifications", 0)
              with(sharedPref.edit()) {
                putString("listNotifications", adapter)
                apply()
              }

              UserHelper.notificationList.postValue(notificationList)

            }
            // Otro tipo de notificaciones que no tienen que ver con actividades
          } else if(remoteMessage.data[NotificationKeyChat] != null) {
            Log.e(TAG, "es CHat")
            // If the user is already viewing this conversation, the method returns. Nothing is
            // stored, and the location keys further down are not checked either.
            if(appStore.state.currentChatOpen == remoteMessage.data[NotificationKeyChat]) {
              // El chat ya está abierto
              return
            } else {
              if(remoteMessage.notification != null) {
                val notification = NCNotification()
                notification.receivedDate = notificationDate
                notification.notificationType = NotificationKeyChat
                notification.extraData.put(NotificationKeyChat, remoteMessage.data[NotificationKeyChat] ?: "")
                notification.extraData.put("title", remoteMessage.notification?.title ?: "")
                notification.extraData.put("body", remoteMessage.notification?.body ?: "")

                val messageNot = MessageNotification(remoteMessage.data[NotificationKeyChat] ?: "", remoteMessage.notification?.title ?: "", remoteMessage.notification?.body ?: "")
                // Chat messages are also posted to externalNotification as an ADDED change that
                // carries the conversation id, title and body.
                UserHelper.externalNotification.postValue(NotificationData(DocumentChange.Type.ADDED, messageNot))
                notificationList.add(notification)
                val adapter = Gson().toJson(notificationList)
                val sharedPref = AppCore.instance.getSharedPreferences("com.belrizo.belrizo.notifications", 0)
                with(sharedPref.edit()) {
                  putString("listNotifications", adapter)
                  apply()
                }

                UserHelper.notificationList.postValue(notificationList)
              }
              // Hay que notificar que hay un chat diferente
              Log.e(TAG, "Es un chat diferente")
            }
          } else {
            // Otro tipo de notificaciones
            Log.e(TAG, "Else")

            if(remoteMessage.notification != null) {
              val notification = NCNotification()
              notification.receivedDate = notificationDate
              Log.e(TAG, "hay notif!!!")
              // A message without any of the activity, post, poll or chat keys is stored as type
              // other with only its localization args. The same args are also posted to
              // externalNotification.
              notification.notificationType = "other"
              val args = NotificationArgs(remoteMessage.notification!!.titleLocalizationKey ?: "", remoteMessage.notification!!.titleLocalizationArgs?.firstOrNull() ?: "", remoteMessage.notification!!.bodyLocalizationKey ?: "", remoteMessage.notification!!.bodyLocalizationArgs?.firstOrNull() ?: "")
              notification.extraData.put("args", args)

              notificationList.add(notification)
              val adapter = Gson().toJson(notificationList)
              val sharedPref = AppCore.instance.getSharedPreferences("com.belrizo.belrizo.notifications", 0)
              with(sharedPref.edit()) {
                putString("listNotifications", adapter)
                apply()
              }

              UserHelper.notificationList.postValue(notificationList)
              UserHelper.externalNotification.postValue(NotificationData(DocumentChange.Type.ADDED, args))

            }
          }

        }

        // This is reached for every non-Twilio data message, whether or not the app is visible,
        // except when an open chat returned early.
        Log.e(TAG, "Silent Notification")


        // The body runs only when the key's value is "true".
        if (remoteMessage.data["force_location"] == "true") {
          Log.e(TAG, "Force location")
        }

        // Any value, even an empty string, enters this branch.
        if (remoteMessage.data["ping_location"] != null) {
          Log.e(TAG, "Ping location")
        }
      }
    }
  }

  /**
   * The broadcast intent carries no extras, so a receiver gets no token from it.
   */
  override fun onNewToken(token: String) {
    super.onNewToken(token)
    Log.d(TAG, "OnNewToken")

    val intent = Intent("ACTION_FCM_TOKEN")
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
  }


  /**
   * The action string and extra keys are the only link to IncomingCallNotificationService. The
   * cancel handler below uses the same pattern.
   */
  private fun handleInvite(callInvite: CallInvite, notificationId: Int) {
    val intent = Intent(this, IncomingCallNotificationService::class.java)
    intent.action = "ACTION_INCOMING_CALL"
    intent.putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId)
    intent.putExtra("INCOMING_CALL_INVITE", callInvite)
    startService(intent)
  }

  private fun handleCanceledCallInvite(cancelledCallInvite: CancelledCallInvite) {
    val intent = Intent(this, IncomingCallNotificationService::class.java)
    intent.action = "ACTION_CANCEL_CALL"
    intent.putExtra("CANCELLED_CALL_INVITE", cancelledCallInvite)
    startService(intent)
  }


  /**
   * This is true in STARTED or RESUMED of the process-wide lifecycle, which ProcessLifecycleOwner
   * reports while any activity is started.
   */
  private fun isAppVisible(): Boolean {
    return ProcessLifecycleOwner
      .get()
      .lifecycle
      .currentState
      .isAtLeast(Lifecycle.State.STARTED)
  }

}

/**
 * These are the data-payload keys read by onMessageReceived. The post and poll keys also name the
 * extraData entries that hold their ids.
 */
private const val NotificationKeyChat: String = "conversation_id"

private const val NotificationKeyPost: String = "post_id"

private const val NotificationKeyActivity: String = "activity_id"

private const val NotificationKeySender: String = "sender_id"

private const val NotificationKeyPoll: String = "poll_id"
