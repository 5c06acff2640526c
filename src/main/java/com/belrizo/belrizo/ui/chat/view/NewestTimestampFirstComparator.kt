/*
 * Sorts messages by timestamp, newest first, because compareValues(b, a) reverses natural order.
 */
package com.belrizo.belrizo.ui.chat.view

import com.belrizo.domain.entities.ChatMessageEntity

internal class NewestTimestampFirstComparator<T> : Comparator<ChatMessageEntity> {
    override fun compare(a: ChatMessageEntity, b: ChatMessageEntity): Int = compareValues(b.timestamp, a.timestamp)
}
