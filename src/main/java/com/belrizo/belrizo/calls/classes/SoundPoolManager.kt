package com.belrizo.belrizo.calls.classes

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager

/**
 * Plays the ringing of a call (the device's ringtone) and the sound of its end (the notification
 * sound), one manager for the whole app.
 */
class SoundPoolManager private constructor(context: Context) {

    private val ringtone: Ringtone? = RingtoneManager.getRingtone(
        context.applicationContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))

    private val disconnect: Ringtone? = RingtoneManager.getRingtone(
        context.applicationContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))

    private var isPlaying = false

    fun playRinging() {
        if (!isPlaying) {
            ringtone?.play()
            isPlaying = true
        }
    }

    fun stopRinging() {
        if (isPlaying) {
            ringtone?.stop()
            isPlaying = false
        }
    }

    /**
     * The short sound of a call that ended.
     */
    fun playDisconnect() {
        stopRinging()
        disconnect?.play()
    }

    fun release() {
        stopRinging()
        instance = null
    }

    companion object {
        private var instance: SoundPoolManager? = null

        fun getInstance(context: Context): SoundPoolManager =
            instance ?: SoundPoolManager(context).also { instance = it }
    }
}
