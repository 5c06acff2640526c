/*
 * Runs one chat screen over the shared appStore and a view model. onCreate resolves the
 * conversation id from the intent, seeds the store from a ChatItem when needed, then builds a
 * chatkit adapter whose holders and image loader work from that conversation. Each LiveData result
 * from the view model goes through either(), with an Ignore object for failure and a handler given
 * this activity for success, so handlers can reach binding, adapter, observersList and chatItem.
 * Text, media and voice notes are sent through the view model, while other members' typing comes
 * back from FirebaseHelper into the private typing entity.
 */
package com.belrizo.belrizo.ui.chat.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.devlomi.record_view.OnRecordListener
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.messages.MessageInput
import com.stfalcon.chatkit.messages.MessagesListAdapter
import com.yanzhenjie.album.AlbumFile
import com.belrizo.domain.entities.ChatMessageEntity
import com.belrizo.domain.entities.ConversationEntity
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.databinding.ActivityChatConversationBinding
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.ChatItem
import com.belrizo.belrizo.ui.calls.view.CALL_TO
import com.belrizo.belrizo.ui.calls.view.IS_BROADCAST
import com.belrizo.belrizo.ui.calls.view.VoiceActivity
import com.belrizo.belrizo.ui.chat.adapter.viewholder.CustomIncomingImageMessageVH
import com.belrizo.belrizo.ui.chat.adapter.viewholder.CustomIncomingTextMessageVH
import com.belrizo.belrizo.ui.chat.adapter.viewholder.CustomOutcomingImageMessageVH
import com.belrizo.belrizo.ui.chat.adapter.viewholder.CustomOutcomingTextMessageVH
import com.belrizo.belrizo.ui.chat.adapter.viewholder.IncomingAudioMessageViewHolder
import com.belrizo.belrizo.ui.chat.adapter.viewholder.OutcomingAudioMessageViewHolder
import com.belrizo.belrizo.ui.chat.newgroupchat.view.EDIT_MODE
import com.belrizo.belrizo.ui.chat.newgroupchat.view.IS_TRIP_CHAT
import com.belrizo.belrizo.ui.chat.newgroupchat.view.NewGroupChatActivity
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.ImageUtils
import com.belrizo.belrizo.utils.MessagesUtil
import com.belrizo.belrizo.utils.TypeImage
import java.io.File
import java.util.UUID

/**
 * Content type id registered with MessageHolders for voice notes; the checker matches a message
 * only when the type is this value and its audioPath is non-empty.
 */
const val CONTENT_TYPE_AUDIO: Byte = 111
/**
 * Intent extra keys; EXTRA_CHAT_GROUP_ID is also passed to NewGroupChatActivity when a group is
 * edited.
 */
const val EXTRA_CHAT_GROUP_ID = "chat_group_id"
const val EXTRA_USER_LIST = "extra_user_list"
const val EXTRA_MESSAGE_GROUP = "extra_message_group"
const val EXTRA_ID_SINGLE = "extra_id_single"
const val EXTRA_USER_OR_GROUP = "extra_user_or_group"
const val IS_FROM_HANDLER = "is_from_handler"
const val SOS_MESSAGE = "S.O.S."
const val CCA_REQUEST_CODE = 8877
const val CCA_RESULT_CODE = 7788

/**
 * One conversation: the messages (first page, older pages, new ones, changes), the input for
 * text, photos/videos and voice notes, who is typing, and a call button. Extras: EXTRA_CHAT_GROUP_ID
 * (or a ChatItem under EXTRA_MESSAGE_GROUP), IS_FROM_HANDLER, SOS_MESSAGE (sent once on opening).
 */
class ChatConversationActivity : AppCompatActivity() {

    /**
     * These are internal so that the result handlers built in onCreate, which receive this
     * activity, can read and update them.
     */
    internal lateinit var binding: ActivityChatConversationBinding
    /**
     * Resolved on first use, which happens after super.onCreate, by calling the provider object's
     * invoke operator.
     */
    internal val viewModel by lazy { ChatConversationActivityViewModelProvider(this)() }
    internal lateinit var adapter: MessagesListAdapter<ChatMessageEntity>
    /**
     * Read from appStore by group id in onCreate. It stays null when the store has no entry and no
     * ChatItem extra seeded one, and setUI then returns early.
     */
    internal var chatItem: ConversationEntity? = null

