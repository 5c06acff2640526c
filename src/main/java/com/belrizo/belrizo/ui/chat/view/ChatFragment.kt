/*
 * Shows the user's conversations, which are kept in appStore.state. onViewCreated wires the views
 * and observers, then starts the conversation observer. Each conversation change is written to
 * chatItemsMap, and a conversation seen for the first time starts a seen-messages fetch. That
 * result updates the stored conversation and starts a query whose messages land in
 * chatMessagesMap. Every step ends in externalUpdate, which redraws the cards and list from the
 * store alone. Taps go through openConversation, which opens only conversations already in
 * chatItemsMap.
 */
package com.belrizo.belrizo.ui.chat.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.firestore.DocumentChange
import com.belrizo.domain.entities.ConversationEntity
import com.belrizo.domain.usecases.base.State
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.databinding.FragmentChatBinding
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.ChatItem
import com.belrizo.belrizo.ui.chat.adapter.ChatItemAdapterCE
import com.belrizo.belrizo.ui.chat.newchat.view.NEW_CHAT_REQUEST_CODE
import com.belrizo.belrizo.ui.chat.newchat.view.NEW_CHAT_RESULT_CODE
import com.belrizo.belrizo.ui.chat.newgroupchat.view.NewGroupChatActivity
import com.belrizo.belrizo.ui.chat.viewmodel.ChatViewModel
import com.belrizo.belrizo.ui.menu.travelerlist.utils.SwipeToDeleteCallback
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.MessagesUtil
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Chat page of the home screen: the trip's group chat and the trip contact's chat on their own
 * cards, every other conversation of the user in the list (swipe left to delete).
 */
class ChatFragment : Fragment() {

    private lateinit var binding: FragmentChatBinding
    private val viewModel: ChatViewModel by viewModel()
    /**
     * The adapter belongs to the fragment, not the view, so a recreated view reattaches the same
     * adapter.
     */
    private val adapter = ChatItemAdapterCE { openConversation(it.groupId) }

    /**
     * Group ids of the list rows, in row order, as the swipe handler reads them.
     */
    private val swipeList = mutableListOf<ChatItem>()

    /**
     * The one-to-one conversation with the trip's contact, shown on its own card.
     */
    private var contactChatId = ""

    companion object {
        fun newInstance(): ChatFragment = ChatFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The container is passed only for layout params, and the fragment manager attaches the
        // view itself.
        binding = FragmentChatBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Lets the layout's LiveData expressions refresh while this fragment is active.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerChat.layoutManager = LinearLayoutManager(context)
        binding.recyclerChat.adapter = adapter
        // The handler keeps a reference to swipeList, so externalUpdate refills that same list
        // instead of replacing it.
        ItemTouchHelper(SwipeToDeleteCallback(requireContext(), swipeList, this)).attachToRecyclerView(binding.recyclerChat)
        binding.btnNewMsg.setOnClickListener(viewModel.onNewMessage)
        binding.cardGroupChat.setOnClickListener { openConversation(UserHelper.tripId) }
        binding.cardHelpChat.setOnClickListener { openConversation(contactChatId) }
        binding.layoutHelpChat.setOnClickListener { openConversation(contactChatId) }

        viewModel.openDialogLiveData.observe(viewLifecycleOwner, Observer { open ->
            if (open) Toast.makeText(context, R.string.chat_admins_description, Toast.LENGTH_LONG).show()
        })
        viewModel.onConversationChangeState.observe(viewLifecycleOwner, Observer {
            // The progress bar shows only in the LOADING_DATA state and is hidden for any other
            // state.
            binding.progressBar.visibility = if (it == State.LOADING_DATA) View.VISIBLE else View.GONE
        })
        viewModel.onConversationChangeResult.observe(viewLifecycleOwner, Observer {
            // Failures are dropped and the screen keeps its last data.
            it.either({ }, { conversation ->
                when (conversation.type) {
                    DocumentChange.Type.REMOVED -> appStore.state.chatItemsMap.remove(conversation.groupId)
                    else -> {
                        // A conversation seen for the first time gets exactly one seen-messages
                        // fetch. A known one is updated in place, so holders of that object see
                        // the new values.
                        val known = appStore.state.chatItemsMap[conversation.groupId]
                        if (known == null) {
                            appStore.state.chatItemsMap[conversation.groupId] = conversation
                            viewModel.initGetSeenMessages(conversation.groupId)
                        } else {
                            known.setNewValues(conversation)
                        }
                    }
                }
                // Runs after removals too, so a deleted conversation leaves the list.
                externalUpdate()
            })
        })
        // The last-seen keys of a conversation decide from which message on it is read.
        viewModel.onSeenMessagesResult.observe(viewLifecycleOwner, Observer {
            it.either({ }, { seen ->
                appStore.state.chatItemsMap[seen.groupId]?.let { conversation ->
                    conversation.seenMessages = seen.seenMessagesMap
                    // A user with no entry in the map gets an empty key.
                    conversation.lastSeenMessageKey = seen.seenMessagesMap[UserHelper.uid] ?: ""
                }
                // The query is started even when the conversation is no longer in the store.
                viewModel.initGetSeenMessagesQuery(seen.groupId, seen.seenMessagesMap)
            })
        })
        viewModel.onSeenMessagesQueryResult.observe(viewLifecycleOwner, Observer {
            it.either({ }, { message ->
                val messages = appStore.state.chatMessagesMap[message.groupId]?.toMutableMap() ?: mutableMapOf()
                messages[message.messageId] = message
                appStore.state.chatMessagesMap[message.groupId] = messages
                externalUpdate()
            })
        })
        // Started only after every observer above is registered. Because the observers are tied to
        // the view's lifecycle, a recreated view registers them and starts the observer again.
        viewModel.initConversationObserver()
    }

