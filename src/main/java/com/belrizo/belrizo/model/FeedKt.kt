/*
 * Key names for post maps; OldFeedFiles and FeedFiles hold the same value, so both name one key.
 */
package com.belrizo.belrizo.model

const val Comment = "comment"
const val Text = "text"
const val Id = "id"
const val SenderId = "sender_id"
const val CommentIds = "comment_ids"
const val CommentsChild = "comments"
const val Date = "date"
const val Likes = "likes"

const val OldFeedFiles = "files"

const val FeedFiles = "files"
