/*
 * Shows one in-app notification banner in a PopupWindow at the top of a root view. The banner can
 * describe a Firestore change to a trip item, a chat message or a push payload. Every caller
 * shares one lazily created instance, so make() first dismisses any visible banner, then inflates
 * a fresh layout, sets title, text and tap action from the data, and picks the animation; the
 * caller must then call show(). show() posts the popup onto the root view and schedules an
 * auto-dismiss. Both deferred steps check that the popup they captured is still the current one,
 * so callbacks left over from a replaced banner do nothing. Tapping the banner dismisses it, opens
 * a detail screen for activities and posts, then runs the caller's callback.
 */
package com.belrizo.belrizo.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.google.firebase.firestore.DocumentChange
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.ChatMessageEntity
import com.belrizo.domain.entities.FeedTrip
import com.belrizo.domain.entities.FlightTrip
import com.belrizo.domain.entities.PollTrip
import com.belrizo.domain.entities.PostTrip
import com.belrizo.domain.entities.SurveyTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.calls.fcm.MessageNotification
import com.belrizo.belrizo.calls.fcm.NotificationArgs
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Birthday
import com.belrizo.belrizo.ui.feed.view.FeedDetailActivity
import com.belrizo.belrizo.ui.itinerary.view.FlightDetailActivity
import com.belrizo.belrizo.ui.itinerary.view.ItineraryDetailActivity
import com.belrizo.belrizo.ui.itinerary.view.SurveyQuizActivity
import com.belrizo.belrizo.ui.profile.view.ProfileActivity
import com.belrizo.belrizo.utils.CommonUtils

class NotificationView {
    /**
     * Passed to PopupWindow as its focusable flag. With false, the popup does not take input focus
     * from the screen beneath it.
     */
    private var isFocusable: Boolean = false
    /**
     * Set true by show() and false by dismissBanner(). The posted show step checks it, so a banner
     * dismissed before that step runs never appears.
     */
    private var showBanner: Boolean = false
    private var bannerView: View? = null
    private var rootView: View? = null
    private var popupWindow: PopupWindow? = null
    private var gravity: Int = Gravity.TOP
    private var animationStyle: Int = 0
    /**
     * The auto-dismiss delay in milliseconds, so 6000 closes the banner after six seconds. A value
     * of zero or less turns auto-dismiss off.
     */
    private var duration: Int = 6000
    /**
     * Set only by setLayout(). Reading it earlier throws UninitializedPropertyAccessException, so
     * the string lookups depend on make() having run first.
     */
    lateinit var context: Context

    companion object {
        const val TOP = Gravity.TOP

        /**
         * One shared instance for the whole process, so at most one banner is tracked and each
         * make() call reconfigures it.
         */
        private val instance: NotificationView by lazy {
            NotificationView()
        }

        fun make(
            view: View,
            data: Any,
            type: DocumentChange.Type,
            onClick: (notification: Any) -> Unit = {}
        ): NotificationView {
            // Closes the old popup before popupWindow can be replaced; otherwise the old window
            // would lose its last reference while still on screen.
            if (instance.showBanner) {
                instance.dismissBanner()
            }
            instance.rootView = view
            // The layout is inflated with a null parent, so the XML root's layout params are not
            // applied; the PopupWindow's MATCH_PARENT by WRAP_CONTENT size decides the banner's
            // size.
            instance.setLayout(view.context, R.layout.layout_notification_snack)
            instance.setData(data, type, onClick)
            instance.setAnimationStyle()
            return instance
        }
    }

    fun setLayout(ctx: Context, layout: Int) {
        this.context = ctx
        this.bannerView = LayoutInflater.from(context).inflate(layout, null)
    }

    fun setData(data: Any, type: DocumentChange.Type, onClick: (notification: Any) -> Unit) {
        // Types not listed here get an empty description, but getTypeTitle still gives them a
        // title.
        bannerView?.let { view ->
            val labelDescription: String = when (data) {
                is ActivityTrip -> getTypeDescriptionActivity(data, type)
                is PollTrip -> getTypeDescriptionPoll(data, type)
                is PostTrip -> getTypeDescriptionFeed(data, type)
                is ChatMessageEntity -> data.textMessage
                is NotificationArgs -> view.context.getString(CommonUtils.getNotificationResource(data.bodyLocalizationKey))
                is MessageNotification -> data.body
                else -> ""
            }
            view.findViewById<TextView>(R.id.labelNotificationType).text = getTypeTitle(data)
            view.findViewById<TextView>(R.id.labelNotificationDescription).text = labelDescription
            view.setOnClickListener {
                dismissBanner()

                // Only ActivityTrip and PostTrip navigate from here. Every type, these two
                // included, is then passed to onClick.
                when (data) {
                    is ActivityTrip -> openActivityDetail(data)
                    is PostTrip -> openPostDetail(data)
                }

                onClick(data)
            }
        }
    }