    /**
     * Messages that already have an observer for their later changes.
     */
    internal val observersList = mutableListOf<ChatMessageEntity>()
    /**
     * Who is typing here: this screen's own slot, apart from the chat list row's.
     */
    private val typing = ConversationEntity()

    /**
     * The message picked with a long press, whose receipts btnInfo opens.
     */
    private var selectedMessage: ChatMessageEntity? = null
    /**
     * Non-null only between a successful start() and the next stopRecording. stopRecording clears
     * it before stopping, so a second call returns false.
     */
    private var recorder: MediaRecorder? = null
    /**
     * Cache file of the latest recording, with a new random .m4a name on each start. onFinish
     * sends its path.
     */
    private var audioFile: File? = null

    /**
     * Returns false when the extra is absent.
     */
    fun isFromHandler(): Boolean = intent.getBooleanExtra(IS_FROM_HANDLER, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat_conversation)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        val messageGroup = intent.getParcelableExtra<ChatItem>(EXTRA_MESSAGE_GROUP)
        // An explicit id wins, then the ChatItem's groupId, then an empty string.
        val groupId = intent.getStringExtra(EXTRA_CHAT_GROUP_ID) ?: messageGroup?.groupId ?: ""
        // A group just created may not have reached the store yet.
        if (messageGroup != null && appStore.state.chatItemsMap[groupId] == null) {
            // Only the name, users and picture are copied; every other field keeps
            // ConversationEntity's defaults.
            appStore.state.chatItemsMap[groupId] = ConversationEntity().apply {
                this.groupId = groupId; name = messageGroup.name; users = messageGroup.users; imagePath = messageGroup.image_path
            }
        }
        chatItem = appStore.state.chatItemsMap[groupId]
        viewModel.groupId = groupId

        // Every holder config receives chatItem as its payload, so the view holders can read the
        // conversation while binding.
        val holders = MessageHolders()
            .setIncomingTextConfig(CustomIncomingTextMessageVH::class.java, R.layout.item_custom_incoming_text_message, chatItem)
            .setOutcomingTextConfig(CustomOutcomingTextMessageVH::class.java, R.layout.item_custom_outcoming_text_message, chatItem)
            .setIncomingImageConfig(CustomIncomingImageMessageVH::class.java, R.layout.item_custom_incoming_image_message, chatItem)
            .setOutcomingImageConfig(CustomOutcomingImageMessageVH::class.java, R.layout.item_custom_outcoming_image_message, chatItem)
            .registerContentType(CONTENT_TYPE_AUDIO,
                IncomingAudioMessageViewHolder::class.java, chatItem, R.layout.item_custom_incoming_audio_message,
                OutcomingAudioMessageViewHolder::class.java, chatItem, R.layout.item_custom_outcoming_audio_message,
                MessageHolders.ContentChecker<ChatMessageEntity> { message, type -> type == CONTENT_TYPE_AUDIO && message.audioPath.isNotEmpty() })
        // UserHelper.uid decides which messages are outgoing. The image loader forwards to
        // loadImage, where the payload is used as the message key.
        adapter = MessagesListAdapter(UserHelper.uid, holders) { imageView, url, payload -> loadImage(imageView, url, payload) }
        binding.messagesList.adapter = adapter
        // The selection stays until the next long press replaces it.
        adapter.setOnMessageLongClickListener { message ->
            selectedMessage = message
            binding.tvMsgSelected.text = message.textMessage
            binding.btnInfo.visibility = View.VISIBLE
        }
        binding.btnInfo.setOnClickListener {
            val message = selectedMessage ?: return@setOnClickListener
            startActivity(Intent(this, MessageInfoActivity::class.java)
                .putExtra(MESSAGE_ID, message.messageId)
                .putExtra(CONVERSATION_ID, groupId)
                .putExtra(IS_AN_USER, chatItem?.isChatGroup() == false && groupId != UserHelper.tripId))
        }

        // Failures go to the Ignore objects; successes go to handlers that hold this activity.
        viewModel.onConversationsChangeResult.observe(this, Observer {
            it.either(IgnoreConversationFailure, ConversationChangeHandler(this))
        })
        viewModel.getListenersResult.observe(this, Observer {
            it.either(IgnoreRemoveObserversFailure, FinishWhenObserversRemoved(this))
        })
        viewModel.getInitialMessagesResult.observe(this, Observer {
            it.either(IgnoreInitialMessagesFailure, InitialMessagesHandler(this))
        })
        viewModel.setObserverNewMessagesResult.observe(this, Observer {
            it.either(IgnoreNewMessageFailure, NewMessageHandler(this))
        })
        viewModel.onMessageChangeResult.observe(this, Observer {
            it.either(IgnoreMessageChangeFailure, MessageChangeHandler(this))
        })
        // The picked media arrives as Any; only AlbumFile values are sent, by their path.
        viewModel.mutableFile.observe(this, Observer { file -> (file as? AlbumFile)?.let { viewModel.sendMedia(it.path) } })

