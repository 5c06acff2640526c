/*
 * Drives one chat conversation screen. It starts the domain use cases that stream conversation
 * changes, the first and older pages of messages, and new messages, and it republishes each use
 * case's result LiveData as a property for the view to observe. Paging reads and updates the
 * conversation entity kept in appStore.state.chatItemsMap, so getInitialMessages has to run before
 * getMoreMessages has a cursor to page from. Outgoing text, images and audio all go through
 * MessagesUtil.sendMessageByGroupId using the groupId field, and media is uploaded through
 * FirebaseHelper before its message is sent. The image picker hands its pick back through
 * mutableFile and theSuccess rather than returning a value.
 */
package com.belrizo.belrizo.ui.chat.viewmodel

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.belrizo.domain.usecases.ChatMessagesParams
import com.belrizo.domain.usecases.ChatMessageChangeParams
import com.belrizo.domain.usecases.ConversationsChangeParams
import com.belrizo.domain.usecases.GetInitialMessagesParams
import com.belrizo.domain.usecases.GetMessagesListeners
import com.belrizo.domain.usecases.ObserverNewMessagesParams
import com.belrizo.domain.usecases.OnChatMessagesChangeUseCase
import com.belrizo.domain.usecases.OnGetInitialMessagesUseCase
import com.belrizo.domain.usecases.OnSingleConversationChangeUseCase
import com.belrizo.domain.usecases.OnStopConversationListenerUseCase
import com.belrizo.domain.usecases.SetObserverNewMessagesUseCase
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.base.BaseViewModel
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.utils.MessagesUtil
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget
import java.util.UUID

