/*
 * Holds two string-to-string maps that start empty and whose contents stay mutable.
 */
package com.belrizo.belrizo.store

data class GeneralState(
    val absoluteUsersChatsMap: HashMap<String, String> = hashMapOf(),
    val chatsImagesMap: HashMap<String, String> = hashMapOf()
)