        // NoCreateChatAction discards the id. updateButton is true so the call button is bound
        // here.
        setUI(updateButton = true, onCreateChat = NoCreateChatAction)
        initInput(groupId)

        // Starts the conversation-change updates that reach ConversationChangeHandler.
        viewModel.initConversationListener()
        // The flag tells whether a request was made. When it is true, nothing is added here and
        // the first page comes through getInitialMessagesResult.
        viewModel.getInitialMessages(groupId) { requested ->
            // Already fetched once: show what the store holds, newest first.
            if (!requested) {
                val cached = appStore.state.chatMessagesMap[groupId]?.values?.toList() ?: emptyList()
                // With reverse false, the list goes in as sorted, newest first; for example,
                // timestamps 10, 30, 20 end up as 30, 20, 10.
                adapter.addToEnd(cached.sortedWith(NewestTimestampFirstComparator<ChatMessageEntity>()), false)
            }
        }
        viewModel.setObserverNewMessages(groupId)
        intent.getStringExtra(SOS_MESSAGE)?.let { viewModel.messageSOS(it) }
    }

    private fun initInput(groupId: String) {
        // Returning true lets chatkit clear the field after the text is handed to the view model.
        binding.inputMessage.setInputListener { input ->
            viewModel.onSendMessage(input.toString())
            true
        }
        // The picked file returns through mutableFile, which onCreate observes; the callback here
        // does nothing.
        binding.inputMessage.setAttachmentsListener { viewModel.onImageAddClick(this) { } }
        // Publishes this user's typing state for the group. Other members' state comes back
        // through observeConversationTyping into typing.
        binding.inputMessage.setTypingListener(object : MessageInput.TypingListener {
            override fun onStartTyping() = FirebaseHelper.instance.setUserTyping(groupId, true)
            override fun onStopTyping() = FirebaseHelper.instance.setUserTyping(groupId, false)
        })
        // typing calls these methods. A start rebuilds the label from typing's current users each
        // time, so a change in who is typing is shown.
        typing.typingUsersChanged = object : MessageInput.TypingListener {
            override fun onStartTyping() {
                binding.typingMembers.text = MessagesUtil.getUsersTypingText(this@ChatConversationActivity, typing)
                binding.typingMembers.visibility = View.VISIBLE
            }

            override fun onStopTyping() {
                binding.typingMembers.visibility = View.GONE
            }
        }
        FirebaseHelper.instance.observeConversationTyping(groupId, typing)

        binding.recordButton.setRecordView(binding.recordView)
        binding.recordView.setOnRecordListener(object : OnRecordListener {
            override fun onStart() = startRecording()
            // Cancelled and sub-second recordings are stopped and released, and nothing is sent.
            override fun onCancel() { stopRecording() }
            override fun onLessThanSecond() { stopRecording() }
            override fun onFinish(recordTime: Long) {
                // Sends only when a recording was running and stopped cleanly. If permission was
                // missing or the start failed, recorder is null and nothing is sent.
                if (stopRecording()) viewModel.sendAudio(audioFile?.path, recordTime)
            }
        })
        binding.btnBackPressed.setOnClickListener { onBackPressed() }
    }

    /**
     * Shows the conversation's name, picture and state; updateButton also (re)binds the call
     * button. onCreateChat is told the conversation id.
     */
    fun setUI(updateButton: Boolean, onCreateChat: (String) -> Unit) {
        // With no conversation, nothing is shown and onCreateChat is not called.
        val conversation = chatItem ?: return
        // The first member other than the current user, or empty when there is none.
        val partner = conversation.getPartners(UserHelper.uid).firstOrNull() ?: ""
        // The trip chat is handled as a group even when isChatGroup() is false.
        if (conversation.isChatGroup() || conversation.groupId == UserHelper.tripId) {
            // An empty name falls back to the trip's name.
            viewModel.setChatName(conversation.name.ifEmpty { UserHelper.tripData.name })
            CommonUtils.loadGroupImage(conversation.imagePath, binding.ivChatImage)
            binding.ivStatusChC.visibility = View.GONE
            // A group chat or the trip chat is edited from its picture or its name.
            val edit = View.OnClickListener { editGroup(conversation) }
            binding.ivChatImage.setOnClickListener(edit)
            binding.tvUserChatName.setOnClickListener(edit)
        } else {
            val user = UserHelper.tripUserByKey(partner)
            viewModel.setChatName(conversation.name.ifEmpty { user.name })
            ImageUtils.loadProfileImageLocal(partner, binding.ivChatImage)
            CommonUtils.setStatus(user, binding.ivStatusChC, 3)
        }
        // In an admin channel only admins write.
        val readOnly = conversation.adminChannel && !CommonUtils.userIsAdmin()
        binding.labelIsAdminChannel.visibility = if (readOnly) View.VISIBLE else View.GONE
        binding.inputMessage.visibility = if (readOnly) View.GONE else View.VISIBLE
        // The record button follows the input's visibility, so voice notes are also blocked in a
        // read-only channel.
        binding.recordButton.visibility = binding.inputMessage.visibility
        if (updateButton) {
            binding.btnCall.setOnClickListener {
                val group = conversation.isChatGroup() || conversation.groupId == UserHelper.tripId
                startActivity(Intent(this, VoiceActivity::class.java)
                    .putExtra(CALL_TO, if (group) "chat_${conversation.groupId}" else partner)
                    .putExtra(IS_BROADCAST, group))
            }
        }
        // The id is passed even when updateButton is false.
        onCreateChat(conversation.groupId)
    }

    private fun editGroup(conversation: ConversationEntity) {
        startActivity(Intent(this, NewGroupChatActivity::class.java)
            .putExtra(EDIT_MODE, true)
            .putExtra(IS_TRIP_CHAT, conversation.groupId == UserHelper.tripId)
            .putExtra(EXTRA_CHAT_GROUP_ID, conversation.groupId)
            .putExtra("actual_invited_users_is", HashMap(conversation.users.filterKeys { it != UserHelper.uid })))
    }

    /**
     * Chat pictures are kept under the message id; one not yet kept is fetched first.
     */
    private fun loadImage(imageView: ImageView, url: String?, payload: Any?) {
        // A payload that is not a String leaves the view untouched.
        val key = payload as? String ?: return
        // The stored file is used first. Otherwise the image is downloaded only when a URL exists,
        // and the view is filled only if saving succeeds.
        if (ImageUtils.getFileImagePath(key, TypeImage.CHAT).exists()) {
            ImageUtils.loadImageByType(key, imageView, TypeImage.CHAT)
        } else if (!url.isNullOrEmpty()) {
            ImageUtils.saveChatImage(this, key, url) { saved -> if (saved) ImageUtils.loadImageByType(key, imageView, TypeImage.CHAT) }
        }
    }

    private fun startRecording() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Without permission, this press only requests it and records nothing, so the user
            // must press again after granting.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 0)
            return
        }
        audioFile = File(cacheDir, "${UUID.randomUUID()}.m4a")
        val rec = MediaRecorder()
        // Any failure in setup or start releases the recorder and leaves recorder null, so later
        // stop calls return false.
        try {
            rec.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(audioFile?.path)
                prepare()
                start()
            }
            recorder = rec
        } catch (e: Exception) {
            rec.release()
        }
    }

    /**
     * Returns whether a recording was stopped.
     */
    private fun stopRecording(): Boolean {
        val current = recorder ?: return false
        recorder = null
        return try {
            // stop() throws a RuntimeException when no valid data was captured, for example when
            // it is called right after start; that case counts as not stopped.
            current.stop()
            true
        } catch (e: RuntimeException) {
            false
        } finally {
            // The recorder is released whether or not the stop succeeded.
            current.release()
        }
    }

    /**
     * Back stops the conversation's listeners first; the activity closes once they are removed.
     */
    override fun onBackPressed() {
        // super.onBackPressed is not called here. Typing observation is also stopped in onDestroy.
        FirebaseHelper.instance.stopObservingTyping(viewModel.groupId, typing)
        // Falls back to the view model's id when no conversation entity was found.
        viewModel.stopListeners(chatItem?.groupId ?: viewModel.groupId)
    }

    override fun onDestroy() {
        // Stops and releases a recording that is still running when the screen goes away.
        stopRecording()
        FirebaseHelper.instance.stopObservingTyping(viewModel.groupId, typing)
        super.onDestroy()
    }
}
