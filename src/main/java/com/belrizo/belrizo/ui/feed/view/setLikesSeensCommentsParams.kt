/*
 * Carries a post's likes, the viewer's own like and its seen map.
 */
package com.belrizo.belrizo.ui.feed.view

class setLikesSeensCommentsParams(
    val likes: MutableMap<String, Boolean>,
    val ownLike: Boolean?,
    val seens: MutableMap<String, Boolean>
)
