/*
 * Shows who has read one chat message, finding it in appStore by the conversation and message ids
 * sent from the conversation screen. For a one-to-one chat it reveals a single-reader layout and
 * writes the read time when exactly one other reader exists. Otherwise it builds a mixed list for
 * SeenByMessageInfoAdapter: a header and reader rows, then a header and rows for members who have
 * not read it. If an id is missing or the message is not in the store, only the toolbar and an
 * empty list are shown.
 */
package com.belrizo.belrizo.ui.chat.view

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.HeaderStandard
import com.belrizo.belrizo.ui.chat.adapter.MessageInfo
import com.belrizo.belrizo.ui.chat.adapter.SeenByMessageInfoAdapter
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.DateUtils
import java.util.Date

/**
 * Keys filled by ChatConversationActivity's info button.
 */
const val CONVERSATION_ID = "conversation_id"
const val IS_AN_USER = "isAnUser"
const val MESSAGE_ID = "message_id"

class MessageInfoActivity : AppCompatActivity() {

    private val adapter by lazy { SeenByMessageInfoAdapter() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_info)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val mToolbar = findViewById<Toolbar>(R.id.toolbarChD)
        setSupportActionBar(mToolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        window.statusBarColor = ContextCompat.getColor(this, R.color.blackHalfTransparent)
        ThemeColors(this)
        val messageId = intent?.extras?.getString(MESSAGE_ID)
        val conversationId = intent?.extras?.getString(CONVERSATION_ID)
        // A missing extra reads as false, which selects the group list.
        val isAnUser = intent?.extras?.getBoolean(IS_AN_USER) ?: false
        val rvChatSeens = findViewById<RecyclerView>(R.id.rvChatSeens)
        rvChatSeens.adapter = adapter
        if(messageId != null && conversationId != null){
            val message = appStore.state.chatMessagesMap[conversationId]?.get(messageId)
            if(message != null){
                findViewById<TextView>(R.id.messageText)?.text = message.textMessage
                findViewById<TextView>(R.id.tvMsgDate)?.text = DateUtils.getSlashDateByDate(message.createdAt)
                findViewById<TextView>(R.id.tvMsgHour)?.text = DateUtils.getHourByDate(message.createdAt)
                if(isAnUser){
                    findViewById<LinearLayout>(R.id.layoutOneUser).visibility = View.VISIBLE
                    val list = arrayListOf<Any>()
                    // seens maps a user key to a read time; the current user's own entry is
                    // skipped.
                    message.seens.forEach {(key, value) ->
                            if(key != UserHelper.uid){
                            val u = UserHelper.tripUserByKey(key)
                            list.add(MessageInfo(u, value))
                        }
                    }
                    // The date is written only when exactly one other reader exists.
                    if(list.size == 1){
                        val item = list[0] as MessageInfo
                        findViewById<TextView>(R.id.labelDate).text = DateUtils.getSlashDateByDate(Date(item.date)) +"\n"+ DateUtils.getHourByTimeStamp(item.date.toDouble())
                    }

                }else{
                    val list = arrayListOf<Any>()
                    // Starts from every user key in the store, minus the current user. Readers are
                    // removed below, so the rest are unread; for example, users A, B and C with C
                    // current and seens {A, C} leave param {A} and usersList {B}.
                    val usersList = appStore.state.usersMap.entries.associate { it.key to true }.keys.toMutableList()
                    usersList.remove(UserHelper.uid)
                    val param = hashMapOf<String, Long>()
                    param.putAll(message.seens)
                    param.remove(UserHelper.uid)
                    param.keys.forEach {
                        usersList.remove(it)
                    }

                    // The header count is param.size, which excludes the current user. The header
                    // is added whenever seens is non-empty, so when only the current user has read
                    // the message it shows 0.
                    if(message.seens.isNotEmpty()){
                        list.add(HeaderStandard(true,param.size,false))
                        message.seens.forEach{(key, value) ->
                            if(key != UserHelper.uid){
                                val u = UserHelper.tripUserByKey(key)
                                list.add(MessageInfo(u,value))
                            }
                        }
                    }

                    list.add(HeaderStandard(false,usersList.size,false))

                    usersList.forEach {
                        if(it != UserHelper.uid){
                            val u = UserHelper.tripUserByKey(it)
                            // Unread members are listed with 0 as their time.
                            list.add(MessageInfo(u,0))
                        }
                    }
                    list.forEach {
                        Log.e("SEENBY", it.toString())
                    }
                    adapter.setData(list)
                }
            }
        }
    }

    /**
     * The toolbar's up arrow behaves like back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
