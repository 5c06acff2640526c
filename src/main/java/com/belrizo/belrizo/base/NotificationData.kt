/*
 * Pairs a Firestore change type with an untyped payload for notifications.
 */
package com.belrizo.belrizo.base

import com.google.firebase.firestore.DocumentChange

data class NotificationData(
    val type: DocumentChange.Type,
    val data: Any
)