    /**
     * Redraws the cards and the list from the conversations in the store.
     */
    fun externalUpdate() {
        // Can be called before the view exists, and it does nothing until onCreateView has set the
        // binding.
        if (!::binding.isInitialized) return
        val conversations = appStore.state.chatItemsMap.values
        val tripChat = appStore.state.chatItemsMap[UserHelper.tripId]
        // The group card shows only while the store holds a conversation keyed by the trip id.
        binding.cardGroupChat.visibility = if (tripChat != null) View.VISIBLE else View.GONE
        tripChat?.let {
            // An unnamed group chat shows the trip's name.
            binding.labelGroupChat.text = it.name.ifEmpty { UserHelper.tripData.name }
            binding.labelMembers.text = it.users.size.toString()
            binding.labelLastMessage.text = MessagesUtil.getLastMessageReceived(it.groupId)?.text
            MessagesUtil.setBadgeMessage(it, binding.labelBadgeGroup)
            CommonUtils.loadGroupImage(it.imagePath, binding.circleImageGroup)
        }
        val contact = UserHelper.tripData.contact
        // Picks the first non-group conversation, other than the trip chat, that includes the trip
        // contact. For example, with contact u2 and user u1, the one-to-one chat of u1 and u2 is
        // chosen. If the user is the contact, there is no card.
        val contactChat = conversations.firstOrNull {
            contact != UserHelper.uid && it.groupId != UserHelper.tripId && !it.isChatGroup() && it.users.containsKey(contact)
        }
        contactChatId = contactChat?.groupId ?: ""
        binding.layoutHelpChat.visibility = if (contactChat != null) View.VISIBLE else View.GONE
        contactChat?.let {
            binding.labelNameTC.text = it.name.ifEmpty { UserHelper.tripUserByKey(contact).name }
            binding.labelLastMessageTC.text = MessagesUtil.getLastMessageReceived(it.groupId)?.text
            MessagesUtil.setBadgeMessage(it, binding.labelMessageBadge)
        }

        val others = conversations.filter { it.groupId != UserHelper.tripId && it.groupId != contactChatId }
            .sortedByDescending { MessagesUtil.getLastMessageReceived(it.groupId)?.timestamp ?: it.created.time.toDouble() }
        // Refilled in the same order as the adapter's rows, so swipe position n matches others[n].
        swipeList.clear()
        swipeList.addAll(others.map { conversation -> ChatItem().apply { groupId = conversation.groupId } })
        adapter.setListData(others)
    }

    /**
     * Opens the conversation of a notification, if it is known.
     */
    fun openChatByNotification(groupId: String) {
        openConversation(groupId)
    }

    /**
     * NewChatActivity answers with the one-to-one chat it made (CID) or with the people picked for
     * a group, which NewGroupChatActivity then makes and answers with its CID.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only NEW_CHAT_RESULT_CODE answers that carry data are handled, and anything else is
        // ignored.
        if (resultCode != NEW_CHAT_RESULT_CODE || data == null) return
        data.getStringExtra("CID")?.let { openConversation(it) }
        data.getSerializableExtra("actual_invited_users_is")?.let {
            // The same request code brings NewGroupChatActivity's answer back through this method.
            startActivityForResult(Intent(context, NewGroupChatActivity::class.java).putExtra("actual_invited_users_is", it), NEW_CHAT_REQUEST_CODE)
        }
    }

    private fun openConversation(groupId: String) {
        // Unknown ids open nothing.
        val conversation: ConversationEntity = appStore.state.chatItemsMap[groupId] ?: return
        val intent = Intent(context, ChatConversationActivity::class.java)
            .putExtra(EXTRA_CHAT_GROUP_ID, groupId)
            .putExtra(EXTRA_USER_LIST, conversation.users)
            .putExtra(EXTRA_USER_OR_GROUP, !conversation.isChatGroup())
            .putExtra(EXTRA_ID_SINGLE, conversation.getPartners(UserHelper.uid).firstOrNull() ?: "")
        startActivity(intent)
    }
}