    private fun getTypeTitle(dataObject: Any): String {

        // This resource is worked out for every type but only used in the last branch below. Chat
        // messages and MessageNotification return their own text instead.
        val titleResource: Int = when (dataObject) {
            is ActivityTrip -> R.string.notification_title_itinerary
            is FeedTrip -> R.string.notification_title_feed
            is NotificationArgs -> CommonUtils.getNotificationResource(dataObject.titleLocalizationKey)
            else -> R.string.notification_label
        }

        return if (dataObject is ChatMessageEntity) {
            // Looks up the conversation by the message's groupId in the app store state. A group
            // chat shows "sender @ group name:"; a direct or unknown conversation shows just
            // "sender:".
            val conversation = appStore.state.chatItemsMap[dataObject.groupId]

            if (conversation?.isChatGroup() == true) {
                "${UserHelper.tripUserByKey(dataObject.sender).firstName()} @ ${conversation.name}:"
            } else {
                "${UserHelper.tripUserByKey(dataObject.sender).firstName()}:"
            }

        } else if (dataObject is MessageNotification) {
            dataObject.title
        } else {
            context.getString(titleResource)
        }
    }

    private fun getTypeDescriptionActivity(activityTrip: ActivityTrip, typeEvent: DocumentChange.Type): String {

        // The when covers all three change types, so it needs no else. A MODIFIED change whose
        // activity has deleted set gets the canceled text, the same as REMOVED.
        val resource: Int = when (typeEvent) {
            DocumentChange.Type.ADDED ->
                R.string.notification_itinerary_new
            DocumentChange.Type.MODIFIED ->
                if (!activityTrip.deleted) {
                    R.string.notification_itinerary_modified
                } else {
                    R.string.notification_itinerary_canceled
                }
            DocumentChange.Type.REMOVED ->
                R.string.notification_itinerary_canceled
        }

        val result: String = context.getString(resource)

        // Fills the resource's placeholder with the activity name. String.format ignores extra
        // arguments, so a resource without a placeholder comes out unchanged.
        return String.format(result, activityTrip.name)
    }

    private fun getTypeDescriptionFeed(post: PostTrip, typeEvent: DocumentChange.Type): String {

        val resource: Int = when (typeEvent) {
            DocumentChange.Type.ADDED ->
                R.string.notification_feed_post_new
            DocumentChange.Type.MODIFIED ->
                R.string.notification_post_comment
            else -> {
                // REMOVED and any other change fall back to the generic label. Formatting it with
                // the post text leaves it unchanged if it has no placeholder.
                R.string.notification_label
            }
        }

        val result: String = context.getString(resource)

        return "${String.format(result, post.text)}"
    }

    private fun getTypeDescriptionPoll(poll: PollTrip, typeEvent: DocumentChange.Type): String {

        val resource: Int = when (typeEvent) {
            DocumentChange.Type.ADDED ->
                R.string.notification_feed_poll_new
            else -> {
                // Only newly ADDED polls get their own message; modified or removed polls show the
                // generic label.
                R.string.notification_label
            }
        }

        val result: String = context.getString(resource)

        return "${String.format(result, poll.question)}"
    }

    fun dismissBanner() {
        // Does nothing when no popup has been created yet; showBanner is cleared either way.
        popupWindow?.dismiss()
        showBanner = false
    }

    fun show() {
        showBanner = true
        // show() creates a new PopupWindow each time. That is what lets the identity checks below
        // tell this popup from one created later.
        popupWindow = PopupWindow(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, isFocusable)
        popupWindow?.animationStyle = animationStyle
        val popup = popupWindow
        // The show step is posted to the root view's queue so it runs on the UI thread once the
        // view is attached. It is skipped if the banner was dismissed or replaced in the meantime.
        rootView?.post {
            if (showBanner && popup === popupWindow) {
                popup?.showAtLocation(rootView, gravity, 0, 0)
            }
        }
        autoDismiss(duration)
    }

    private fun setAnimationStyle() {
        animationStyle = R.style.NotificationAnimationTop
    }

    private fun autoDismiss(duration: Int) {
        if (duration > 0) {
            val popup = popupWindow
            // Handler() with no argument binds to the calling thread's Looper, so show() must run
            // on a thread that has one. A timer left from an earlier banner sees a different
            // popupWindow and does nothing.
            Handler().postDelayed(
                { if (popup === popupWindow) dismissBanner() }, duration.toLong()
            )
        }
    }

    private fun openActivityDetail(activity: ActivityTrip) {

        // Subtypes are checked before the fallback. For example, a FlightTrip opens
        // FlightDetailActivity with its id under "activity_id", while an activity matching none of
        // the checks opens ItineraryDetailActivity.
        if (activity is FlightTrip) {

            val data = Bundle()
            data.putString("activity_id", activity.id)

            goIntent(FlightDetailActivity::class.java, data)
        }
        else if(activity is Birthday){

            // A Birthday opens the profile of the user whose key is userId. The user object itself
            // is passed as the extra, not an id.
            val user = UserHelper.tripUserByKey(activity.userId)

            val intent = Intent(context, ProfileActivity::class.java)
            intent.putExtra("extra_profile_data", user)
            context.startActivity(intent)
        }
        else if(activity is SurveyTrip){
            val data = Bundle()
            data.putString("activity_id", activity.id)

            goIntent(SurveyQuizActivity::class.java, data)
        }
        else {

            val data = Bundle()
            data.putString("activity_id", activity.id)

            goIntent(ItineraryDetailActivity::class.java, data)
        }

    }

    private fun openPostDetail(feed: PostTrip) {
        val data = Bundle()
        // The post id is passed under "extra_feed_data", while the activity screens receive their
        // id under "activity_id".
        data.putString("extra_feed_data", feed.id)

        goIntent(FeedDetailActivity::class.java, data)
    }

}
