/*
 * Backs the chat list screen. It starts use cases that watch the trip's conversations and the seen
 * state of a group's messages, exposing their LiveData unchanged. It also decides whether tapping
 * "new message" opens NewChatActivity or raises openDialogLiveData for the screen to show a
 * dialog. The trip id and user id are read from UserHelper at the moment each call is made.
 */
package com.belrizo.belrizo.ui.chat.viewmodel

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.belrizo.domain.usecases.ChatMessagesParams
import com.belrizo.domain.usecases.ChatMessagesParamsForQuery
import com.belrizo.domain.usecases.ConversationsChangeParams
import com.belrizo.domain.usecases.OnConversationsChangeUseCase
import com.belrizo.domain.usecases.OnGetSeenMessagesQueryUseCase
import com.belrizo.domain.usecases.OnGetSeenMessagesUseCase
import com.belrizo.belrizo.base.BaseViewModel
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.chat.newchat.view.NEW_CHAT_REQUEST_CODE
import com.belrizo.belrizo.ui.chat.newchat.view.NewChatActivity
import com.belrizo.belrizo.utils.CommonUtils

class ChatViewModel(
    private val onConversationsChangeUseCase: OnConversationsChangeUseCase,
    private val onGetSeenMessagesUseCase: OnGetSeenMessagesUseCase,
    private val onGetSeenMessagesQueryUseCase: OnGetSeenMessagesQueryUseCase

) : BaseViewModel(){

    /**
     * Starts false and becomes true only when a non-admin taps new message under chat setting 1.
     * This class never resets it.
     */
    val openDialogLiveData = MutableLiveData<Boolean>(false)

    val onConversationChangeResult =
        onConversationsChangeUseCase.result
    val onConversationChangeState =
        onConversationsChangeUseCase.state
    val onSeenMessagesResult =
        onGetSeenMessagesUseCase.result
    val onSeenMessagesQueryResult =
        onGetSeenMessagesQueryUseCase.result

    /**
     * Under chat setting 0 or 2 anyone may start a chat, and under 1 only admins may; any other
     * value does nothing. The activity result goes to the fragment that hosts the view, under
     * NEW_CHAT_REQUEST_CODE. findFragment throws if the view is not inside a fragment.
     */
    val onNewMessage = View.OnClickListener { view ->

        when(UserHelper.tripData.chat_settings) {
            2 -> {
                val intent = Intent(view.context, NewChatActivity::class.java)
                FragmentManager.findFragment<Fragment>(view).startActivityForResult(intent, NEW_CHAT_REQUEST_CODE)
            }
            1 -> {
                if (CommonUtils.userIsAdmin()) {
                    val intent = Intent(view.context, NewChatActivity::class.java)
                    FragmentManager.findFragment<Fragment>(view).startActivityForResult(intent, NEW_CHAT_REQUEST_CODE)
                } else {
                    openDialogLiveData.value = true
                }
            }
            0 -> {
                val intent = Intent(view.context, NewChatActivity::class.java)
                FragmentManager.findFragment<Fragment>(view).startActivityForResult(intent, NEW_CHAT_REQUEST_CODE)
            }
        }
    }

    /**
     * Watches the current trip's conversations for the current user. Updates arrive in both
     * onConversationChangeResult and onConversationChangeState.
     */
    fun initConversationObserver() {
        onConversationsChangeUseCase(ConversationsChangeParams(
            UserHelper.tripId,
            UserHelper.uid
        ))
    }

    /**
     * Seen-message results for this group on the current trip arrive in onSeenMessagesResult.
     */
    fun initGetSeenMessages(chatGroupId: String) {

        onGetSeenMessagesUseCase(ChatMessagesParams(
            chatGroupId,
            UserHelper.tripId,
        ))
    }

    /**
     * Passes the caller's seenMessagesMap together with the current uid. Results arrive in
     * onSeenMessagesQueryResult.
     */
    fun initGetSeenMessagesQuery(chatGroupId: String, seenMessagesMap: HashMap<String, String>) {
        onGetSeenMessagesQueryUseCase(ChatMessagesParamsForQuery(
            chatGroupId,
            UserHelper.tripId,
            seenMessagesMap,
            UserHelper.uid
        ))
    }
}
