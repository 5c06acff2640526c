/*
 * Holds a chat message's conversation id, title and body for externalNotification.
 */
package com.belrizo.belrizo.calls.fcm

class MessageNotification(val id: String, val title: String, val body: String)
