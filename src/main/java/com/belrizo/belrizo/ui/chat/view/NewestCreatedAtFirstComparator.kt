/*
 * Sorts messages by createdAt, newest first, because compareValues(b, a) reverses natural order.
 */
package com.belrizo.belrizo.ui.chat.view

import com.belrizo.domain.entities.ChatMessageEntity

internal class NewestCreatedAtFirstComparator<T> : Comparator<ChatMessageEntity> {
    override fun compare(a: ChatMessageEntity, b: ChatMessageEntity): Int = compareValues(b.createdAt, a.createdAt)
}
