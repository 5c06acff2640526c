/*
 * Keeps the comments of one feed in a per-feed map inside the app store, keyed by comment id, and
 * remembers the last snapshot received for that feed. Unlike the other callbacks, showData does
 * not pass data to a listener. It dispatches ShowFeedCommentsList(true), so readers take the
 * comments from feedCommentsMap[feedId].
 */
package com.belrizo.belrizo.callbacks

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.listener.BaseFirebaseListener
import com.belrizo.belrizo.model.FeedComment
import com.belrizo.belrizo.redux.actions.ShowFeedCommentsList
import com.belrizo.belrizo.store

class FeedCommentsCallback(private val feedId : String): BaseFirebaseListener<FeedComment>(true) {
    override fun getValue(data: QueryDocumentSnapshot): FeedComment = FeedComment(data.id, data.data)
    override fun lastDocument(documentSnapshot: DocumentSnapshot) {
        // Stored per feedId, so callbacks for different feeds never overwrite each other's last
        // snapshot.
        appStore.state.lastCommentDocument[feedId] = documentSnapshot
    }

    override fun addOrModifiedItem(data: FeedComment, key: String) {
        data.comment_id = key
        // The inner map is created on the first comment of a feed. Later comments are added to it.
        if (appStore.state.feedCommentsMap[feedId] == null) {
            val newMap = mutableMapOf<String,FeedComment>()
            newMap[key] = data
            appStore.state.feedCommentsMap[feedId] = newMap
        } else {
            appStore.state.feedCommentsMap[feedId]?.put(key, data)
        }
    }

    override fun removeItem(key: String) {
        // Does nothing if the feed has no comment map yet.
        appStore.state.feedCommentsMap[feedId]?.remove(key)
    }

    override fun showData() {
        store.dispatch(ShowFeedCommentsList(true))
    }

}
