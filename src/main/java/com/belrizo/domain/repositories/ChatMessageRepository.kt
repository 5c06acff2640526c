/*
 * Declares how messages in one chat group of a trip are loaded and watched. Every method names the
 * conversation by chatGroupId plus tripId and returns nothing. Results, or a Failure, are posted
 * into the caller's MutableLiveData, so the caller must observe that LiveData to see anything.
 */
package com.belrizo.domain.repositories

import androidx.lifecycle.MutableLiveData
import com.belrizo.domain.entities.ChatMessageEntity
import com.belrizo.domain.usecases.ChatMessagesResult
import com.belrizo.domain.usecases.GetInitialMessagesResult
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

interface ChatMessageRepository {

    fun observerChatMessage(
        chatGroupId: String,
        tripId: String,
        messageId: String,
        liveData: MutableLiveData<Either<Failure, ChatMessageEntity>>
    )

    fun setObserverNewMessages(
        chatGroupId: String,
        tripId: String,
        liveData: MutableLiveData<Either<Failure, ChatMessageEntity>>
    )

    fun getLastSeens(
        chatGroupId: String,
        tripId: String,
        liveData: MutableLiveData<Either<Failure, ChatMessagesResult>>,
        liveState: MutableLiveData<State>
    )

    fun getLastSeensQuery(
        userId: String,
        seenMessagesMap: HashMap<String, String>,
        chatGroupId: String,
        tripId: String,
        liveData: MutableLiveData<Either<Failure, ChatMessageEntity>>
    )

    fun getListeners(
        chatGroupId: String,
        tripId: String,
        liveData: MutableLiveData<Either<Failure, Boolean>>
    )

    /**
     * lastMessageReceived and limitToLast are passed as plain values. The result arrives as one
     * GetInitialMessagesResult rather than message by message.
     */
    fun getInitialMessages(
        chatGroupId: String,
        tripId: String,
        lastMessageReceived: String,
        liveData: MutableLiveData<Either<Failure, GetInitialMessagesResult>>,
        limitToLast: Int
    )

}
