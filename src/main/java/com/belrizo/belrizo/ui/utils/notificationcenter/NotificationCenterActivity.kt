/*
 * Shows stored notifications newest first under New, Today and Earlier headers, lets rows be
 * swiped away and marks everything seen two seconds after opening. onCreate turns the groups into
 * one flat list of header strings, each followed by its notifications, which the adapter and the
 * swipe helper share. The delayed runnable sets seen on those same notification objects, saves
 * them as JSON in shared preferences and posts them to UserHelper.notificationList.
 */
package com.belrizo.belrizo.ui.utils.notificationcenter

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.belrizo.belrizo.AppCore
import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.NCNotification
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.notificationcenter.adapter.NCNAdapter
import com.belrizo.belrizo.ui.utils.notificationcenter.utils.SwipeToDeleteNotif
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.DateUtils

class NotificationCenterActivity : AppCompatActivity() {

    /**
     * Created along with the activity on the main thread, so the seen runnable runs on that
     * thread.
     */
    private val handlerSeen = Handler()
    private val adapter by lazy {
        NCNAdapter {

        }
    }

    /**
     * Builds the runnable that marks every given notification seen, overwrites the stored
     * listNotifications JSON with the whole list and publishes it with postValue, which may be
     * called from any thread.
     */
    private fun runnableMarkSeen(listNotif: MutableList<NCNotification>) = Runnable {
        for (notification in listNotif) {
            notification.seen = true
        }
        val gson = Gson()
        val json = gson.toJson(listNotif)
        val editor = AppCore.getInstance().getSharedPreferences("com.belrizo.belrizo.notifications", Context.MODE_PRIVATE).edit()
        editor.putString("listNotifications", json)
        editor.apply()
        UserHelper.notificationList.postValue(listNotif)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        setContentView(R.layout.activity_notification_center)

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        val toolbar: Toolbar = findViewById(R.id.toolbarNCenter)
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<RecyclerView>(R.id.rvNotifications).adapter = adapter

        val databaseNotifications = CommonUtils.getNotificationList()
        val groupedNotifications = databaseNotifications.sortedByDescending { it.receivedDate }
        val groupedMap = mutableMapOf<String, MutableList<NCNotification>>()

        for (notification: NCNotification in groupedNotifications) {
            // Unseen notifications go to New whatever their date; seen ones go to Today when
            // isTodayOrEarlier returns 0, to Earlier when it returns 1, and otherwise to an
            // empty-named group that is never shown.
            val groupName = when {
                !notification.seen -> "New"
                DateUtils.isTodayOrEarlier(notification.receivedDate.time) == 0 -> "Today"
                DateUtils.isTodayOrEarlier(notification.receivedDate.time) == 1 -> "Earlier"
                else -> ""
            }
            groupedMap.getOrPut(groupName) { mutableListOf() }.add(notification)
        }

        val notificationsList = mutableListOf<Any>()

        // mutableMapOf keeps insertion order, so headers follow the first notification of each
        // group in the newest-first list: if the newest one is seen and from today while an older
        // one is unseen, Today comes before New.
        groupedMap.forEach { (groupName, notifications) ->
            when (groupName) {
                "New" -> {
                    notificationsList.add(groupName)
                    notifications.sortedByDescending { it.receivedDate }
                            .forEach { notificationsList.add(it) }
                }
                "Today" -> {
                    notificationsList.add(groupName)
                    notifications.sortedByDescending { it.receivedDate }
                            .forEach { notificationsList.add(it) }
                }
                "Earlier" -> {
                    notificationsList.add(groupName)
                    notifications.sortedByDescending { it.receivedDate }
                            .forEach { notificationsList.add(it) }
                }
            }
        }
        val itemTouchHelper = ItemTouchHelper(SwipeToDeleteNotif(this, databaseNotifications, notificationsList, adapter))
        itemTouchHelper.attachToRecyclerView(findViewById(R.id.rvNotifications))
        adapter.setList(notificationsList)
        // Passes the full stored list, so notifications in the hidden empty-named group are marked
        // seen too.
        handlerSeen.postDelayed(runnableMarkSeen(databaseNotifications), 2000L)
    }

    override fun onSupportNavigateUp(): Boolean {
        this.onBackPressed()
        return true
    }
}
