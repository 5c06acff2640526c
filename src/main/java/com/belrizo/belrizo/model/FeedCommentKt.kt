/*
 * Key names used to read and write comment maps in FeedComment.
 */
package com.belrizo.belrizo.model

const val CommentId = "comment_id"
const val CommentSenderId = "sender_id"
const val CommentText = "comment"
const val TaggedDevices = "tagged_devices"
