package com.belrizo.belrizo.helper

import android.widget.EditText
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData
import com.belrizo.belrizo.extension.afterTextChanged
import java.util.WeakHashMap

/**
 * The LiveData each bound EditText currently writes to; one watcher per view reads it, so
 * rebinding never stacks watchers.
 */
private val textLiveTargets = WeakHashMap<EditText, MutableLiveData<String>?>()

/**
 * Shows the LiveData's text and writes back what the user types. The text is set only when it
 * differs, so the echo of a typed change leaves the cursor alone.
 */
@BindingAdapter("textLive")
fun setTextLive(view: EditText, live: MutableLiveData<String>?) {
    val text = live?.value ?: ""
    if (textLiveTargets.containsKey(view)) textLiveTargets[view] = live
    if (view.text.toString() != text) view.setText(text)
    if (!textLiveTargets.containsKey(view)) {
        view.afterTextChanged { typed ->
            textLiveTargets[view]?.let { if (it.value != typed) it.value = typed }
        }
    }
    textLiveTargets[view] = live
}

/**
 * Shows the LiveData's rating and writes back the stars the user picks.
 */
@BindingAdapter("changedRating")
fun setChangedRating(view: AppCompatRatingBar, live: MutableLiveData<Float>?) {
    val rating = live?.value ?: 0f
    if (view.rating != rating) view.rating = rating
    view.setOnRatingBarChangeListener { _, value, fromUser ->
        if (fromUser) live?.value = value
    }
}
