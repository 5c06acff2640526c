/*
 * When the hide animation ends, clears any view animation on layoutInfo and sets it to GONE, so it
 * stops taking layout space.
 */
package com.belrizo.belrizo.ui.chat.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class InfoLayoutHideListener(val chatActivity: ChatConversationActivity) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            chatActivity.binding.apply {
                layoutInfo.clearAnimation()
                layoutInfo.visibility = View.GONE
            }
        }
    }
