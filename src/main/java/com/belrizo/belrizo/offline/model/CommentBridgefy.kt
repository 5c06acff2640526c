/*
 * A comment whose fields are all mutable and defaulted, so it needs no constructor arguments.
 */
package com.belrizo.belrizo.offline.model

data class CommentBridgefy(
    var comment: String = "",
    var sender_id: String = "",
    var date: Long = 0L,
    var commentId: String = "",
    var server_modified: Long? = null
)
