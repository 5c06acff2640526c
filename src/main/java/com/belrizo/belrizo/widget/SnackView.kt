/*
 * A ConstraintLayout that inflates the notification content into itself and acts as
 * NotificationSnack's content-view callback, so showing the bar pops in the icon. Only the
 * in-animation does anything; animateContentOut is empty, so the content stays still while the bar
 * leaves.
 */
package com.belrizo.belrizo.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.ContentViewCallback
import com.belrizo.belrizo.R

class SnackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr),
    ContentViewCallback {

    private val imageIcon: ImageView

    init {
        View.inflate(context, R.layout.view_notification_snack, this)

        // Lets the icon draw into the padding, so its overshoot past full size is not clipped.
        clipToPadding = false

        imageIcon = findViewById(R.id.imageIcon)
    }

    override fun animateContentIn(delay: Int, duration: Int) {
        // Ignores the delay and duration given by the bar. The icon always scales from 0 to full
        // size over 500 ms and overshoots slightly before it settles.
        val scaleX = ObjectAnimator.ofFloat(imageIcon, View.SCALE_X, 0f, 1f)
        val scaleY = ObjectAnimator.ofFloat(imageIcon, View.SCALE_Y, 0f, 1f)
        val scale = AnimatorSet()
        scale.interpolator = OvershootInterpolator()
        scale.duration = 500
        scale.playTogether(scaleX,scaleY)
        scale.start()
    }

    override fun animateContentOut(delay: Int, duration: Int) {

    }
}
