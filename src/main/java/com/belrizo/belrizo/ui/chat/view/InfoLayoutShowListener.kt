/*
 * When the show animation starts, clears any view animation on layoutInfo and makes it VISIBLE, so
 * it can be seen while it animates in.
 */
package com.belrizo.belrizo.ui.chat.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class InfoLayoutShowListener(val chatActivity: ChatConversationActivity) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            chatActivity.binding.apply {
                layoutInfo.clearAnimation()
                layoutInfo.visibility = View.VISIBLE
            }
        }
    }