class ChatConversationViewModel(
    private val onSingleConversationChangeUseCase: OnSingleConversationChangeUseCase,
    private val onGetInitialMessagesUseCase: OnGetInitialMessagesUseCase,
    private val setObserverNewMessagesUseCase: SetObserverNewMessagesUseCase,
    private val onChatMessagesChangeUseCase: OnChatMessagesChangeUseCase,
    private val getMessagesListenersUseCase: GetMessagesListeners,
    private val onStopConversationListenerUseCase: OnStopConversationListenerUseCase
) : BaseViewModel() {

    /**
     * Receives the AlbumFile picked in onImageAddClick, typed as Any?, so observers get the file
     * once the picker returns; albumFile keeps a private copy of the same pick.
     */
    val mutableFile = MutableLiveData<Any?>()
    private var albumFile: AlbumFile? = null

    val chatName = MutableLiveData<String>()

    val errorData = MutableLiveData<String>()

    /**
     * This is the conversation every send method targets. It starts empty, and the send methods
     * read it instead of taking a parameter, so it must be assigned before any message is sent.
     */
    var groupId = ""

    /**
     * onImageAddClick stores the caller's callback here when a picture is chosen. This class never
     * invokes it.
     */
    var theSuccess: ((url: String) -> Unit)? = null

    /**
     * Each of these properties exposes a use case's result stream unchanged. The matching method
     * below starts the use case, and its outcome arrives here rather than as a return value.
     */
    val getInitialMessagesResult =
        onGetInitialMessagesUseCase.result
    val setObserverNewMessagesResult =
        setObserverNewMessagesUseCase.result
    val onMessageChangeResult =
        onChatMessagesChangeUseCase.result
    val getListenersResult =
        getMessagesListenersUseCase.result
    val onConversationsChangeResult =
        onSingleConversationChangeUseCase.result

    /**
     * Does nothing for a null id. Otherwise it calls the stop use case with an empty argument,
     * then runs the listeners use case for this group and trip, whose outcome appears in
     * getListenersResult.
     */
    fun stopListeners(groupId: String?) {
        groupId?.let {
            onStopConversationListenerUseCase("")
            getMessagesListenersUseCase(ChatMessagesParams(it, UserHelper.tripId))
        }
    }

    fun initConversationListener() {
        onSingleConversationChangeUseCase(ConversationsChangeParams(UserHelper.tripId, UserHelper.uid))
    }

    /**
     * Fetches the first page only once per conversation entity. The listener gets true when a
     * fetch starts and false when one has already run. If groupId is null or missing from
     * chatItemsMap, the listener is never called at all.
     */
    fun getInitialMessages(groupId: String?, listener: ((show: Boolean) -> Unit)) {
        groupId?.let {
            appStore.state.chatItemsMap[groupId]?.let { conversationEntity ->

                Log.d("MESSAGES_INITIAL", "groupId: $groupId")

                if (!conversationEntity.hasFetchedMessages) {
                    listener(true)

                    // The flag is set before the request is made. A second call therefore takes
                    // the else branch even if the first request has not returned yet.
                    conversationEntity.hasFetchedMessages = true
                    // The first page is 20 messages counted back from the newest one the chat list
                    // received, or from the conversation's lastMessageReceived once paging began.
                    val lastMessageReceived = conversationEntity.lastMessageReceived
                        .ifEmpty { MessagesUtil.getLastMessageReceived(groupId)?.messageId ?: "" }
                    // getMoreMessages uses the same use case with a page of 10.
                    onGetInitialMessagesUseCase(GetInitialMessagesParams(
                        groupId,
                        UserHelper.tripId,
                        lastMessageReceived,
                        20
                    ))
                } else {
                    listener(false)
                }

            }

        }

    }

    /**
     * Requests the next 10 older messages, counted back from the entity's lastMessageReceived with
     * no fallback, so it relies on that cursor being filled after the first page. Results arrive
     * in getInitialMessagesResult, the same stream as the first page.
     */
    fun getMoreMessages(groupId: String?) {
        groupId?.let {
            appStore.state.chatItemsMap[groupId]?.let { conversationEntity ->
                Log.d("MESSAGES_GET_MORE", "groupId: $groupId")

                val lastMessageReceived = conversationEntity.lastMessageReceived
                onGetInitialMessagesUseCase(GetInitialMessagesParams(
                    groupId,
                    UserHelper.tripId,
                    lastMessageReceived,
                    10
                ))

            }
        }
    }

    /**
     * Starts the stream of new messages for this group on the current trip. A null id is ignored.
     */
    fun setObserverNewMessages(groupId: String?) {
        groupId?.let {
            Log.d("NEW_MSG_OBS", "groupId: $groupId")

            setObserverNewMessagesUseCase(ObserverNewMessagesParams(it, UserHelper.tripId))
        }
    }

    /**
     * Watches changes to this group's messages starting from messageId; updates arrive in
     * onMessageChangeResult.
     */
    fun setObserverOldMessages(groupId: String?, messageId: String) {
        groupId?.let {
            onChatMessagesChangeUseCase(ChatMessageChangeParams(
                groupId,
                UserHelper.tripId,
                messageId
            ))
        }
    }

    /**
     * A text message is sent with an empty media path and a duration of 0.
     */
    fun onSendMessage(textMessage: String) {
        MessagesUtil.sendMessageByGroupId(groupId, textMessage, "", 0)
    }

    /**
     * Uploads the local file under a fresh random UUID key, then sends a message carrying the path
     * the upload returns. A null or empty path does nothing, and success is never called in that
     * case.
     */
    fun sendMedia(path: String?, success: (messageId: String) -> Unit) {
        val key = UUID.randomUUID().toString()

        path?.let {
            if (it.isNotEmpty()) {
                FirebaseHelper.instance.uploadChatImageCompressToFirebaseStorage(
                    key,
                    it,
                    groupId
                ) { pathImage ->
                    MessagesUtil.sendMessageByGroupId(groupId, "", pathImage, 0)
                    // success receives the upload key, not the uploaded path, and runs only after
                    // the send call.
                    success.invoke(key)
                }
            }
        }
    }

    /**
     * Follows the same upload-then-send flow as the overload above, without a completion callback.
     */
    fun sendMedia(path: String?) {
        val key = UUID.randomUUID().toString()

        path?.let {
            if (it.isNotEmpty()) {
                FirebaseHelper.instance.uploadChatImageCompressToFirebaseStorage(
                    key,
                    it,
                    groupId
                ) { pathImage ->
                    MessagesUtil.sendMessageByGroupId(groupId, "", pathImage, 0)
                }
            }
        }
    }

    /**
     * Uses the same upload call as images and forwards the caller's duration with the uploaded
     * path instead of 0.
     */
    fun sendAudio(path: String?, duration: Long) {
        val key = UUID.randomUUID().toString()

        path?.let {
            if (it.isNotEmpty()) {
                FirebaseHelper.instance.uploadChatImageCompressToFirebaseStorage(
                    key,
                    it,
                    groupId
                ) { pathImage ->
                    MessagesUtil.sendMessageByGroupId(groupId, "", pathImage, duration)
                }
            }
        }
    }

    /**
     * The SOS text goes out as an ordinary text message to groupId.
     */
    fun messageSOS(msg: String) {
        onSendMessage(msg)
    }

    fun setChatName(name: String?) {
        chatName.value = name
    }

    /**
     * Opens a single-choice gallery in a 3-column grid with the camera enabled, tinted with the
     * app's feed background colour. The activity is passed both as the Album host and as the
     * styling context.
     */
    fun onImageAddClick(context: AppCompatActivity, success: (url: String) -> Unit) {
        Album.album(context as Activity)
            .singleChoice()
            .widget(
                Widget.newLightBuilder(context)
                    .title(context.getString(R.string.label_select_image_one))
                    .statusBarColor(
                        ContextCompat.getColor(
                            context,
                            R.color.bgFeedContent
                        )
                    )
                    .toolBarColor(
                        ContextCompat.getColor(
                            context,
                            R.color.bgFeedContent
                        )
                    )
                    .navigationBarColor(
                        ContextCompat.getColor(
                            context,
                            android.R.color.transparent
                        )
                    )
                    .mediaItemCheckSelector(
                        Color.BLACK,
                        ContextCompat.getColor(context, R.color.bgFeedContent)
                    )
                    .bucketItemCheckSelector(
                        Color.BLACK,
                        ContextCompat.getColor(context, R.color.bgFeedContent)
                    )
                    .buttonStyle(
                        Widget.ButtonStyle.newLightBuilder(context)
                            .setButtonSelector(Color.BLACK, Color.BLACK)
                            .build()
                    )
                    .build()
            )
            .camera(true)
            .cameraVideoQuality(1)
            .cameraVideoLimitDuration(180000L)
            .columnCount(3)
            .filterSize {
                false
            }
            .filterMimeType {
                false
            }
            .afterFilterVisibility(true)
            .onResult { result ->
                albumFile = result.first()
                // Only the first picked item is kept and published. The caller's callback is saved
                // next to it instead of being called.
                mutableFile.value = albumFile
                theSuccess = success
            }
            .onCancel {

            }
            .start()
    }

    /**
     * Finishes the hosting activity. The clicked view's context must be an AppCompatActivity, or
     * the cast throws.
     */
    val onBackClick = View.OnClickListener { v ->
        val context = v.context as AppCompatActivity

        context.finish()
    }
}
